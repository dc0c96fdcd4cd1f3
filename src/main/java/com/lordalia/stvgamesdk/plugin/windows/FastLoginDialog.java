/*
 * The confirm button runs visitorLogin, which covers the window with the loading view and asks the
 * server to log in the visitor account stored on the device, or to create one. Both callbacks hide
 * the loading view before doing anything else. On success the returned account and the login type
 * are cached, the result goes to Launcher, the window closes, and the LoginStatus gets true. On an
 * error or a null result a toast is shown, the LoginStatus gets false, and the window stays open
 * so the player can try again.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.LoginStatus;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.VisitorStoreUtil;

/**
 * Visitor (one-key) login: on confirm the visitor account kept on this device is logged in, or a
 * new one is made when there is none. The result goes to the game and to the LoginStatus passed
 * in; cancelling just closes the window.
 */
public class FastLoginDialog extends BaseDialog {
    private static final String TAG = "FastLoginDialog";
    /**
     * Passed to LoginMainPresenter.saveLoginTypeCache after a successful visitor login, so the
     * cache records that the last login was of this kind.
     */
    private static final int LOGIN_TYPE_VISITOR = 4;
    /**
     * May be null; every callback checks it before reporting, so the dialog also works without a
     * listener.
     */
    private final LoginStatus loginStatus;

    public FastLoginDialog(Context context, LoginStatus loginStatus) {
        super(context);
        this.loginStatus = loginStatus;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_fastlogin_dialog;
    }

    @Override
    public void initView(View view) {
        Button btnOk = (Button) view.findViewById(R.id.btn_ok);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                visitorLogin();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Puts the remote's focus on confirm, so one key press starts the login.
        btnOk.requestFocus();
    }

    /**
     * Runs asynchronously. The loading view shown here must be hidden on every callback path, and
     * both onError and onResponse do that first.
     */
    private void visitorLogin() {
        showLoadingView();
        String xyAccount = VisitorStoreUtil.getInstance().getXyAccount();
        // An empty stored account, including the first run on a device, is sent as null rather
        // than "". The request then carries no account, and the server response supplies one.
        Api.getVisitorLogin(TextUtils.isEmpty(xyAccount) ? null : xyAccount, new JsonCallback<LoginResult>() {
            @Override
            public void onError(Exception e) {
                hideLoadingView();
                LOG.i(TAG, "visitor login error:" + e.getMessage());
                // When the exception carries no message, a generic failure text is shown instead,
                // so the toast is never blank.
                ToastUtil.show(mContext, TextUtils.isEmpty(e.getMessage()) ? "登录失败，请稍后重试" : e.getMessage());
                if (loginStatus != null) {
                    loginStatus.onComplete(false);
                }
            }

            @Override
            public void onResponse(LoginResult loginResult) {
                hideLoadingView();
                // A null result is handled exactly like an error: a toast, a false report, and the
                // window left open.
                if (loginResult == null) {
                    ToastUtil.show(mContext, "登录失败，请稍后重试");
                    if (loginStatus != null) {
                        loginStatus.onComplete(false);
                    }
                    return;
                }
                // The device keeps the visitor account so the same visitor comes back next time.
                VisitorStoreUtil.getInstance().saveXyAccount(loginResult.getXyAccount());
                // The account is stored before the game hears of the login, so a later visitor
                // login on this device reuses it.
                LoginMainPresenter.saveLoginTypeCache(LOGIN_TYPE_VISITOR);
                Launcher.getInstance().callNativeLogin(loginResult);
                // The window is closed before LoginStatus is told true, so a listener that opens
                // the next screen is not placed under this one.
                dismiss();
                if (loginStatus != null) {
                    loginStatus.onComplete(true);
                }
            }
        });
    }
}
