/*
 * Security question page of the user centre. Each onShow reads the cached user info, sets
 * protectSet and the texts from it, and the button click later reads protectSet to choose which
 * dialog to open. A left press anywhere on the page hands focus to the next-focus listener, and
 * the button is the first focus.
 */
package com.lordalia.stvgamesdk.plugin.module.secretquestion;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;

/**
 * Security question page: whether the account has security questions (from the cached user info)
 * and the way to set them, or to change them after answering the old ones.
 */
public class SecretQuestionFragment extends BaseFragment {

    protected TextView tvStatus;
    protected Button btnAction;
    /**
     * Written only in onShow, so a click uses the state read when the page was last shown.
     */
    private boolean protectSet;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_has_secret_question, container, false);
        CustomRelativeLayout rootFocusView = (CustomRelativeLayout) view.findViewById(R.id.root_focus_view);
        tvStatus = (TextView) view.findViewById(R.id.tv_status);
        btnAction = (Button) view.findViewById(R.id.btn_modify);
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With questions set, the dialog opens in its change type; otherwise the
                // one-argument constructor is used to set new questions.
                if (protectSet) {
                    new UserSecretQuestionDialog(mContext, UserSecretQuestionDialog.TYPE_CHANGE).show();
                } else {
                    new UserSecretQuestionDialog(mContext).show();
                }
            }
        });
        rootFocusView.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                // Unlike the point centre, any left press is redirected here, whichever view has
                // focus.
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
        UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
        // Missing user info counts as having no questions.
        protectSet = ucUserInfo != null && ucUserInfo.isProtectSet();
        if (protectSet) {
            tvStatus.setText("您已设置密保问题，可用于找回密码和修改密码");
            btnAction.setText("修改密保问题");
        } else {
            tvStatus.setText("您还未设置密保问题，设置后可用于找回密码");
            btnAction.setText("设置密保问题");
        }
    }

    @Override
    public View getFirstFocusView() {
        return btnAction;
    }
}
