/*
 * Dialog that shows the account's bound phone, masked by StringUtils.getStarString3. Its rebind
 * button hands over to UserReBindDialog in rebind mode and closes this dialog. The number comes in
 * through setLastPhone and is written into the view each time the dialog shows.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle;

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
import com.lordalia.stvgamesdk.plugin.windows.UserReBindDialog;

/**
 * Shows the phone number the account has bound (masked) and offers to bind another one.
 */
public class BindPhoneTipsDialog extends BaseDialog {

    private TextView tvPhone;
    private Button btnRebind;
    private String lastPhone;

    public BindPhoneTipsDialog(@NonNull Context context) {
        super(context);
        // The text is filled on show rather than in initView, so setLastPhone must be called
        // before show() for the number to appear. Focus goes to the rebind button so it is the
        // first thing selected.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                tvPhone.setText("已绑定手机：" + StringUtils.getStarString3(lastPhone, 3, 4));
                btnRebind.requestFocus();
            }
        });
    }

    public void setLastPhone(String lastPhone) {
        this.lastPhone = lastPhone;
    }

    @Override
    public int getLayout() {
        // The layout is chosen by the orientation at the moment the layout is asked for: a
        // portrait variant, and the landscape one otherwise.
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_bind_phone_tips_dialog_portrait;
        }
        return R.layout.layout_bind_phone_tips_dialog;
    }

    @Override
    public void initView(View view) {
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        topBar.setTitleAndAction("绑定手机", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvPhone = (TextView) view.findViewById(R.id.tv_phone);
        btnRebind = (Button) view.findViewById(R.id.btn_rebind);
        btnRebind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rebind dialog gets the old number and opens before this one closes, so the
                // user moves straight from one to the other.
                UserReBindDialog reBindDialog = new UserReBindDialog(mContext);
                reBindDialog.setCurrentType(UserReBindDialog.TYPE_RE_BIND);
                reBindDialog.setLastPhoneNumber(lastPhone);
                reBindDialog.show();
                dismiss();
            }
        });
    }
}
