/*
 * Drives the email bind dialog: it checks the entered address, then asks the server to send a
 * code, verify a code, or bind, change or unbind an email, and reports the outcome to the view.
 * Each server action follows the same order: validate, show the dialog's loading view, and call
 * Api with the user token from InitInfo for Launcher.activity. The loading view is then hidden in
 * both callbacks. Success either calls a view method or shows a toast and finishes the view, while
 * failure shows the error message as a toast. Suffix autofill comes from local config, not the
 * server.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle.email;

import android.content.Context;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BasePresenter;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.RegexValidateUtil;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

public class EmailBindPresenter extends BasePresenter<EmailBindContract.View> implements EmailBindContract.Presenter {

    /**
     * Context of the dialog passed to the constructor, used for every toast this presenter shows.
     */
    private final Context mContext;
    private static final String TAG = "EmailBindPresenter";

    public EmailBindPresenter(BaseMvpDialog mvpDialog) {
        super(mvpDialog);
        mContext = mvpDialog.getContext();
    }


    /**
     * Only this method rejects an empty address with its own message before the format check; the
     * other methods go straight to RegexValidateUtil.checkEmail.
     */
    @Override
    public void getEmailVerificationCode(String email, String type) {
        if (TextUtils.isEmpty(email)) {
            ToastUtil.show(mContext,"邮箱不能为空");
            return;
        }
        if (!RegexValidateUtil.checkEmail(email)){
            ToastUtil.show(mContext,"邮箱格式不正确");
            return;
        }



        mvpDialog.showLoadingView();
        Api.emailSend(InitInfo.getUserTk(Launcher.activity), email,type, new JsonCallback<String>() {
            @Override
            public void onResponse(String response) {
                mvpDialog.hideLoadingView();
                LOG.i(TAG, "获取验证码处理： ---  currentThread:" + Thread.currentThread().getName());
                getView().getEmailVerificationSuccess();
            }

            // Loading is hidden after the toast, so the spinner is cleared on failure too. The
            // view itself is not told about the error.
            @Override
            public void onError(Exception error) {
                LOG.i(TAG, "getPhoneCode onError:" + error.getMessage());
                ToastUtil.getInstance(mContext).makeText(error.getMessage());
                mvpDialog.hideLoadingView();
            }
        });
    }

    /**
     * Splits the configured autofill string on ';'. For example, "a.com;b.org;" gives two entries,
     * because String.split drops trailing empty strings. With no configured value the view is
     * never called and keeps what it showed.
     */
    @Override
    public void getEmailSuffixList() {
        String emailSuffixAutoFill = DatConfigManager.getInstance().getEmailSuffixAutoFill();
        if (!TextUtils.isEmpty(emailSuffixAutoFill)){
            LOG.CC("getEmailSuffixList --->" + emailSuffixAutoFill);
            String[] email_suffixs = emailSuffixAutoFill.split(";");
            getView().showEmailSuffixList(email_suffixs);
        }
    }

    /**
     * Binding finishes the view on success, whereas the code request and code check only notify
     * the view and leave it open for the next step.
     */
    @Override
    public void emailBind(String email, String emailCode, String password) {
        if (!RegexValidateUtil.checkEmail(email)){
            ToastUtil.show(mContext,"邮箱格式不正确");
            return;
        }


        mvpDialog.showLoadingView();
        Api.emailBind(InitInfo.getUserTk(Launcher.activity), email,emailCode, password, new JsonCallback<String>() {
            @Override
            public void onResponse(String response) {
                mvpDialog.hideLoadingView();
                ToastUtil.getInstance(mContext).makeText("邮箱绑定成功");
                LOG.i(TAG, "绑定邮箱： ---  currentThread:" + Thread.currentThread().getName());
                getView().finish();
            }

            @Override
            public void onError(Exception error) {
                LOG.i(TAG, "getPhoneCode onError:" + error.getMessage());
                ToastUtil.getInstance(mContext).makeText(error.getMessage());
                mvpDialog.hideLoadingView();
            }
        });

    }

    /**
     * Only the new email is format-checked; the old phone and its code are sent to the server as
     * entered.
     */
    @Override
    public void emailChangeBind(String oldPhone, String oldPhoneCode, String newEmail, String newEmailCode) {
        if (!RegexValidateUtil.checkEmail(newEmail)){
            ToastUtil.show(mContext,"邮箱格式不正确");
            return;
        }


        mvpDialog.showLoadingView();
        Api.emailChangeBind(InitInfo.getUserTk(Launcher.activity), oldPhone,oldPhoneCode, newEmail, newEmailCode, new JsonCallback<String>() {
            @Override
            public void onResponse(String response) {
                mvpDialog.hideLoadingView();
                ToastUtil.getInstance(mContext).makeText("邮箱更换绑定成功");
                LOG.i(TAG, "更换绑定邮箱： ---  currentThread:" + Thread.currentThread().getName());
                getView().finish();
            }

            @Override
            public void onError(Exception error) {
                LOG.i(TAG, "getPhoneCode onError:" + error.getMessage());
                ToastUtil.getInstance(mContext).makeText(error.getMessage());
                mvpDialog.hideLoadingView();
            }
        });
    }

    @Override
    public void emailUnbind(String email, String emailCode) {
        if (!RegexValidateUtil.checkEmail(email)){
            ToastUtil.show(mContext,"邮箱格式不正确");
            return;
        }


        mvpDialog.showLoadingView();
        Api.emailUnbind(InitInfo.getUserTk(Launcher.activity),email, emailCode, new JsonCallback<String>() {
            @Override
            public void onResponse(String response) {
                mvpDialog.hideLoadingView();
                ToastUtil.getInstance(mContext).makeText("邮箱解绑成功");
                LOG.i(TAG, "解绑邮箱： ---  currentThread:" + Thread.currentThread().getName());
                getView().finish();
            }

            @Override
            public void onError(Exception error) {
                LOG.i(TAG, "getPhoneCode onError:" + error.getMessage());
                ToastUtil.getInstance(mContext).makeText(error.getMessage());
                mvpDialog.hideLoadingView();
            }
        });
    }

    /**
     * bizType is passed to the server unchanged. Success calls checkEmailVerificationSuccess and
     * leaves the view open.
     */
    @Override
    public void emailCodeVerify(String email, String emailCode, String bizType) {
        if (!RegexValidateUtil.checkEmail(email)){
            ToastUtil.show(mContext,"邮箱格式不正确");
            return;
        }


        mvpDialog.showLoadingView();
        Api.emailCodeCheck(InitInfo.getUserTk(Launcher.activity),email, emailCode,bizType, new JsonCallback<String>() {
            @Override
            public void onResponse(String response) {
                mvpDialog.hideLoadingView();
                LOG.i(TAG, "校验邮箱验证码： ---  currentThread:" + Thread.currentThread().getName());
                getView().checkEmailVerificationSuccess();
            }

            @Override
            public void onError(Exception error) {
                LOG.i(TAG, "getPhoneCode onError:" + error.getMessage());
                ToastUtil.getInstance(mContext).makeText(error.getMessage());
                mvpDialog.hideLoadingView();
            }
        });
    }
}
