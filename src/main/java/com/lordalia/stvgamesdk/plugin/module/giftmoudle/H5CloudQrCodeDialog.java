/*
 * setContent stores the text, the show listener copies it into the view, and a call made while the
 * dialog is showing writes it directly, so content can be set before or after show. The QR view's
 * run is tied to visibility: it starts on every show and stops on every dismiss, including the
 * close button's.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.widgets.H5CloudQrView;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

/**
 * A message with the QR code of the phone version (for things only the phone version offers,
 * such as phone-only coupons). The QR code runs while the dialog shows.
 */
public class H5CloudQrCodeDialog extends BaseDialog {

    private TextView tvContent;
    private H5CloudQrView h5CloudQrView;
    private String content;

    public H5CloudQrCodeDialog(@NonNull Context context) {
        super(context);
        // The listeners are registered in the constructor but use views found in initView, so they
        // rely on initView having run before the dialog is shown.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                tvContent.setText(content);
                // Started on each show; the dismiss listener below is what stops it, so the two
                // stay paired however the dialog closes.
                h5CloudQrView.start(1);
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                h5CloudQrView.stop();
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.layout_game_qr_code;
    }

    @Override
    public void initView(View view) {
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        h5CloudQrView = (H5CloudQrView) view.findViewById(R.id.h5_cloud_qr_view);
        Button btnClose = (Button) view.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Close takes focus so a remote's OK button dismisses the dialog at once.
        btnClose.requestFocus();
    }

    public void setContent(String content) {
        this.content = content;
        // Before show, tvContent may not exist yet, so only the stored value is kept and the show
        // listener applies it later.
        if (isShowing()) {
            tvContent.setText(content);
        }
    }
}
