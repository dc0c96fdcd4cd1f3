/*
 * Two stages share one form. First, the Get code button asks the presenter for an SMS, and OK
 * checks the typed code. Once checkSmsSuccess stores the checked code, OK instead validates and
 * submits the new password; whether checkedCode is null is the only thing that tells the stages
 * apart. setNumber has to be called before show, because the show listener writes the masked phone
 * into the tips. On success, a broadcast tells the other recovery dialogs to close, and then this
 * one closes.
 */
package com.lordalia.stvgamesdk.plugin.module.login;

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

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.RePWDResult;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.module.login.contract.RetrievePhoneContract;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.RetrievePhonePresenter;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.widgets.CountDownButton;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * Password recovery by the phone the account has bound: an SMS code is sent to the phone and
 * checked (RetrievePhonePresenter), then the new password is set with that code. Success closes
 * the earlier recovery steps too.
 */
public class RetrievePasswordByPhoneDialog extends BaseMvpDialog<RetrievePhoneContract.View, RetrievePhonePresenter>
        implements RetrievePhoneContract.View, View.OnClickListener {

    private String account;
    private String phone;
    /**
     * Null until the presenter confirms a code. After that, OK submits the new password together
     * with this code.
     */
    private String checkedCode;

    private TextView tvTips;
    private CountDownButton btGetCode;
    private EditText etVerifyCode;
    private View resetPasswordLayout;
    private EditText etNewPassword;
    private EditText etNewPasswordAgain;
    private Button btnOk;

    public RetrievePasswordByPhoneDialog(@NonNull Context context) {
        super(context);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The phone is masked by StringUtils.getStarString3 with arguments 3 and 4. The
                // reset fields are hidden again each time the dialog shows.
                tvTips.setText(String.format("您的账号已绑定：%s，点击获取验证码", StringUtils.getStarString3(phone, 3, 4)));
                resetPasswordLayout.setVisibility(View.GONE);
                btGetCode.requestFocus();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The countdown on btGetCode is cancelled on every dismiss.
                btGetCode.cancel();
            }
        });
    }

    @Override
    protected RetrievePhonePresenter createPresenter() {
        return new RetrievePhonePresenter(this);
    }

    public void setNumber(String account, String phone) {
        this.account = account;
        this.phone = phone;
    }

    @Override
    public int getLayout() {
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_retrieve_password_by_phone_portrait;
        }
        return R.layout.layout_retrieve_password_by_phone;
    }

    @Override
    public void initView(View view) {
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) view.findViewById(R.id.tv_login_by_phone_tips);
        topBar.setTitleAndAction("找回密码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvTips = (TextView) view.findViewById(R.id.tv_retrieve_password_by_phone_tips);
        btGetCode = (CountDownButton) view.findViewById(R.id.tv_retrieve_password_get_verify_code);
        etVerifyCode = (EditText) view.findViewById(R.id.et_verify_code);
        resetPasswordLayout = view.findViewById(R.id.rl_reset_password_layout);
        etNewPassword = (EditText) view.findViewById(R.id.et_new_password);
        etNewPasswordAgain = (EditText) view.findViewById(R.id.et_new_password_again);
        btnOk = (Button) view.findViewById(R.id.btu_ok);
        // 60 × 1000 = 60000 ms, one minute. The countdown is started in getVerifySuccess, once the
        // presenter reports the code was sent, not on the click itself.
        btGetCode.init(60 * 1000);
        btGetCode.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_retrieve_password_get_verify_code) {
            presenter.getVerifyCode(phone, phone);
        } else if (id == R.id.btu_ok) {
            if (checkedCode == null) {
                // Before any code is checked, OK sends the phone, the account and the trimmed code
                // to the presenter.
                presenter.checkSmsCode(phone, account, etVerifyCode.getText().toString().trim());
            } else {
                setNewPassword();
            }
        }
    }

    @Override
    public void getVerifySuccess() {
        btGetCode.start();
        etVerifyCode.requestFocus();
    }

    /**
     * The code is right: the new password fields show.
     */
    @Override
    public void checkSmsSuccess(String smsCode) {
        checkedCode = smsCode;
        resetPasswordLayout.setVisibility(View.VISIBLE);
        // The code field and Get code are disabled, so the checked code cannot change underneath
        // the new password.
        etVerifyCode.setEnabled(false);
        btGetCode.setEnabled(false);
        etNewPassword.requestFocus();
    }

    @Override
    public void onError(String errMsg) {
        ToastUtil.show(mContext, errMsg);
    }

    private void setNewPassword() {
        String pwd = etNewPassword.getText().toString().trim();
        String pwdAgain = etNewPasswordAgain.getText().toString().trim();
        // The first password is checked for legality first, then for a match with the second.
        // Either failure stops with a toast before any request is made.
        if (!Util.isPWDLegal(pwd)) {
            ToastUtil.show(mContext, "密码请输入6-16位数字或字母");
            return;
        }
        if (!pwd.equals(pwdAgain)) {
            ToastUtil.show(mContext, "两次密码不一致，请重新输入");
            return;
        }
        showLoadingView();
        // The password is sent as Util.md5 of the typed text, together with the app id, app name,
        // phone and the checked SMS code.
        Api.setNewPWDByCode(String.valueOf(Launcher.mAppId), phone, Util.md5(pwd), Launcher.mAppName, checkedCode, new JsonCallback<RePWDResult>() {
            @Override
            public void onError(Exception e) {
                hideLoadingView();
                // An error without a message falls back to a fixed text.
                ToastUtil.show(mContext, TextUtils.isEmpty(e.getMessage()) ? "密码设置失败" : e.getMessage());
            }

            @Override
            public void onResponse(RePWDResult result) {
                hideLoadingView();
                ToastUtil.show(mContext, "密码设置成功");
                // The broadcast uses the action RetrievePasswordStep4Dialog defines, so the
                // dialogs listening for it close too; this dialog then closes itself.
                mContext.sendBroadcast(new Intent(RetrievePasswordStep4Dialog.ACTION_CLOSE_PAGE));
                dismiss();
            }
        });
    }
}
