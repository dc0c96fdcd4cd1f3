/*
 * Shows the visitor login button above a privacy row. On click, visitorLogin checks three things
 * in order: the network, the agreement, and whether a visitor login dialog is already showing.
 * Only then does it open a FastLoginDialog. The dialog's result comes back through a LoginStatus
 * that passes only success on to the listener that LoginStatusManager holds for the showing login
 * dialog. One shared focus listener on the root layout and on the privacy row sends left presses
 * back out of the page.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.LoginStatus;
import com.lordalia.stvgamesdk.plugin.utils.NetWorkUtil;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PrivacyView;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.FastLoginDialog;

/**
 * Visitor login page of the TV login dialog: once the agreement is accepted, the button opens the
 * visitor login; a successful login is reported to the login dialog through LoginStatusManager.
 */
public class LoginByVisitorFragment extends YTSFragment {
    private Button btnVisitorLogin;
    private PrivacyView privacyView;
    /**
     * Kept so a second dialog is not opened while one is still showing.
     */
    private FastLoginDialog fastLoginDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_login_by_visitor, container, false);
        btnVisitorLogin = (Button) view.findViewById(R.id.btn_visitor_login);
        privacyView = (PrivacyView) view.findViewById(R.id.privacyView);
        btnVisitorLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                visitorLogin();
            }
        });
        // One instance serves both the root and the privacy row, so pressing left from either
        // leaves the page.
        OnFocusSearchListener leftToMenu = new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                if (direction == View.FOCUS_LEFT && getOnNextFocusViewListener() != null) {
                    return getOnNextFocusViewListener().nextFocusView();
                }
                return null;
            }
        };
        ((CustomRelativeLayout) view.findViewById(R.id.root_view)).setOnFocusSearchListener(leftToMenu);
        privacyView.setOnFocusSearchListener(leftToMenu);
        return view;
    }

    private void visitorLogin() {
        // The network is checked first, so without a connection the player sees only the toast and
        // the agreement is never checked.
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.show(mContext, "网络异常,请检查网络");
            return;
        }
        // When the agreement is refused, this method just returns and shows nothing itself.
        if (!privacyView.checkAgreementStatus()) {
            return;
        }
        // A second press while the dialog is up does nothing, instead of stacking another dialog.
        if (fastLoginDialog != null && fastLoginDialog.isShowing()) {
            return;
        }
        fastLoginDialog = new FastLoginDialog(mContext, new LoginStatus() {
            @Override
            public void onComplete(boolean success) {
                // Failures are dropped here. Success is dropped too when no login dialog has
                // registered a listener, because getLoginStatus is then null.
                if (success && LoginStatusManager.getInstance().getLoginStatus() != null) {
                    LoginStatusManager.getInstance().getLoginStatus().onComplete(true);
                }
            }
        });
        fastLoginDialog.show();
    }

    @Override
    public View getFirstFocusView() {
        return btnVisitorLogin;
    }

    @Override
    public boolean needNextFocusView(View currentFocus, int direction) {
        // True only for left while the button itself has focus.
        return direction == View.FOCUS_LEFT && currentFocus == btnVisitorLogin;
    }
}
