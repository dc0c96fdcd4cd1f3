/*
 * Shows, in a dialog whose layout follows screen orientation, the masked bound email and a button
 * that hands over to EmailUpdateDialog in change-bind mode. The caller sets the email with
 * setLastEmail and then calls show(), because the show listener reads the email only at that
 * moment. maskEmail is static, and EmailUpdateDialog reuses it for its own hint line.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle.email;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * Shows the email the account has bound (masked) and offers to change it.
 */
public class EmailBindTipsDialog extends BaseDialog {

    private TextView tvEmail;
    private Button btnChange;
    private String lastEmail;

    public EmailBindTipsDialog(@NonNull Context context) {
        super(context);
        // The text is filled at show time rather than in initView, so it reflects whatever
        // setLastEmail stored before show(). A null email shows the prefix followed by an empty
        // string.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                tvEmail.setText("已绑定邮箱：" + maskEmail(lastEmail));
                btnChange.requestFocus();
            }
        });
    }

    public void setLastEmail(String lastEmail) {
        this.lastEmail = lastEmail;
    }

    @Override
    public int getLayout() {
        // Both layouts must hold top_back, tv_email and btn_change, because initView casts each
        // lookup without checking it.
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_email_bind_tips_dialog_portrait;
        }
        return R.layout.layout_email_bind_tips_dialog;
    }

    @Override
    public void initView(View view) {
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        topBar.setTitleAndAction("绑定邮箱", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvEmail = (TextView) view.findViewById(R.id.tv_email);
        btnChange = (Button) view.findViewById(R.id.btn_change);
        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new dialog gets its type and email before show(), because its show listener
                // reads them at that point. This dialog then closes after handing over.
                EmailUpdateDialog updateDialog = new EmailUpdateDialog(mContext);
                updateDialog.setCurrentType(EmailUpdateDialog.TYPE_CHANGE_BIND);
                updateDialog.setLastEmail(lastEmail);
                updateDialog.show();
                dismiss();
            }
        });
    }

    /**
     * Keeps the first three characters of the name, for example "abcdef@qq.com" gives
     * "abc***@qq.com".
     */
    public static String maskEmail(String email) {
        if (email == null) {
            return "";
        }
        int at = email.indexOf('@');
        if (at <= 0) {
            return email;
        }
        return StringUtils.getStarString3(email.substring(0, at), Math.min(3, at), 0) + email.substring(at);
    }
}
