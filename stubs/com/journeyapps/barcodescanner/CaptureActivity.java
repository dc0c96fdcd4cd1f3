// Stand-in for the scanner library's com.journeyapps.barcodescanner.CaptureActivity (the maker's
// zxing-android-embedded fork with the onCaptureManagerReady hook): builds the view, starts a
// CaptureManager decoding and ties it to the activity's life.
package com.journeyapps.barcodescanner;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

public class CaptureActivity extends Activity {
    private CaptureManager capture;
    private DecoratedBarcodeView barcodeScannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        barcodeScannerView = initializeContent();
        capture = new CaptureManager(this, barcodeScannerView);
        onCaptureManagerReady(capture);
        capture.decode();
    }

    /** Sets the content view and returns the scanner view in it. */
    protected DecoratedBarcodeView initializeContent() {
        barcodeScannerView = new DecoratedBarcodeView(this);
        setContentView(barcodeScannerView);
        return barcodeScannerView;
    }

    /** Called once the CaptureManager exists, before decoding starts. */
    protected void onCaptureManagerReady(CaptureManager manager) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
