/*
 * Collects a new password twice, checks it on the device, and sends its md5 together with the
 * account and pToken that initData stored; the server reply either shows an error or closes the
 * recovery flow. initData has to run before the button is pressed, because the request reads the
 * fields it sets. It also has to run before show, because the show listener picks the title from
 * isFind. getLayout picks the portrait or landscape layout from the screen orientation each time
 * it is asked.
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

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.RePWDResult;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * Last step of password recovery through the security questions: the new password is set with
 * the pToken the answered questions gave. Success closes the whole recovery flow (the
 * "com.lordalia.close.page" broadcast that the earlier steps listen for).
 */
public class RetrievePasswordStep4Dialog extends BaseDialog implements View.OnClickListener {
    private static final String TAG = "RetrievePasswordStep4Dialog";
    /**
     * Public, so other classes can register a receiver for the same action string. The intent is
     * sent with no extras.
     */
    public static final String ACTION_CLOSE_PAGE = "com.lordalia.close.page";

    private ScoreTopBarLayout topBar;
    private EditText etPassword;
    private EditText etPasswordAgain;
    private String xyAccount;
    private String pToken;
    private boolean isFind;

    public RetrievePasswordStep4Dialog(@NonNull Context context) {
        super(context);
        // isFind is read only when the dialog shows, so an initData call made any time before show
        // decides the title.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                topBar.setTitle(isFind ? "找回密码" : "修改密码");
                etPassword.requestFocus();
            }
        });
    }

    @Override
    public int getLayout() {
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_retrieve_password_step_4_portrait;
        }
        return R.layout.layout_retrieve_password_step_4;
    }

    @Override
    public void initView(View view) {
        topBar = (ScoreTopBarLayout) view.findViewById(R.id.tv_retrieve_password_tips);
        // The title starts empty here; the show listener sets the real one.
        topBar.setTitleAndBack("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        etPassword = (EditText) view.findViewById(R.id.et_new_password);
        etPasswordAgain = (EditText) view.findViewById(R.id.et_new_password_again);
        Button btnOk = (Button) view.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(this);
    }

    /**
     * @param isFind true when recovering before login, false when changing the password
     */
    public void initData(String xyAccount, String pToken, boolean isFind) {
        this.xyAccount = xyAccount;
        this.pToken = pToken;
        this.isFind = isFind;
    }

    @Override
    public void onClick(View v) {
        // Only the OK button is wired to this listener, so other ids are ignored.
        if (v.getId() != R.id.btn_ok) {
            return;
        }
        // Both fields are trimmed, so leading or trailing spaces never reach the checks or the
        // hash, and a field of only spaces counts as empty.
        String pwd = etPassword.getText().toString().trim();
        String pwdAgain = etPasswordAgain.getText().toString().trim();
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdAgain)) {
            ToastUtil.show(mContext, "密码不能为空");
            return;
        }
        // Only the first entry is checked for format; the second only has to equal it, which the
        // next check enforces.
        if (!Util.isPWDLegal(pwd)) {
            ToastUtil.show(mContext, "密码请输入6-16位数字或字母");
            return;
        }
        if (!pwd.equals(pwdAgain)) {
            ToastUtil.show(mContext, "两次密码不一致，请重新输入");
            return;
        }
        showLoadingView();
        // Only the md5 of the trimmed password is sent, never the plain text.
        Api.setNewPasswordByProtectToken(xyAccount, pToken, Util.md5(pwd), new JsonCallback<RePWDResult>() {
            @Override
            public void onError(Exception e) {
                // The loading view is hidden in both callbacks, so the dialog never stays blocked.
                // An error without a message falls back to a generic failure toast.
                hideLoadingView();
                LOG.i(TAG, "set new password error:" + e.getMessage());
                ToastUtil.show(mContext, TextUtils.isEmpty(e.getMessage()) ? "密码设置失败" : e.getMessage());
            }

            @Override
            public void onResponse(RePWDResult result) {
                hideLoadingView();
                ToastUtil.show(mContext, "密码设置成功");
                // The result object is not inspected; any response counts as success. The
                // broadcast goes out before dismiss.
                mContext.sendBroadcast(new Intent(ACTION_CLOSE_PAGE));
                dismiss();
            }
        });
    }
}
