/*
 * The QR view is bound in initView. The show and dismiss listeners start it when the window
 * appears and stop it when it closes, whether by the title bar's back action or any other way, so
 * it never runs while hidden.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.widgets.QrView;

/**
 * A window with the QR code that downloads the phone version; the code runs while the window is
 * up.
 */
public class PhoneClientQrWindow extends BaseDialog {
    private QrView qrView;

    public PhoneClientQrWindow(Context context) {
        super(context);
        // Started on show rather than in initView, so every re-show starts it again.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                qrView.start();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                qrView.stop();
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.layout_down_load_phone;
    }

    @Override
    public void initView(View view) {
        qrView = (QrView) view.findViewById(R.id.qr_view);
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        topBar.setTitleAndAction("下载手机版", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
