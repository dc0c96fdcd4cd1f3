/*
 * Shows a dialog asking the user to confirm logging in to an account with its saved password.
 * getInstance keeps one static dialog, makes a new one when there is none or the context differs,
 * and stores the account each time. The message is set in the show listener, so it names the
 * account from the latest getInstance call. initView finds the buttons, and the caller sets their
 * actions.
 */
package com.lordalia.stvgamesdk.plugin.login;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

/**
 * Asks the user to confirm logging in to an account with its saved password. The caller sets
 * what confirm and cancel do; one dialog is kept per context and reused.
 */
public class XyAccountVerifyDialog extends BaseDialog {
    /**
     * Keeps the last dialog, and with it its context, for as long as the class is loaded.
     */
    private static XyAccountVerifyDialog instance;

    private TextView tvMessage;
    private Button btnConfirm;
    private Button btnCancel;
    private String account;

    private XyAccountVerifyDialog(@NonNull Context context) {
        super(context);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                tvMessage.setText("是否使用已保存的密码登录账号 " + account + " ？");
                btnConfirm.requestFocus();
            }
        });
    }

    public static XyAccountVerifyDialog getInstance(Context context, String account) {
        // Compares contexts by identity, so a different Activity object gets a new dialog bound to
        // it.
        if (instance == null || instance.mContext != context) {
            instance = new XyAccountVerifyDialog(context);
        }
        instance.account = account;
        return instance;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_xyaccount_verify;
    }

    @Override
    public void initView(View view) {
        tvMessage = (TextView) view.findViewById(R.id.tv_message);
        btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        btnCancel = (Button) view.findViewById(R.id.btn_cancel);
    }

    public void setPositiveButton(View.OnClickListener listener) {
        // Needs the button found by initView; on the reused dialog the listener replaces any
        // earlier one.
        btnConfirm.setOnClickListener(listener);
    }

    public void setCancelButton(View.OnClickListener listener) {
        btnCancel.setOnClickListener(listener);
    }
}
