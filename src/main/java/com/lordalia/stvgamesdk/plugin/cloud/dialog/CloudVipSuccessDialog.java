/*
 * Purchase-success notice with one OK button that closes it, plus an optional gift line filled in
 * by setGiftDesc.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

/**
 * Shown after a VIP purchase went through; a gift that came with the order is described under
 * the title.
 */
public class CloudVipSuccessDialog extends BaseDialog {
    private TextView tvGiftDesc;
    private Button btnOk;

    public CloudVipSuccessDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_cloud_vip_success;
    }

    @Override
    public void initView(View view) {
        tvGiftDesc = (TextView) view.findViewById(R.id.tv_gift_desc);
        btnOk = (Button) view.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Hidden by default, so an order without a gift shows no empty line.
        tvGiftDesc.setVisibility(View.GONE);
        btnOk.requestFocus();
    }

    /**
     * Must be called after initView, since it uses tvGiftDesc. Null or "" keeps the line hidden;
     * any other text shows it.
     */
    public void setGiftDesc(String giftDesc) {
        tvGiftDesc.setText(giftDesc);
        tvGiftDesc.setVisibility(TextUtils.isEmpty(giftDesc) ? View.GONE : View.VISIBLE);
    }
}
