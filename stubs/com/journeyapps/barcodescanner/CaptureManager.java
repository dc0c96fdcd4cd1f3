// Stand-in for the scanner library's com.journeyapps.barcodescanner.CaptureManager (the maker's
// zxing-android-embedded fork with setResultIntercept). It decodes through the view's BarcodeView
// (zxing core). Each result goes to the intercept first; a result the intercept does not handle
// is returned to the activity (RESULT_OK, "SCAN_RESULT") and the activity finishes.
package com.journeyapps.barcodescanner;

import android.app.Activity;
import android.content.Intent;

public class CaptureManager {
    public static final String SCAN_RESULT = "SCAN_RESULT";

    private final Activity activity;
    private final DecoratedBarcodeView barcodeView;
    private CaptureResultIntercept resultIntercept;
    private boolean destroyed;

    private final BarcodeView.BarcodeCallback callback = new BarcodeView.BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            if (destroyed) {
                return;
            }
            if (resultIntercept != null && resultIntercept.onInterceptResult(result)) {
                return;
            }
            barcodeView.getBarcodeView().stopDecoding();
            returnResult(result);
        }
    };

    public CaptureManager(Activity activity, DecoratedBarcodeView barcodeView) {
        this.activity = activity;
        this.barcodeView = barcodeView;
    }

    public void setResultIntercept(CaptureResultIntercept resultIntercept) {
        this.resultIntercept = resultIntercept;
    }

    /** Starts decoding the frames the view is handed. */
    public void decode() {
        barcodeView.decodeContinuous(callback);
    }

    public void onResume() {
        if (!destroyed) {
            barcodeView.resume();
        }
    }

    public void onPause() {
        barcodeView.pause();
    }

    public void onDestroy() {
        destroyed = true;
        barcodeView.pause();
        barcodeView.getBarcodeView().stopDecoding();
    }

    private void returnResult(BarcodeResult result) {
        Intent intent = new Intent();
        intent.putExtra(SCAN_RESULT, result.getText());
        intent.putExtra("SCAN_RESULT_FORMAT", result.getBarcodeFormat().toString());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
