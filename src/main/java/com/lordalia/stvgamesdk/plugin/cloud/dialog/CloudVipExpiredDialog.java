/*
 * Two-button prompt shown when the cloud VIP has run out. The right button closes the prompt and
 * opens the VIP mall through CloudVipManager; the left one only closes it.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

/**
 * Tells the user the cloud VIP has expired: renew (opens the VIP mall) or close.
 */
public class CloudVipExpiredDialog extends BaseDialog {
    private Button btnRenew;
    private Button btnClose;

    public CloudVipExpiredDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_cloud_vip_tips;
    }

    @Override
    public void initView(View view) {
        btnRenew = (Button) view.findViewById(R.id.btn_right);
        btnClose = (Button) view.findViewById(R.id.btn_left);
        btnRenew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the mall opens, so the prompt is not left open under the mall.
                dismiss();
                CloudVipManager.getInstance().openVipMall();
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Renew holds focus at first, so pressing the confirm key straight away renews rather than
        // closes.
        btnRenew.requestFocus();
    }
}
