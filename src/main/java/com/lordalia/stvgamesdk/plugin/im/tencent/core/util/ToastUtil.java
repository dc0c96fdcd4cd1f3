/*
 * Reads the shared context from TUIConfig and posts each toast to a main-looper handler.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.core.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lordalia.stvgamesdk.plugin.im.tencent.core.TUIConfig;

/**
 * Toasts of the IM pages, shown on the main thread whatever thread asks.
 */
public class ToastUtil {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private ToastUtil() {
    }

    public static void toastLongMessage(String message) {
        show(message, Toast.LENGTH_LONG);
    }

    public static void toastShortMessage(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    private static void show(final String message, final int duration) {
        final Context context = TUIConfig.getAppContext();
        // Without a context, from init or the launcher activity, or without text, the request is
        // dropped silently.
        if (context == null || message == null) {
            return;
        }
        // Always posted, even from the main thread, so the toast appears after the current message
        // is handled rather than inside the call.
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, duration).show();
            }
        });
    }
}
