/*
 * Lazily created singleton that hands out the plug-in's image resources in two ways: as the raw
 * encoded bytes copied from the resources' raw stream, or by giving the resource id straight to an
 * ImageView. The two paths share no state.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the plug-in's own image resources.
 */
public class ResImageLoad {

    private static ResImageLoad instance;

    private ResImageLoad() {
    }

    public static synchronized ResImageLoad getInstance() {
        if (instance == null) {
            instance = new ResImageLoad();
        }
        return instance;
    }

    /**
     * The file bytes of a drawable resource (a PNG or JPEG), for an image loader.
     */
    public byte[] getBitmapByteArray(Context context, int resId) throws IOException {
        InputStream in = context.getResources().openRawResource(resId);
        // The finally closes the resource stream whether the copy finishes or read throws, and an
        // IOException still reaches the caller.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 only at end of stream. Each pass writes just the len bytes read, so
            // a short last chunk adds no stale buffer bytes.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Shows the resource straight from the resources.
     */
    public void displayImage(ImageView imageView, int resId) {
        imageView.setImageResource(resId);
    }
}
