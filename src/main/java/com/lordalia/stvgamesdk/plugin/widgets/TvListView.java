/*
 * Remembers which row was selected when the list loses focus and selects that row again when focus
 * returns. The saved position is checked against the current adapter size before it is applied.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list for remote control use: when focus comes back to it, the row that was selected before it
 * lost focus is selected again.
 */
public class TvListView extends ListView {
    /**
     * Row position saved at the last focus loss. It is -1 until then, and it is -1 again whenever
     * nothing was selected at that moment.
     */
    private int lastSelected = -1;

    public TvListView(Context context) {
        super(context);
    }

    public TvListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        if (!gainFocus) {
            lastSelected = getSelectedItemPosition();
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Restores the row after super so the list's own focus handling cannot override it. For
        // example, with 3 saved and the adapter shrunk to 3 rows, 3 < 3 fails and nothing is
        // restored.
        if (gainFocus && lastSelected >= 0 && getAdapter() != null && lastSelected < getAdapter().getCount()) {
            setSelection(lastSelected);
        }
    }
}
