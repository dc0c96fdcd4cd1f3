/*
 * Converts dp to whole pixels with the system display density.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.utils;

import android.content.res.Resources;

/**
 * Screen size conversions.
 */
public class ScreenUtil {
    private ScreenUtil() {
    }

    public static int getPxByDp(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Adds 0.5 before truncating: 10 dp at density 2.75 gives 27.5 + 0.5, cast to 28.
        return (int) (dp * density + 0.5f);
    }
}
