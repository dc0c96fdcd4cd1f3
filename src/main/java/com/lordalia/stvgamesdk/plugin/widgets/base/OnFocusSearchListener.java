/*
 * A single method receives the focused view and a View.FOCUS_* direction and returns the view
 * focus should move to.
 */
package com.lordalia.stvgamesdk.plugin.widgets.base;

import android.view.View;

/**
 * Lets a layout's owner pick the next view for a focus move. Returning null keeps the view the
 * default focus search found.
 */
public interface OnFocusSearchListener {
    View focusSearch(View focused, int direction);
}
