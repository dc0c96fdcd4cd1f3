/*
 * Contact page that reads the service phone, QQ and QR code from DatConfigManager once, when the
 * view is built. Missing values fall back step by step: the service QQ gives way to the game
 * customer QQ and then to a fixed placeholder, and the phone goes straight to its placeholder.
 * With no QR address the QR image is hidden instead.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;

/**
 * Customer service contacts from the game config: the service phone, the service QQ and its QR
 * code. Missing values fall back to placeholders, as in the find-password window.
 */
public class CustomServiceWindow extends BaseDialog {

    public CustomServiceWindow(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_custom_service_portrait;
        }
        return R.layout.layout_custom_service;
    }

    @Override
    public void initView(View view) {
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        topBar.setTitleAndAction("联系客服", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView tvPhone = (TextView) view.findViewById(R.id.tv_service_phone);
        TextView tvQQ = (TextView) view.findViewById(R.id.tv_service_qq);
        ImageView ivQr = (ImageView) view.findViewById(R.id.iv_service_qr);
        // Values are read once while the view is built; config changes after that are not
        // reflected.
        String phone = DatConfigManager.getInstance().getServicePhoneNumber();
        String qq = DatConfigManager.getInstance().getServiceQQ();
        if (TextUtils.isEmpty(qq)) {
            qq = DatConfigManager.getInstance().getGameCustomerQQ();
        }
        tvPhone.setText(TextUtils.isEmpty(phone) ? "400-000-0000" : phone);
        tvQQ.setText(TextUtils.isEmpty(qq) ? "1000000000" : qq);
        String qr = DatConfigManager.getInstance().getServiceQQQr();
        if (TextUtils.isEmpty(qr)) {
            // GONE removes the image from the layout instead of leaving an empty space.
            ivQr.setVisibility(View.GONE);
        } else {
            // Loading with the application context ties the Glide request to the application
            // rather than to this dialog's context.
            Glide.with(mContext.getApplicationContext()).load(qr).into(ivQr);
        }
    }

    @Override
    public int getBackGroundColor() {
        // Transparent background, matching the other full-page windows with a top bar.
        return Color.parseColor("#00000000");
    }
}
