/*
 * Shows a QR tip dialog inflated from dialog_qrpay_tip. Its QrView is set up in initView and then
 * driven by the dialog lifecycle: onStart starts it and onStop stops it, so the view runs only
 * while the dialog is started.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.journeyapps.barcodescanner.BaseDialog;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.widgets.QrView;

public class QRPayTipDialog extends BaseDialog {

    private QrView qr_view;

    public QRPayTipDialog(Context context) {
        super(context);
    }

    @Override
    public View getLayout() {
        return LayoutInflater.from(getContext()).inflate(R.layout.dialog_qrpay_tip, null);
    }

    @Override
    public void initView(View view) {
        qr_view = (QrView) view.findViewById(R.id.qr_view);
        qr_view.setSyncOpen();
        qr_view.setShowPosition(7);
    }

    /**
     * Both start and stop dereference qr_view, so initView must have assigned it before either is
     * called.
     */
    public void start() {
        qr_view.start(1);
    }

    public void stop() {
        qr_view.stop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stop();
    }
}
