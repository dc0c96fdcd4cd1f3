/*
 * Shows three numbered instructions and one back button, with the first step naming the app read
 * through DeviceState. The step texts are filled in onShow, not onCreateView, so they are set
 * again each time the page is shown. The button and the back key both go through back(), which
 * shows the SyncLoginFragment found in the same layout manager and hides this page in one
 * transaction.
 */
package com.lordalia.stvgamesdk.plugin.module.sycnlogin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;

/**
 * How syncing the account to the phone works, step by step; "back" (or the back key) returns to
 * the sync QR page.
 */
public class SyncGuideFragment extends BaseFragment {

    private Button btnBack;
    private TextView tvStep1;
    private TextView tvStep2;
    private TextView tvStep3;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sync_guide, container, false);
        CustomRelativeLayout rootFocusView = (CustomRelativeLayout) view.findViewById(R.id.root_focus_view);
        tvStep1 = (TextView) view.findViewById(R.id.tv_step_1);
        tvStep2 = (TextView) view.findViewById(R.id.tv_step_2);
        tvStep3 = (TextView) view.findViewById(R.id.tv_step_3);
        btnBack = (Button) view.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        rootFocusView.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                // Left from anywhere on the page moves to the view the host supplies; other
                // directions return null.
                if (direction == View.FOCUS_LEFT && getOnNextFocusViewListener() != null) {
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
        // The app name is read with the Launcher's context, not this fragment's, and goes into
        // step 1.
        String appName = DeviceState.getAppName(Launcher.getInstance().getContext());
        tvStep1.setText("1. 在手机上下载并打开" + appName + "手机版本");
        tvStep2.setText("2. 使用手机版扫描电视上的二维码");
        tvStep3.setText("3. 手机和电视即可使用同一账号，游戏进度互通");
    }

    @Override
    public boolean onBackPressed() {
        back();
        // Returning true reports the back key as handled here.
        return true;
    }

    private void back() {
        // If the sync page is not found, only the hide is committed, so this page is hidden with
        // nothing shown in its place.
        YTSFragment syncPage = getFragmentLayoutManager().getYTSFragment(SyncLoginFragment.class);
        YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
        if (syncPage != null) {
            transaction.show(syncPage, true);
        }
        transaction.hide(this);
        transaction.commit();
    }

    @Override
    public View getFirstFocusView() {
        return btnBack;
    }

    @Override
    public boolean requestTargetFocus() {
        // Focus is asked of the back button, and the result says whether it took it.
        return btnBack.requestFocus();
    }
}
