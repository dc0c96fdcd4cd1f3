/*
 * A RadioButton subclass with the three standard constructors and no changes of its own, so it
 * behaves exactly like RadioButton.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * The SDK's radio button, used in the settings and report option groups.
 */
public class NewRadioButton extends RadioButton {

    public NewRadioButton(Context context) {
        super(context);
    }

    public NewRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
