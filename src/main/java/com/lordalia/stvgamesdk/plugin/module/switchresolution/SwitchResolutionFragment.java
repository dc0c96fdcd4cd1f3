/*
 * Lets the user pick one of three stream qualities by clicking one of three views, and marks the
 * chosen one with setSelected. onShow reads the shared Launcher.resolutionIndex, so the marks
 * follow choices made elsewhere. Standard and fluent apply at once through switchResolution, while
 * high first asks CloudVipManager for the membership and applies only for a non-zero user type.
 * switchResolution writes the shared index, tells Launcher.presenter when there is one, and
 * updates the marks, in that order.
 */
package com.lordalia.stvgamesdk.plugin.module.switchresolution;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;

/**
 * The user centre's picture quality page for cloud play: high (0), standard (1) and fluent (2).
 * The choice is kept in Launcher.resolutionIndex and applied to the stream playing; high quality
 * is for members, as in the settings page.
 */
public class SwitchResolutionFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "SwitchResolutionFragment";

    /**
     * Three clickable views used as radio buttons; only their selected state, set in
     * setCurrentState, marks the current choice.
     */
    private View rbQualityHeight;
    private View rbQualityStandard;
    private View rbQualityFluent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_switch_resolution, container, false);
        CustomRelativeLayout rootFocusView = (CustomRelativeLayout) view.findViewById(R.id.root_focus_view);
        rbQualityHeight = view.findViewById(R.id.rbQualityHeight);
        rbQualityStandard = view.findViewById(R.id.rbQualityStandard);
        rbQualityFluent = view.findViewById(R.id.rbQualityFluent);
        rbQualityHeight.setOnClickListener(this);
        rbQualityStandard.setOnClickListener(this);
        rbQualityFluent.setOnClickListener(this);
        rootFocusView.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                // Left leaves the page only from the high option; from the other two it returns
                // null and is left to the layout.
                if (direction == View.FOCUS_LEFT && focused == rbQualityHeight && getOnNextFocusViewListener() != null) {
                    return getOnNextFocusViewListener().nextFocusView();
                }
                return null;
            }
        });
        return view;
    }

    @Override
    public void onShow() {
        super.onShow();
        // Read again on every show, because the index is a static field that other pages can
        // change.
        setCurrentState(Launcher.resolutionIndex);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rbQualityHeight) {
            // High quality is checked against the membership each time.
            CloudVipManager.getInstance().getVipInfo(new CloudVipManager.OnGetVipInfoListener() {
                @Override
                public void onSuccess(VipInfo vipInfo) {
                    // A null info or user type 0 counts as no membership: the user gets a toast
                    // and the member store, and the quality and marks stay as they were.
                    if (vipInfo != null && vipInfo.getUserType() != 0) {
                        switchResolution(0);
                    } else {
                        ToastUtil.getInstance(mContext).makeText("高清画质为会员专享哦");
                        CloudVipManager.getInstance().openVipMall();
                    }
                }

                @Override
                public void onFailure() {
                    // On failure the quality is not switched either; only the toast is shown.
                    ToastUtil.getInstance(mContext).makeText("会员身份获取失败");
                }
            });
        } else if (id == R.id.rbQualityStandard) {
            switchResolution(1);
        } else if (id == R.id.rbQualityFluent) {
            switchResolution(2);
        }
    }

    private void switchResolution(int resolutionIndex) {
        LOG.i(TAG, "switchResolution:" + resolutionIndex);
        // The index is stored even with no presenter, so the marks and getFirstFocusView still
        // follow the choice.
        Launcher.resolutionIndex = resolutionIndex;
        if (Launcher.presenter != null) {
            Launcher.presenter.switchResolution(resolutionIndex);
        }
        setCurrentState(resolutionIndex);
    }

    private void setCurrentState(int index) {
        // Exactly one mark is on for an index of 0 to 2; any other index clears all three.
        rbQualityHeight.setSelected(index == 0);
        rbQualityStandard.setSelected(index == 1);
        rbQualityFluent.setSelected(index == 2);
    }

    @Override
    public View getFirstFocusView() {
        // Focus starts on the current option; any value other than 1 or 2, including 0, starts on
        // high.
        if (Launcher.resolutionIndex == 1) {
            return rbQualityStandard;
        } else if (Launcher.resolutionIndex == 2) {
            return rbQualityFluent;
        }
        return rbQualityHeight;
    }
}
