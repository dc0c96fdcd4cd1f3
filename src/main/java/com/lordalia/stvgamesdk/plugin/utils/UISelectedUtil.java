/*
 * Starts or stops a TextView's marquee through its selected state.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * Starts and stops the marquee of a one-line text (a TextView scrolls only while selected).
 */
public class UISelectedUtil {

    private UISelectedUtil() {
    }

    public static void setSelected(TextView textView, boolean selected) {
        if (textView == null) {
            return;
        }
        // A marquee runs only on a single-line view ellipsized with MARQUEE, and -1 repeats it
        // without end. Deselecting leaves these settings in place.
        if (selected) {
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setMarqueeRepeatLimit(-1);
        }
        textView.setSelected(selected);
    }
}
