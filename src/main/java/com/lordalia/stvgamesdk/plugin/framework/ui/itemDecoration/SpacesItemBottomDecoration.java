/*
 * Item decoration that adds the given number of pixels below every item of a RecyclerView, the
 * last one included.
 */
package com.lordalia.stvgamesdk.plugin.framework.ui.itemDecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the given space (px) below every item of a list.
 */
public class SpacesItemBottomDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacesItemBottomDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is set; left, top and right stay as the RecyclerView passed them.
        outRect.bottom = space;
    }
}
