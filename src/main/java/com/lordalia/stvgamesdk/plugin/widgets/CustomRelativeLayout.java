/*
 * Root layout for pages. It adds nothing to FocusRelativeLayout and offers only the constructor
 * used when inflating from XML.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pages' root layout: a relative layout whose focus search an OnFocusSearchListener can
 * override, which is what FocusRelativeLayout already does.
 */
public class CustomRelativeLayout extends FocusRelativeLayout {

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
