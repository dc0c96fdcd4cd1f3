/*
 * The caller sets the type and the phone number, then calls show. The show listener reads both to
 * fill the title and the phone line and puts focus on the get-code button. The get-code button
 * sends a reset SMS to that phone and starts a 60-second countdown only when the reply is
 * accepted. The confirm button checks the code and the password, sends the MD5 of the password
 * with the code, and on success broadcasts ACTION_CLOSE_PAGE and dismisses. Dismissing always
 * cancels the countdown.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.RePWDResult;
import com.lordalia.stvgamesdk.plugin.bean.SendMessage;
import com.lordalia.stvgamesdk.plugin.module.login.RetrievePasswordStep4Dialog;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.MessageResultUitl;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.widgets.CountDownButton;

/**
 * Sets a new password after proving the bound phone: a code is sent to the phone, and the code with
 * the new password sets it. On success the earlier password steps are closed too.
 */
public class PhoneConfirmDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Logged in, changing the password.
     */
    public static final int TYPE_MODIFY = 0;
    /**
     * Not logged in, recovering the password.
     */
    public static final int TYPE_RETRIEVE = 1;
    /**
     * Only picks the title in the show listener; neither request uses it.
     */
    private int currentType = TYPE_MODIFY;
    /**
     * Must be set before show(). Both requests and the phone line use it, and sendCode does
     * nothing while it is empty.
     */
    private String lastPhone;
    private ScoreTopBarLayout topBar;
    private TextView tvPhone;
    private EditText etCode;
    private EditText etNewPassword;
    private CountDownButton btGetCode;

    public PhoneConfirmDialog(Context context) {
        super(context);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                topBar.setTitle(currentType == TYPE_RETRIEVE ? "找回密码" : "修改密码");
                // The number is passed through StringUtils.getStarString3 with 3 and 4 before
                // display.
                tvPhone.setText("验证码将发送至：" + StringUtils.getStarString3(lastPhone, 3, 4));
                btGetCode.requestFocus();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Stops the countdown so it does not keep running after the window is gone.
                btGetCode.cancel();
            }
        });
    }

    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }

    public void setLastPhone(String lastPhone) {
        this.lastPhone = lastPhone;
    }

    @Override
    public int getLayout() {
        // Portrait devices get their own layout. Both layouts must carry the same view ids that
        // initView looks up.
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_confirm_phone_dialog_portrait;
        }
        return R.layout.layout_confirm_phone_dialog;
    }

    @Override
    public void initView(View view) {
        topBar = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        // The title is left empty here and filled in by the show listener once the type is known.
        topBar.setTitleAndAction("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvPhone = (TextView) view.findViewById(R.id.tv_phone);
        etCode = (EditText) view.findViewById(R.id.et_code);
        etNewPassword = (EditText) view.findViewById(R.id.et_new_password);
        btGetCode = (CountDownButton) view.findViewById(R.id.bt_getCode);
        Button btOk = (Button) view.findViewById(R.id.bt_ok);
        // 60 * 1000 ms is a 60-second wait between codes.
        btGetCode.init(60 * 1000);
        btGetCode.setOnClickListener(this);
        btOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_getCode) {
            sendCode();
        } else if (id == R.id.bt_ok) {
            setNewPassword();
        }
    }

    private void sendCode() {
        // With no phone number, the click does nothing and shows no message.
        if (TextUtils.isEmpty(lastPhone)) {
            return;
        }
        Api.sendMessage(lastPhone, "reset", new JsonCallback<SendMessage>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.show(mContext, e.getMessage());
            }

            @Override
            public void onResponse(SendMessage response) {
                // The countdown and the move to the code field happen only for a reply that
                // MessageResultUitl accepts. Otherwise the button stays usable for a retry.
                if (MessageResultUitl.isEfficacy(response)) {
                    btGetCode.start();
                    etCode.requestFocus();
                }
            }
        });
    }

    private void setNewPassword() {
        // Trimmed, so spaces around the input are neither counted nor sent.
        String code = etCode.getText().toString().trim();
        String pwd = etNewPassword.getText().toString().trim();
        // Checks run in order, and only the first failure is shown: an empty code is reported
        // before a bad password.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(mContext, "短信验证码不能为空");
            return;
        }
        // Util.isPWDLegal decides; the toast text describes the rule to the user.
        if (!Util.isPWDLegal(pwd)) {
            ToastUtil.show(mContext, "密码请输入6-16位数字或字母");
            return;
        }
        showLoadingView();
        // The password is sent only as Util.md5(pwd), never as plain text. The app id is sent as
        // its string form.
        Api.setNewPWDByCode(String.valueOf(Launcher.mAppId), lastPhone, Util.md5(pwd), Launcher.mAppName, code, new JsonCallback<RePWDResult>() {
            @Override
            public void onError(Exception e) {
                hideLoadingView();
                // An error with no message falls back to a generic failure text. The window stays
                // open so the user can try again.
                ToastUtil.show(mContext, TextUtils.isEmpty(e.getMessage()) ? "密码设置失败" : e.getMessage());
            }

            @Override
            public void onResponse(RePWDResult result) {
                hideLoadingView();
                ToastUtil.show(mContext, "密码设置成功");
                // The broadcast closes the earlier windows of the password flow, and this window
                // then closes itself.
                mContext.sendBroadcast(new Intent(RetrievePasswordStep4Dialog.ACTION_CLOSE_PAGE));
                dismiss();
            }
        });
    }
}
