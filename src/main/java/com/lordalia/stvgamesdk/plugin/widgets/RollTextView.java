/*
 * Makes a single-line text scroll as a marquee that repeats without end, even when it does not
 * hold focus.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text that scrolls (marquee) when it is too long to fit, whether or not it has focus.
 */
public class RollTextView extends TextView {

    public RollTextView(Context context) {
        this(context, null);
    }

    public RollTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 makes the marquee loop forever instead of stopping after a few
        // runs.
        setMarqueeRepeatLimit(-1);
        // Lets the text run past the view's width so the overflow can scroll instead of wrapping.
        setHorizontallyScrolling(true);
    }

    /**
     * A marquee only runs in a focused text view, so this one always reports focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
