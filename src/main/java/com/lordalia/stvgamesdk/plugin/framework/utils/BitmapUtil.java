/*
 * Bitmap helper with a private constructor; createBitmapFromResource decodes a resource through
 * the context's Resources with BitmapFactory's default options.
 */
package com.lordalia.stvgamesdk.plugin.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap helpers.
 */
public class BitmapUtil {

    private BitmapUtil() {
    }

    /**
     * Decodes a drawable resource into a bitmap; null when the resource is not a bitmap.
     */
    public static Bitmap createBitmapFromResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
