/*
 * Runs a carousel of drawable resources on a ViewPager. setImageUrls copies the ids and installs a
 * fresh adapter, and startRoll posts a repeating task on the view's message queue that advances
 * one page each duration ms, wrapping at the end. Every page change, by code or by swipe,
 * recolours the dot list to mark the current page. Rolling stops on detach, so no task outlives
 * the window.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture carousel: shows the given images one after another, moving on every duration ms while
 * rolling, and marks the current one among the dots handed in by setTopNewsPoints.
 */
public class RollViewPager extends ViewPager {
    /**
     * Copied from the caller's list, so later changes to that list do not reach the pager until
     * setImageUrls is called again.
     */
    private final List<Integer> imageIds = new ArrayList<>();
    /**
     * Dot i stands for page i; dots past the last page are never marked.
     */
    private List<ImageView> points;
    /**
     * Delay between steps in milliseconds; a new value applies from the next posted step.
     */
    private long duration = 3000;
    private int defaultResourceId;
    /**
     * Checked by the task itself, so a step already queued when stopRoll runs still does nothing.
     */
    private boolean rolling;

    private final Runnable rollTask = new Runnable() {
        @Override
        public void run() {
            if (!rolling || imageIds.isEmpty()) {
                return;
            }
            // Wraps to the first page; with 3 images and item 2 shown, (2 + 1) % 3 gives 0.
            setCurrentItem((getCurrentItem() + 1) % imageIds.size());
            // The task re-posts itself, so one startRoll keeps the pager rolling until it is
            // stopped.
            postDelayed(this, duration);
        }
    };

    public RollViewPager(Context context) {
        this(context, null);
    }

    public RollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // onPageSelected fires for both programmatic and swiped changes, so the dots follow
        // either.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePoints(position);
            }
        });
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * @param defaultResourceId drawn behind each picture, e.g. while it loads
     */
    public void setDefaultResourceId(int defaultResourceId) {
        // Because getItemPosition returns POSITION_NONE, notifying the adapter rebuilds every
        // page.
        this.defaultResourceId = defaultResourceId;
        PagerAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setImageUrls(List<Integer> imageResIds) {
        imageIds.clear();
        imageIds.addAll(imageResIds);
        // A new adapter resets the pager's pages and its position.
        setAdapter(new RollAdapter());
    }

    public void setTopNewsPoints(List<ImageView> points) {
        this.points = points;
        // Marks the current page at once, since no page-selected event comes for the page already
        // shown.
        updatePoints(getCurrentItem());
    }

    public void startRoll() {
        // Removing any pending task first keeps repeated startRoll calls from stacking several
        // tasks and rolling faster.
        removeCallbacks(rollTask);
        rolling = true;
        // The first step comes only after a full duration, not at once.
        postDelayed(rollTask, duration);
    }

    public void stopRoll() {
        rolling = false;
        removeCallbacks(rollTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRoll();
        super.onDetachedFromWindow();
    }

    private void updatePoints(int position) {
        if (points == null) {
            return;
        }
        for (int i = 0; i < points.size(); i++) {
            // Exactly one dot gets the focus drawable, and all others are reset to normal.
            points.get(i).setBackgroundResource(i == position ? R.drawable.sync_dot_focus : R.drawable.sync_dot_normal);
        }
    }

    private class RollAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageIds.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is its own key, as instantiateItem returns the ImageView it added.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (defaultResourceId != 0) {
                imageView.setBackgroundColor(defaultResourceId);
            }
            imageView.setImageResource(imageIds.get(position));
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Treating every page as gone makes notifyDataSetChanged re-create all pages instead
            // of keeping old ones.
            return POSITION_NONE;
        }
    }
}
