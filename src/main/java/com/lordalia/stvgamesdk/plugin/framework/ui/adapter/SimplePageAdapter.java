/*
 * Fixed-page PagerAdapter: each position shows the view at that index of the given list. The view
 * is added to the pager when instantiated, removed when destroyed, and serves as its own page key.
 */
package com.lordalia.stvgamesdk.plugin.framework.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A ViewPager adapter whose pages are the given views, in order.
 */
public class SimplePageAdapter extends PagerAdapter {
    private final List<View> views;

    public SimplePageAdapter(List<View> views) {
        // The list is held, not copied, and its size is read on each getCount call.
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by the view object itself, because instantiateItem returns the view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // The view may still be attached elsewhere, and addView throws IllegalStateException for a
        // child that already has a parent, so it is detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
