// Stand-in for the scanner library's com.journeyapps.barcodescanner.BarcodeView
// (zxing-android-embedded fork). There is no camera here: the view shows a plain dark surface,
// and the frames to scan are whatever is handed to decodeFrame; each one is decoded with zxing
// core while the view is resumed and a decode was asked for.
package com.journeyapps.barcodescanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public class BarcodeView extends View {

    /** Told each decoded result. */
    public interface BarcodeCallback {
        void barcodeResult(BarcodeResult result);
    }

    private Size framingRectSize;
    private BarcodeCallback callback;
    private boolean resumed;
    private final MultiFormatReader reader = new MultiFormatReader();

    public BarcodeView(Context context) {
        this(context, null);
    }

    public BarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    public void setFramingRectSize(Size size) {
        this.framingRectSize = size;
    }

    public Size getFramingRectSize() {
        return framingRectSize;
    }

    /** Decode every later frame until stopDecoding. */
    public void decodeContinuous(BarcodeCallback callback) {
        this.callback = callback;
    }

    public void stopDecoding() {
        this.callback = null;
    }

    public void resume() {
        resumed = true;
    }

    public void pause() {
        resumed = false;
    }

    public boolean isResumed() {
        return resumed;
    }

    /**
     * Hands one frame to the scanner. Returns the decoded result, or null when the view is paused,
     * no decode was asked for, or the frame holds no barcode.
     */
    public BarcodeResult decodeFrame(Bitmap frame) {
        if (!resumed || callback == null) {
            return null;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))));
        } catch (NotFoundException e) {
            return null;
        } finally {
            reader.reset();
        }
        BarcodeResult barcodeResult = new BarcodeResult(result);
        // The callback runs on whatever thread called decodeFrame, before decodeFrame returns. In
        // zxing-android-embedded, decoding runs on a background thread instead, and results reach
        // the callback on the main thread.
        callback.barcodeResult(barcodeResult);
        return barcodeResult;
    }
}
