/*
 * Scroll view for the strategy's web page that takes the remote's focus itself and turns up and
 * down presses into smooth scrolling.
 */
package com.lordalia.stvgamesdk.plugin.module.strategy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ScrollView;

/**
 * Scroll view around the strategy's web page that keeps the remote's focus itself (the page
 * inside never takes it) and scrolls the page on up and down.
 */
public class H5ScrollView extends ScrollView {

    public H5ScrollView(Context context) {
        this(context, null);
    }

    public H5ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Blocking the children keeps focus on this view, so the key presses reach
        // dispatchKeyEvent here.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setVerticalScrollBarEnabled(true);
    }

    /**
     * Up and down scroll a third of the visible height, as long as there is content that way.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            int direction = keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? 1 : -1;
            // When there is no content that way, the key goes to the normal handling, so focus can
            // leave the view.
            if (canScrollVertically(direction)) {
                // Only the key press scrolls; the release is still consumed. Example: with a
                // height of 600, each press scrolls by 200.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    smoothScrollBy(0, direction * getHeight() / 3);
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
