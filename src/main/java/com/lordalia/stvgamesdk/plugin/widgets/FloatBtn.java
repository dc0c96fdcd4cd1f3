/*
 * A plain ImageButton subclass with only the code and XML constructors; it adds no behaviour of
 * its own.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The floating menu button; its picture is its background and its window moves it by touch.
 */
public class FloatBtn extends ImageButton {

    public FloatBtn(Context context) {
        super(context);
    }

    public FloatBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
