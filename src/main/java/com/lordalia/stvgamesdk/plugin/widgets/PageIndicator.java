/*
 * A vertical slideshow: an image takes the remaining height above a row of dots, one dot per
 * picture, with the current page's dot drawn differently. setGuideImage resets the list and starts
 * at page 0. A self-reposting runnable then moves on one page every three seconds while more than
 * one picture is set. Posting stops on detach and resumes on attach.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordalia.stvgamesdk.plugin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a set of guide pictures one at a time, moving to the next every few seconds, with a row of
 * dots below that marks the page being shown.
 */
public class PageIndicator extends LinearLayout {
    private static final long PAGE_DURATION = 3000;
    private final ImageView guideImage;
    private final LinearLayout dots;
    private final List<Integer> images = new ArrayList<>();
    private int current;

    /**
     * Reposts itself only while there are at least two pictures; with three, page 2 moves on to (2
     * + 1) % 3 = 0.
     */
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                showPage((current + 1) % images.size());
                postDelayed(this, PAGE_DURATION);
            }
        }
    };

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        guideImage = new ImageView(context);
        guideImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(guideImage, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        dots = new LinearLayout(context);
        dots.setOrientation(HORIZONTAL);
        dots.setGravity(Gravity.CENTER);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setGuideImage(List<Integer> imageResIds) {
        // Removing the pending runnable first keeps repeated calls from running two page timers at
        // once.
        removeCallbacks(nextPage);
        images.clear();
        if (imageResIds != null) {
            images.addAll(imageResIds);
        }
        dots.removeAllViews();
        // 4 dp in pixels, for example 8 px on a density-2 screen.
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < images.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = margin;
            params.rightMargin = margin;
            dots.addView(dot, params);
        }
        if (images.isEmpty()) {
            guideImage.setImageDrawable(null);
            return;
        }
        showPage(0);
        // With a single picture, the posted run sees size 1 and stops without reposting.
        postDelayed(nextPage, PAGE_DURATION);
    }

    private void showPage(int position) {
        current = position;
        guideImage.setImageResource(images.get(position));
        for (int i = 0; i < dots.getChildCount(); i++) {
            dots.getChildAt(i).setBackgroundResource(i == position ? R.drawable.sync_dot_focus : R.drawable.sync_dot_normal);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cleared before posting so that an attach without a prior detach cannot leave two chains
        // running.
        removeCallbacks(nextPage);
        if (images.size() > 1) {
            postDelayed(nextPage, PAGE_DURATION);
        }
    }
}
