/*
 * Sets flags on the window's decor view to hide the status and navigation bars while keeping
 * layout stable; a null window is ignored.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.view.View;
import android.view.Window;

public class SystemUiVisibilityUtils {

    public static void hideNavagationBar(Window window) {
        if (window != null && window.getDecorView() != null)
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
}
