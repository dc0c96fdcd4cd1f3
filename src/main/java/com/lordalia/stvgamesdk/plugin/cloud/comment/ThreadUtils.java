/*
 * Runs one repeating task on the main looper. startTimer stops any earlier timer and posts a new
 * wrapper, which first runs after one period. After each run, the wrapper posts itself again only
 * while it is still the current tick, so stopTimer or a newer startTimer ends the old chain even
 * if its wrapper is already running.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment;

import android.os.Handler;
import android.os.Looper;

/**
 * The play timer of a cloud session: one repeating task run on the main thread every period
 * until stopped. The presenter counts play and idle time with it.
 */
public class ThreadUtils {
    private static final ThreadUtils instance = new ThreadUtils();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The current wrapper, or null when stopped; every read and write holds this instance's lock.
     */
    private Runnable tick;

    private ThreadUtils() {
    }

    public static ThreadUtils getInstance() {
        return instance;
    }

    /**
     * Replaces any running timer.
     */
    public synchronized void startTimer(final Runnable task, final long periodMs) {
        stopTimer();
        tick = new Runnable() {
            @Override
            public void run() {
                task.run();
                synchronized (ThreadUtils.this) {
                    // removeCallbacks cannot stop a wrapper that is already running, so this
                    // identity check keeps a stopped or replaced wrapper from posting itself
                    // again.
                    if (tick == this) {
                        handler.postDelayed(this, periodMs);
                    }
                }
            }
        };
        handler.postDelayed(tick, periodMs);
    }

    public synchronized void stopTimer() {
        if (tick != null) {
            handler.removeCallbacks(tick);
            tick = null;
        }
    }

    public synchronized boolean isRunning() {
        return tick != null;
    }
}
