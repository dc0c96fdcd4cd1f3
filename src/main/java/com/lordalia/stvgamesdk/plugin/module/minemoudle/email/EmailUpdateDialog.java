/*
 * Runs one email-code form in three modes, chosen with setCurrentType before show(). The show
 * listener sets the title and shows either the new-email block (change bind) or the new-password
 * block (both password modes). Code requests go through the presenter, which answers with
 * getEmailVerificationSuccess. The change-bind submit also goes through the presenter and ends in
 * finish(), while the password submit calls Api directly here. waitingButton links each request to
 * the button whose countdown it starts, and dismissing the dialog cancels both countdowns.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle.email;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventBindSuccess;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.module.login.RetrievePasswordStep4Dialog;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.widgets.CountDownButton;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * Works with the email the account has bound, proven by a code sent to it: change it for a new
 * email (TYPE_CHANGE_BIND), or set a new password, logged in (TYPE_CHANGE_PWD) or before login
 * (TYPE_RETRIEVE_PWD).
 */
public class EmailUpdateDialog extends BaseMvpDialog<EmailBindContract.View, EmailBindPresenter> implements EmailBindContract.View, View.OnClickListener {

    public static final int TYPE_CHANGE_BIND = 1;
    public static final int TYPE_CHANGE_PWD = 2;
    public static final int TYPE_RETRIEVE_PWD = 3;

    /**
     * Any value other than TYPE_CHANGE_BIND, not only 2 and 3, takes the password path in onShow
     * and onClick.
     */
    private int currentType = TYPE_CHANGE_BIND;
    private String lastEmail;
    private String account;

    private ScoreTopBarLayout topBar;
    private TextView tvOldEmail;
    private EditText etOldCode;
    private CountDownButton btGetCode;
    private View newEmailLayout;
    private EditText etNewEmail;
    private EditText etNewCode;
    private CountDownButton btNewGetCode;
    private View newPasswordLayout;
    private EditText etNewPassword;
    /**
     * The button whose code request is waiting for an answer; it starts counting down on success.
     */
    private CountDownButton waitingButton;

    public EmailUpdateDialog(@NonNull Context context) {
        super(context);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                boolean changeBind = currentType == TYPE_CHANGE_BIND;
                // The title follows the mode: 1 is change email, 3 is retrieve password, and
                // anything else is change password.
                topBar.setTitle(changeBind ? "更换邮箱" : (currentType == TYPE_RETRIEVE_PWD ? "找回密码" : "修改密码"));
                tvOldEmail.setText("验证码将发送至：" + EmailBindTipsDialog.maskEmail(lastEmail));
                newEmailLayout.setVisibility(changeBind ? View.VISIBLE : View.GONE);
                newPasswordLayout.setVisibility(changeBind ? View.GONE : View.VISIBLE);
                btGetCode.requestFocus();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Stops both countdowns when the dialog closes, whether or not either was started.
                btGetCode.cancel();
                btNewGetCode.cancel();
            }
        });
    }

    @Override
    protected EmailBindPresenter createPresenter() {
        return new EmailBindPresenter(this);
    }

    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }

    public void setLastEmail(String lastEmail) {
        this.lastEmail = lastEmail;
    }

    /**
     * The account the password belongs to, for recovery before login.
     */
    public void setAccount(String account) {
        this.account = account;
    }

    @Override
    public int getLayout() {
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_change_email_dialog_portrait;
        }
        return R.layout.layout_change_email_dialog;
    }

    @Override
    public void initView(View view) {
        topBar = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        topBar.setTitleAndAction("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvOldEmail = (TextView) view.findViewById(R.id.tv_old_email);
        etOldCode = (EditText) view.findViewById(R.id.et_code);
        btGetCode = (CountDownButton) view.findViewById(R.id.bt_getCode);
        newEmailLayout = view.findViewById(R.id.rl_input_email);
        etNewEmail = (EditText) view.findViewById(R.id.et_new_email);
        etNewCode = (EditText) view.findViewById(R.id.et_new_code);
        btNewGetCode = (CountDownButton) view.findViewById(R.id.bt_new_getCode);
        newPasswordLayout = view.findViewById(R.id.rl_password_layout);
        etNewPassword = (EditText) view.findViewById(R.id.et_new_password);
        Button btOk = (Button) view.findViewById(R.id.bt_ok);
        // Both code buttons get the same countdown value, 60 * 1000. The countdown starts only in
        // getEmailVerificationSuccess, not on click, so a failed request starts no countdown.
        btGetCode.init(60 * 1000);
        btNewGetCode.init(60 * 1000);
        btGetCode.setOnClickListener(this);
        btNewGetCode.setOnClickListener(this);
        btOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_getCode) {
            // The scene for the old email is "change" when changing the binding and "changePwd" in
            // both password modes.
            waitingButton = btGetCode;
            presenter.getEmailVerificationCode(lastEmail, currentType == TYPE_CHANGE_BIND ? "change" : "changePwd");
        } else if (id == R.id.bt_new_getCode) {
            // waitingButton holds only the latest click, so a success starts the countdown of
            // whichever button was pressed last.
            waitingButton = btNewGetCode;
            // The typed new email, trimmed, is sent to the presenter with the scene "bind".
            presenter.getEmailVerificationCode(etNewEmail.getText().toString().trim(), "bind");
        } else if (id == R.id.bt_ok) {
            // The code sent to the bound email is required in every mode. An empty field only
            // shows a toast and sends nothing.
            String code = etOldCode.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtil.show(mContext, "验证码不能为空");
                return;
            }
            if (currentType == TYPE_CHANGE_BIND) {
                String newCode = etNewCode.getText().toString().trim();
                if (TextUtils.isEmpty(newCode)) {
                    ToastUtil.show(mContext, "新邮箱验证码不能为空");
                    return;
                }
                // Sends the old email, its code, the new email and its code in one presenter call.
                // The result comes back through the View callbacks, with finish() closing the
                // form.
                presenter.emailChangeBind(lastEmail, code, etNewEmail.getText().toString().trim(), newCode);
            } else {
                setNewPassword(code, etNewPassword.getText().toString().trim());
            }
        }
    }

    private void setNewPassword(String code, String pwd) {
        // The password is checked before any request is made, and it is sent as Util.md5 of the
        // text, never as typed.
        if (!Util.isPWDLegal(pwd)) {
            ToastUtil.show(mContext, "密码请输入6-16位数字或字母");
            return;
        }
        // Each callback hides the loading view first, so both the error path and the success path
        // clear it.
        showLoadingView();
        Api.setNewPWDByEmailCode(lastEmail, Util.md5(pwd), code, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                hideLoadingView();
                // Shows the server's message when the exception has one, and a generic failure
                // text otherwise.
                ToastUtil.show(mContext, TextUtils.isEmpty(e.getMessage()) ? "密码设置失败" : e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                hideLoadingView();
                // account only changes the success text: when set, the text names the account;
                // when empty or null, the text is generic.
                ToastUtil.show(mContext, TextUtils.isEmpty(account) ? "密码设置成功" : "账号" + account + "密码设置成功");
                // Closes the earlier recovery steps too.
                mContext.sendBroadcast(new Intent(RetrievePasswordStep4Dialog.ACTION_CLOSE_PAGE));
                dismiss();
            }
        });
    }

    @Override
    public void getEmailVerificationSuccess() {
        ToastUtil.show(mContext, "验证码已发送到邮箱");
        // waitingButton stays null until a code button is clicked, which is why it is checked
        // here.
        if (waitingButton != null) {
            waitingButton.start();
        }
    }

    @Override
    public void checkEmailVerificationSuccess() {
    }

    @Override
    public void showEmailSuffixList(String[] emailSuffixes) {
    }

    @Override
    public void finish() {
        // Posts EventBindSuccess on RxBus and then closes. The password path does not come through
        // here; it dismisses itself in setNewPassword.
        RxBus.getDefault().post(new EventBindSuccess());
        dismiss();
    }
}
