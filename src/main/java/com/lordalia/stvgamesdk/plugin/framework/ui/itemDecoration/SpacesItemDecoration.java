/*
 * Item decoration that puts the given number of pixels above each RecyclerView item except the
 * first, so gaps appear only between items.
 */
package com.lordalia.stvgamesdk.plugin.framework.ui.itemDecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the given space (px) between the items of a list: above every item but the first.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 gets no top offset, and neither does a view whose position is NO_POSITION
        // (-1), such as one being removed.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = space;
        }
    }
}
