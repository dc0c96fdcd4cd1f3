/*
 * Scales layout sizes to the screen. The singleton records the display's shorter side once, taken
 * from the real display size or, when that reports nothing, from the display metrics.
 * getSizeByMinWidth then multiplies sizes by that side's ratio to 1080. The static helpers read
 * sizes afresh on every call.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes, and scaling of sizes designed for a 1080-pixel short screen side.
 */
public class DisplayHelper {

    /**
     * The short side of the screen the layouts are designed for.
     */
    private static final int DESIGN_MIN_WIDTH = 1080;

    private static DisplayHelper instance;

    /**
     * Using the shorter side keeps the ratio the same in portrait and landscape. It is never
     * updated after construction.
     */
    private final int minWidth;

    private DisplayHelper(Context context) {
        int[] size = getRealScreenSize(context);
        int min = Math.min(size[0], size[1]);
        if (min <= 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            min = Math.min(dm.widthPixels, dm.heightPixels);
        }
        minWidth = min;
    }

    /**
     * Only the first caller's context is used; contexts passed later are ignored.
     */
    public static synchronized DisplayHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DisplayHelper(context);
        }
        return instance;
    }

    /**
     * A size of the 1080 design scaled to this screen's short side, e.g. 12 on a 720-pixel
     * screen gives 8.
     */
    public int getSizeByMinWidth(int size) {
        // Rounds to the nearest integer. On a 720-pixel side, 1 becomes 0.667 and rounds to 1, and
        // 5 becomes 3.33 and rounds to 3.
        return Math.round(size * (float) minWidth / DESIGN_MIN_WIDTH);
    }

    /**
     * {width, height} of the whole display in pixels, system bars included.
     */
    public static int[] getRealScreenSize(Context context) {
        return new int[]{DensityUtil.getRealScreenWidthOfPx(context), DensityUtil.getRealScreenHeightOfPx(context)};
    }

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics reports the display size adjusted for decor, so it can be smaller than
        // getRealScreenSize.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static int getScreenWidth(Activity activity) {
        return getDisplayMetrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return getDisplayMetrics(activity).heightPixels;
    }
}
