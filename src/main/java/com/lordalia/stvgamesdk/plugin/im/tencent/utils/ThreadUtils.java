/*
 * Shares one main-thread handler and one cached thread pool among all callers.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work and hops back to the main thread for the IM pages.
 */
public class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * A cached pool starts threads as needed and reuses idle ones, so tasks run in parallel with
     * no order between them.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private ThreadUtils() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    /**
     * Runs at once on the main thread, else posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void postOnUiThreadDelayed(Runnable runnable, long delayMs) {
        // Always posts, even from the main thread; delayMs counts from now.
        MAIN.postDelayed(runnable, delayMs);
    }
}
