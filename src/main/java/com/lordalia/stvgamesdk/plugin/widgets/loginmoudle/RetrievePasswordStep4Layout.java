/*
 * Takes the new password twice, and submit checks it locally before anything is sent: it must pass
 * Util.isPWDLegal, and both fields must match after trimming. submit then calls
 * Api.setNewPWDByCode with the app ID as a string, the phone, the MD5 of the password, the app
 * name and the SMS code stored by initData. On success it shows a toast and sends the close
 * broadcast; on error it only shows a toast, so the player can try again. The top bar's back
 * action calls finish instead of going back a step.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.RePWDResult;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.module.login.RetrievePasswordStep4Dialog;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * Last step of password recovery by phone in the login dialog: the new password is set with the
 * SMS code checked in the step before. Success closes the recovery flow.
 */
public class RetrievePasswordStep4Layout extends YTSFragment {
    private String account;
    private String phone;
    private String code;
    private EditText etNewPassword;
    private EditText etConfirmPassword;

    public RetrievePasswordStep4Layout(Context context) {
        this.mContext = context;
    }

    /**
     * The phone and code are read only when submit sends the request; account appears only in the
     * success toast.
     */
    public void initData(String account, String phone, String code) {
        this.account = account;
        this.phone = phone;
        this.code = code;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_retrieve_password_step_4, container, false);
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) view.findViewById(R.id.tv_retrieve_password_tips);
        topBar.setTitleAndAction("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etNewPassword = (EditText) view.findViewById(R.id.et_new_password);
        etConfirmPassword = (EditText) view.findViewById(R.id.et_new_password_again);
        Button btnOk = (Button) view.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return view;
    }

    private void submit() {
        // Both fields are trimmed, so leading and trailing spaces are neither checked nor sent.
        String pwd = etNewPassword.getText().toString().trim();
        if (!Util.isPWDLegal(pwd)) {
            ToastUtil.show(mContext, "密码请输入6-16位数字或字母");
            return;
        }
        // Matching is checked after legality, so an illegal password is reported first even when
        // the two fields differ.
        if (!pwd.equals(etConfirmPassword.getText().toString().trim())) {
            ToastUtil.show(mContext, "两次输入的密码不一致");
            return;
        }
        // Only the MD5 hash of the password leaves the device; the app ID goes as a string made
        // from Launcher.mAppId.
        Api.setNewPWDByCode(String.valueOf(Launcher.mAppId), phone, Util.md5(pwd), Launcher.mAppName, code, new JsonCallback<RePWDResult>() {
            @Override
            public void onError(Exception e) {
                // Shows the exception's own message when it has one, otherwise a fixed failure
                // text.
                ToastUtil.show(mContext, TextUtils.isEmpty(e.getMessage()) ? "密码设置失败" : e.getMessage());
            }

            @Override
            public void onResponse(RePWDResult result) {
                ToastUtil.show(mContext, "账号" + account + "密码设置成功");
                // This page does not remove itself; closing is left to whatever receives this
                // broadcast.
                mContext.sendBroadcast(new Intent(RetrievePasswordStep4Dialog.ACTION_CLOSE_PAGE));
            }
        });
    }

    @Override
    public View getFirstFocusView() {
        return etNewPassword;
    }

    @Override
    public boolean requestTargetFocus() {
        // Returns true whether or not focus was taken.
        etNewPassword.requestFocus();
        return true;
    }
}
