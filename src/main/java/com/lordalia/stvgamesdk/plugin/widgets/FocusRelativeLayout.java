/*
 * Relative layout whose directional focus moves can be overridden: focusSearch computes and logs
 * the default next view, then returns the listener's choice instead unless the listener returns
 * null.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;

public class FocusRelativeLayout extends PercentRelativeLayout {
    private static final String TAG = "FocusRelativeLayout";
    private OnFocusSearchListener onFocusSearchListener;

    public FocusRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View view = super.focusSearch(focused, direction);
        LOG.i(TAG, "view:" + view);
        if (onFocusSearchListener != null) {
            View nextView = onFocusSearchListener.focusSearch(focused, direction);
            return nextView == null ? view : nextView;
        }
        return view;
    }

    /**
     * Only delegates to the superclass, so focus requests behave as in PercentRelativeLayout.
     */
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    /**
     * Passing null restores the default focus search for this layout.
     */
    public void setOnFocusSearchListener(OnFocusSearchListener onFocusSearchListener) {
        this.onFocusSearchListener = onFocusSearchListener;
    }
}
