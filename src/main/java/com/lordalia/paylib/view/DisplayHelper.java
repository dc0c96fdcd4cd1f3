/*
 * Stores the display's full pixel size and scales design sizes to it.
 */
package com.lordalia.paylib.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen size for the pay library's layouts: sizes are designed for a 1920x1080 screen and
 * scaled to the real display, which initDisplayParams reads.
 */
public class DisplayHelper {
    private static final int DESIGN_HEIGHT = 1080;

    public static int displayWidth;
    public static int displayHeight;

    public static void initDisplayParams(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics includes the system bars, so the stored size is that of the whole screen.
        wm.getDefaultDisplay().getRealMetrics(metrics);
        displayWidth = metrics.widthPixels;
        displayHeight = metrics.heightPixels;
    }

    /**
     * A vertical size on the 1080-high design, scaled to the display height.
     */
    public static int int4scalY(int y) {
        // Returns 0 until initDisplayParams has run. Example: on a 720-pixel-high display, y = 100
        // gives round(100 × 720 / 1080) = round(66.7) = 67.
        return Math.round(y * (float) displayHeight / DESIGN_HEIGHT);
    }
}
