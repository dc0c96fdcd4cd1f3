/*
 * ListView for D-pad navigation that shifts its content by one row when selection moves up or
 * down, keeping the selected row near the middle of a three-row window. Layout measures the row
 * pitch and the middle index, and key handling scrolls with them before ListView moves the
 * selection. On regaining focus it restores the selected row at its current offset.
 */
package com.lordalia.stvgamesdk.plugin.framework.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

public class TvSmoothMoveListView extends ListView {

    private String TAG = "TvSmoothMoveListView";

    private ListAdapter adapter;
    private int mItemHeight;// 每一个列表的高度
    private int mItemWidth;
    private int mCurrentPositon;
    private int mItemsCount;// 当前listview的总列表item数目

    private int mShowItemSize = 3;// 当前所需要显示的item个数
    private int mItemCenterFocus;// 当前焦点需要显示在中间的item
    private int mDataSize = 0; // list数据size
    private int scrollDuration = 0;

    private final int SHOW_CURRENT_FOCUS = 0;

    private int mColorWhite = Color.parseColor("#ffffff");
    private int mColorBlue = Color.parseColor("#42b3ff");

    private Drawable mSelector = null;

    public TvSmoothMoveListView(Context context) {
        super(context);
    }

    public TvSmoothMoveListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor calls init, so the selector and scroll listener are set only when
        // attributes are supplied.
        init();
    }

    public TvSmoothMoveListView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    private void init() {
        mSelector = getResources().getDrawable(R.drawable.ic_counterpart_hang_up);
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
    }

    /**
     * Steps toward a remaining distance: up to 2 is returned as is, under 12 gives 2 with the same
     * sign, otherwise a sixth, e.g. 30 gives 5 and -8 gives -2.
     */
    private int getDistance(float distance) {
        if (Math.abs(distance) <= 2) {
            return (int) distance;
        }
        if (Math.abs(distance) < 12) {
            return distance > 0 ? 2 : -2;
        }
        return (int) (distance / 6.0f);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (adapter != null) {
            if (getChildAt(0) != null) {
                // Row pitch includes the divider, so one scroll step moves exactly one row; the
                // middle index is 3 / 2 = 1.
                mItemHeight = getChildAt(0).getHeight() + getDividerHeight();
                getHeight();
                mItemCenterFocus = mShowItemSize / 2;
                mItemsCount = adapter.getCount();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mItemWidth = getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * With center 1, 10 items and 50-pixel rows, position 0 gives -50, position 9 gives (9 - 8) *
     * 50 = 50, and the others give 0.
     */
    private int getItemFocusCurrentPos() {
        int mCurrentPos = getSelectedItemPosition();
        if (mItemCenterFocus > mCurrentPos) {
            return (mCurrentPos - mItemCenterFocus) * mItemHeight;
        } else if (mCurrentPos > (mItemsCount - 1 - mItemCenterFocus)) {
            return (mCurrentPos - (mItemsCount - 1 - mItemCenterFocus))
                    * mItemHeight;
        }
        return 0;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter;
        mItemsCount = adapter.getCount();
        LOG.i(TAG, "getCount ################# " + mItemsCount);
    }

    public void startMoveTop() {
        // Puts row 1 one row height below the top, leaving row 0 visible above it.
        setSelectionFromTop(mItemCenterFocus, mItemCenterFocus * mItemHeight);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        View currView = getSelectedView();
        int currPosi = getSelectedItemPosition();
        if (currView == null)
            return super.onKeyDown(keyCode, event);

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Rows at or past the center scroll down one row; row 0 does not.
                if (mItemCenterFocus <= currPosi)
                    smoothScrollBy(mItemHeight, scrollDuration);
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                // With 10 items and center 1, rows 0 to 8 scroll up one row and row 9 does not.
                if (currPosi < (mItemsCount - mItemCenterFocus)) {
                    smoothScrollBy(-mItemHeight, scrollDuration);
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
                                  Rect previouslyFocusedRect) {
        // Read before super handles the focus change, so it holds the earlier selection.
        int position = getSelectedItemPosition();
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            // Converts the adapter position to a child index; an unattached row is placed at
            // offset 0.
            View child = getChildAt(position - getFirstVisiblePosition());
            setSelectionFromTop(position, child == null ? 0 : child.getTop());
        }
    }
}
