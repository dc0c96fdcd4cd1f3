/*
 * Plain RelativeLayout frame for the help slideshow, with no behaviour of its own.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The frame of the sync window's help slideshow; the pictures themselves are rolled by the
 * RollViewPager placed inside it.
 */
public class SlideShowView extends RelativeLayout {

    public SlideShowView(Context context) {
        super(context);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
