/*
 * Review step before certification data is sent. The caller fills both fields through the setters
 * after construction, because the views are only found in initView. Both buttons close the box
 * first and then call the shared CertificationDialog callback, so the box is already dismissed
 * when ok or cancel runs.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;

/**
 * Shows the name and ID number typed for real-name certification so the player can check them
 * before they are sent: confirm calls the callback's ok, "change" its cancel; both close the box.
 */
public class CertificationConfirmDialog extends BaseDialog {
    /**
     * The callback is assigned after the base constructor, but the click handlers read it only
     * when pressed, when it is set.
     */
    private final CertificationDialog.CertificationDialogCallback callback;
    private TextView tvRealName;
    private TextView tvIdCard;

    public CertificationConfirmDialog(Context context, CertificationDialog.CertificationDialogCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public int getLayout() {
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_certification_confirm_dialog_portrait;
        }
        return R.layout.layout_certification_confirm_dialog;
    }

    @Override
    public void initView(View view) {
        tvRealName = (TextView) view.findViewById(R.id.tv_real_name);
        tvIdCard = (TextView) view.findViewById(R.id.tv_id_card);
        Button btnOk = (Button) view.findViewById(R.id.btn_ok);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means anything the callback opens is not covered
                // by this box.
                dismiss();
                if (callback != null) {
                    callback.ok();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.cancel();
                }
            }
        });
        // Focus starts on confirm, so OK on the remote sends the data as shown.
        btnOk.requestFocus();
    }

    @Override
    public int getBackGroundColor() {
        // Same translucent black as the base default, stated here explicitly.
        return Color.parseColor("#99000000");
    }

    public void setRealName(String realName) {
        tvRealName.setText(realName);
    }

    public void setUserIdCard(String userIdCard) {
        tvIdCard.setText(userIdCard);
    }
}
