/*
 * Chooses a TextView's gravity by comparing the measured width of its text with the width inside
 * its padding.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.text.TextPaint;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Centres a one-line text that fits its view, and starts a text that does not fit at the left so
 * that its marquee scrolls from the start.
 */
public class TextViewGravity {

    private TextViewGravity() {
    }

    /**
     * Sets the gravity on the view and returns it, so a sibling view can take the same.
     */
    public static int setTextViewGravity(TextView textView) {
        int gravity = Gravity.CENTER;
        if (textView == null) {
            return gravity;
        }
        TextPaint paint = textView.getPaint();
        float textWidth = paint.measureText(textView.getText().toString());
        // Before layout, getWidth is 0, so available is not positive and the text stays centred.
        // Call this after the view has been measured to get the left start.
        int available = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (available > 0 && textWidth > available) {
            gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        }
        textView.setGravity(gravity);
        return gravity;
    }
}
