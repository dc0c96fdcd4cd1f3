/*
 * Encodes a Bitmap as PNG into an in-memory byte array for sharing. PNG is lossless, so the
 * quality of 100 has no effect, and recycling comes only after compress has read the pixels.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Turns the pictures the plug-in shares to WeChat into bytes.
 */
public class ShareUtil {

    /**
     * PNG bytes of the bitmap; with needRecycle the bitmap is recycled afterwards.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
