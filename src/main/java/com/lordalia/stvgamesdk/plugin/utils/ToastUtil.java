/*
 * Singleton that keeps the context of its first caller and posts every toast to a Handler on the
 * main looper, so worker threads can show text. The static show is the entry point that skips a
 * null context.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts, shown on the main thread whatever thread asks.
 */
public class ToastUtil {

    private static ToastUtil instance;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Context context;

    private ToastUtil(Context context) {
        // Keeping the application context rather than an activity lets the static instance outlive
        // any screen. The fallback covers a context that has no application context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ToastUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ToastUtil(context);
        }
        return instance;
    }

    public static void show(Context context, String msg) {
        if (context == null) {
            return;
        }
        getInstance(context).makeText(msg);
    }

    /**
     * Shows the text; an empty text shows nothing.
     */
    public void makeText(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // The toast is always created inside the posted Runnable, even for a caller already on the
        // main thread, because Toast.makeText needs a thread with a Looper.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A result toast: the text, or "成功"/"失败" when the text is empty.
     */
    public void showToast(String msg, boolean success) {
        makeText(TextUtils.isEmpty(msg) ? (success ? "成功" : "失败") : msg);
    }

    public void showToast(boolean success, String msg) {
        showToast(msg, success);
    }
}
