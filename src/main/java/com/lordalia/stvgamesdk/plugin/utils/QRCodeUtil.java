/*
 * Builds QR bitmaps with zxing's QRCodeWriter. Both public methods go through createQRBitmap,
 * which encodes the content, fills a pixel array and draws an optional centred logo. One method
 * returns the bitmap scaled to the screen; the other writes it as a JPEG file.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * QR code pictures (zxing), optionally with a logo in the middle.
 */
public class QRCodeUtil {

    /**
     * Side of the QR code of generateQrCodeBitmap, as a size of the 1080 design.
     */
    private static final int QR_DESIGN_SIZE = 500;
    /**
     * The logo takes this share of the code's side.
     */
    private static final float LOGO_SCALE = 0.2f;

    private QRCodeUtil() {
    }

    /**
     * A QR code of the content sized for this screen, with the logo (may be null) in the middle;
     * null when the content is empty or cannot be encoded.
     */
    public static Bitmap generateQrCodeBitmap(Context context, String content, Bitmap logo) {
        // The design size 500 is converted for this screen by DisplayHelper, and the code is
        // square.
        int size = DisplayHelper.getInstance(context).getSizeByMinWidth(QR_DESIGN_SIZE);
        return createQRBitmap(content, size, size, logo);
    }

    /**
     * Writes a width x height QR code of the content, with the logo (may be null) in the middle,
     * as a JPEG to filePath. False when nothing could be written.
     */
    public static boolean createQRImage(String content, int width, int height, Bitmap logo, String filePath) {
        Bitmap bitmap = createQRBitmap(content, width, height, logo);
        if (bitmap == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filePath);
            // Returns compress's own result at full JPEG quality. A failed compress is reported as
            // false, like an I/O error.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            LOG.e("QRCodeUtil", "createQRImage: " + e.getMessage());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // the picture is written or not; nothing left to do
                }
            }
        }
    }

    private static Bitmap createQRBitmap(String content, int width, int height, Bitmap logo) {
        // Empty content or a non-positive size returns null before zxing is called.
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // UTF-8 lets Chinese text be encoded.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // The high level keeps the code readable under the logo.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A quiet zone of 1 module instead of zxing's default 4 leaves more of the bitmap for the
        // code itself.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            // WriterException covers content too long for a QR code. IllegalArgumentException
            // covers arguments the writer rejects.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            LOG.e("QRCodeUtil", "encode: " + e.getMessage());
            return null;
        }
        // The array is row-major with index y * width + x. A 500 x 500 code needs 250,000 ints.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
            // For a 500 px code the logo is 100 x 100 at left 200, top 200, about 4% of the area,
            // which H-level correction can recover.
            int logoW = (int) (width * LOGO_SCALE);
            int logoH = (int) (height * LOGO_SCALE);
            int left = (width - logoW) / 2;
            int top = (height - logoH) / 2;
            Canvas canvas = new Canvas(bitmap);
            // A null source rect scales the whole logo into the target rect, and a null paint
            // draws without filtering.
            canvas.drawBitmap(logo, null, new Rect(left, top, left + logoW, top + logoH), null);
        }
        return bitmap;
    }
}
