/*
 * Picks a portrait or landscape layout by the current orientation, then fills it from
 * DatConfigManager. The group number goes in as text, and when a QR address is configured, Glide
 * loads it into the image.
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
 * "Join our QQ group": the group number from the game config and, when configured, its QR code.
 */
public class UserAddQQDialog extends BaseDialog {

    public UserAddQQDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        // Both layouts must hold the same ids, since initView looks them up the same way for
        // either.
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_add_qq_protrait;
        }
        return R.layout.layout_add_qq_layout;
    }

    @Override
    public void initView(View view) {
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        topBar.setTitleAndAction("添加QQ群", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView tvQQ = (TextView) view.findViewById(R.id.tv_qq_number);
        ImageView ivQr = (ImageView) view.findViewById(R.id.qq_qr_view);
        String qq = DatConfigManager.getInstance().getServiceQQ();
        // With no configured number the line is left blank instead of showing the bare label.
        tvQQ.setText(TextUtils.isEmpty(qq) ? "" : "QQ群：" + qq);
        String qr = DatConfigManager.getInstance().getServiceQQQr();
        if (TextUtils.isEmpty(qr)) {
            // Without a QR address the image view is hidden rather than left empty.
            ivQr.setVisibility(View.GONE);
        } else {
            // The load is tied to the application context, so Glide does not follow this dialog's
            // lifecycle.
            Glide.with(mContext.getApplicationContext()).load(qr).into(ivQr);
        }
    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#00000000");
    }
}
