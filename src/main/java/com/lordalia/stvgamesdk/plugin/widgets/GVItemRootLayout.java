/*
 * Item root layout that reports its combined selected-or-focused state and its pressed state to a
 * callback whenever either may have changed.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

/**
 * Root layout of a grid or list item. Whenever the item becomes selected (or focused) or pressed,
 * or stops being so, it tells its GVItemActionCallback so the adapter can restyle the row.
 */
public class GVItemRootLayout extends PercentRelativeLayout {
    private GVItemActionCallback actionCallback;

    public GVItemRootLayout(Context context) {
        super(context);
    }

    public GVItemRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActionCallback(GVItemActionCallback actionCallback) {
        this.actionCallback = actionCallback;
        // Notifies immediately, so the adapter styles the row for its current state without
        // waiting for the next change.
        notifyAction();
    }

    @Override
    public void setSelected(boolean selected) {
        // The state is compared before super updates it, so repeated calls with the same value do
        // not notify again.
        boolean changed = selected != isSelected();
        super.setSelected(selected);
        if (changed) {
            notifyAction();
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        boolean changed = pressed != isPressed();
        super.setPressed(pressed);
        if (changed) {
            notifyAction();
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Focus changes always notify. Because selected and focused are merged into one argument,
        // a focused but unselected item is reported as selected.
        notifyAction();
    }

    private void notifyAction() {
        if (actionCallback != null) {
            actionCallback.action(isSelected() || isFocused(), isPressed());
        }
    }

    public interface GVItemActionCallback {
        /**
         * @param isSelected the item is selected or focused
         * @param isPressed  the item is pressed
         */
        void action(boolean isSelected, boolean isPressed);
    }
}
