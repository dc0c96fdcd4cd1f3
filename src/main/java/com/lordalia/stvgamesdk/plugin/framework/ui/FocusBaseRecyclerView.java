/*
 * Extends RecyclerView so that focus returns to the item that last had it. requestChildFocus
 * records the adapter position of each child that gains focus. requestFocus then hands focus to
 * the view at that position after a short delay instead of taking focus itself. setFocus focuses a
 * child by index after a delay, and smoothly scrolling to position 0 resets the remembered
 * position.
 */
package com.lordalia.stvgamesdk.plugin.framework.ui;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class FocusBaseRecyclerView extends RecyclerView {
    /**
     * Adapter position of the child that last gained focus; 0 until a child is focused or after a
     * reset.
     */
    private int mLastFocusPosition;

    public FocusBaseRecyclerView(Context context) {
        super(context);
        init();
    }

    public FocusBaseRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FocusBaseRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The list itself never holds focus but is offered it before its children, which lets
        // requestFocus below redirect it.
        setFocusable(false);
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
    }

    public void setFocus(List list) {
        setFocus(list, -1);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        if (child != null) {
            mLastFocusPosition = getChildViewHolder(child).getAdapterPosition();
        }
    }

    public void clearLastFocusPosition() {
        mLastFocusPosition = 0;
    }

    @Override
    public void smoothScrollToPosition(int position) {
        super.smoothScrollToPosition(position);
        if (position == 0) {
            clearLastFocusPosition();
        }
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Needs a layout manager to be attached; if the remembered item has no attached view,
        // nothing gets focus.
        final View view = getLayoutManager().findViewByPosition(mLastFocusPosition);
        if (view != null) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.requestFocus();
                }
            }, 250);
        }
        // Always reports that this view took no focus; the child's own request runs 250 ms later.
        return false;
    }

    public void setFocus(final List list, final int pos) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                int next = pos;
                if (next == -1) {
                    next = 0;
                }
                if (list.size() > 0) {
                    // The position is used as an index among attached children, so in a scrolled
                    // list index 0 is the first visible row, not adapter item 0.
                    View itemView = getChildAt(next);
                    if (itemView != null) {
                        itemView.requestFocus();
                    }
                }
            }
        }, 300);
    }
}
