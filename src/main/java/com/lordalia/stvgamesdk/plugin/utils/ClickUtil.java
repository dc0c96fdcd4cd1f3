/*
 * Keeps two static timestamps, one per event kind, shared by the whole process. Both methods are
 * synchronized on the class, so callers on different threads see one reference time.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.os.SystemClock;

/**
 * Filters key presses that come too close together. Key up and key down are timed separately.
 */
public class ClickUtil {

    /**
     * Two presses closer than this count as one.
     */
    private static final long MIN_CLICK_DELAY_TIME = 500;

    /**
     * 0 means no press yet, so the first press is never counted as fast.
     */
    private static long lastClickTime;
    private static long lastClickDownTime;

    private ClickUtil() {
    }

    /**
     * True when the previous call came less than MIN_CLICK_DELAY_TIME ago. A call that is not fast
     * becomes the new reference time.
     */
    public static synchronized boolean isFastClick() {
        // elapsedRealtime keeps counting through deep sleep and is not affected by wall-clock
        // changes. Example: calls at 1000, 1300 and 1600 ms return false, true, false. The 1300
        // call does not move the reference time, so 1600 is measured from 1000.
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Same as isFastClick, for key down events.
     */
    public static synchronized boolean isFastClickDown() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickDownTime != 0 && now - lastClickDownTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickDownTime = now;
        return false;
    }
}
