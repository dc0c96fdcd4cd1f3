/*
 * Gives one shared, stateless NotchTools, whose getNotchHeight reads the top safe inset of the
 * window's display cutout from the decor view's root insets.
 */
package com.lordalia.stvgamesdk.plugin.notchtools;

import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

/**
 * Reads the screen's notch (display cutout) for a full-screen window.
 */
public class NotchTools {

    private static final NotchTools FULL_SCREEN_TOOLS = new NotchTools();

    private NotchTools() {
    }

    /**
     * The tools for windows laid out over the whole screen.
     */
    public static NotchTools getFullScreenTools() {
        return FULL_SCREEN_TOOLS;
    }

    /**
     * The height in px of the notch at the top of the window; 0 without a notch, before Android 9
     * (which reports none) and while the window is not attached yet.
     */
    public int getNotchHeight(Window window) {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0;
        }
        View decorView = window.getDecorView();
        // getRootWindowInsets is null until the decor view is attached, so an early call returns 0
        // and a later one returns the real value.
        WindowInsets insets = decorView.getRootWindowInsets();
        if (insets == null) {
            return 0;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        // getSafeInsetTop is the height to keep clear at the top. For example, it is 0 when the
        // cutout sits only on a side.
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }
}
