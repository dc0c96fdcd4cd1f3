/*
 * Both constructors end in the two-argument one, which sets a vertical orientation. So however the
 * layout is created, children always stack top to bottom.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The user centre's menu column: its items are stacked top to bottom in the order they are added.
 */
public class UserCenterLayout extends PercentLinearLayout {

    public UserCenterLayout(Context context) {
        this(context, null);
    }

    public UserCenterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
