/*
 * Shows a top bar over the activity's decor view, added at runtime as a TextView. showMenuBar
 * decides between the marquee text and the guide from the static marqueeContent. Only the marquee
 * arms a delayed hideRunnable. hideMenuBar detaches the view but keeps it for reuse. getInstance
 * swaps managers when the activity changes, hiding the old bar first. Call setMarqueeContent
 * before showMenuBar for the marquee to appear.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.bean.MarqueeBean;

/**
 * The bar across the top of the game: it scrolls the current marquee text, or, with none, shows
 * the guide to the menu key. The marquee bar hides itself after MARQUEE_SHOW_TIME.
 */
public class MenubarManager {

    private static final String TAG = "MenuBarWindow";
    private static final String GUIDE_TEXT = "按遥控器【菜单】键，进入用户中心";
    private static final long MARQUEE_SHOW_TIME = 15 * 1000;

    private static MenubarManager instance;
    /**
     * Static, so the marquee text outlives a manager and is shared by the manager built for the
     * next activity.
     */
    private static MarqueeBean.MarqueeBeanData marqueeContent;

    private final Activity activity;
    private TextView bar;
    /**
     * Recorded by showMenuBar so that hideGuide can tell the guide from a marquee.
     */
    private boolean showingGuide;

    /**
     * A single Runnable instance, so removeCallbacks can cancel exactly the pending auto-hide.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideMenuBar();
        }
    };

    private MenubarManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * One bar per activity: a new activity gets a new manager.
     */
    public static synchronized MenubarManager getInstance(Context context) {
        // A non-Activity context never replaces an existing manager. If no manager exists yet, one
        // is created with a null activity, and its showMenuBar then returns at once.
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (instance == null || (activity != null && instance.activity != activity)) {
            if (instance != null) {
                // Detaches the old bar from the old activity's window before the manager is
                // replaced.
                instance.hideMenuBar();
            }
            instance = new MenubarManager(activity);
        }
        return instance;
    }

    public static void setMarqueeContent(MarqueeBean.MarqueeBeanData data) {
        marqueeContent = data;
    }

    /**
     * Whether a marquee text is set.
     */
    public static boolean isMarqueeOpen() {
        return marqueeContent != null && !TextUtils.isEmpty(marqueeContent.getContent());
    }

    public void showMenuBar() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The TextView is built once per manager, and later calls reuse it with its sizes and
        // colours.
        if (bar == null) {
            bar = new TextView(activity);
            bar.setTextColor(Color.WHITE);
            bar.setBackgroundColor(Color.parseColor("#99000000"));
            bar.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayHelper.getInstance(activity).getSizeByMinWidth(30));
            int padding = DisplayHelper.getInstance(activity).getSizeByMinWidth(12);
            bar.setPadding(padding, padding, padding, padding);
            bar.setGravity(Gravity.CENTER);
        }
        // The bar may have been removed by hideMenuBar, so it is attached again here on a later
        // show.
        if (bar.getParent() == null) {
            decor.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        // Cancels any pending hide first, so a repeated show restarts the full 15-second period
        // instead of hiding early.
        bar.removeCallbacks(hideRunnable);
        showingGuide = !isMarqueeOpen();
        // When showingGuide is false, isMarqueeOpen has just confirmed that marqueeContent is
        // non-null with text, so getContent is safe to call.
        bar.setText(showingGuide ? GUIDE_TEXT : marqueeContent.getContent());
        UISelectedUtil.setSelected(bar, true);
        bar.setVisibility(View.VISIBLE);
        // Only the marquee hides itself. The guide stays until hideGuide or hideMenuBar is called.
        if (!showingGuide) {
            bar.postDelayed(hideRunnable, MARQUEE_SHOW_TIME);
        }
        LOG.i(TAG, "showMenuBar guide:" + showingGuide);
    }

    public void hideMenuBar() {
        if (bar == null) {
            return;
        }
        // The view is removed rather than set to GONE, and a pending auto-hide is cancelled so it
        // does not fire on a detached bar.
        bar.removeCallbacks(hideRunnable);
        ViewGroup parent = (ViewGroup) bar.getParent();
        if (parent != null) {
            parent.removeView(bar);
        }
        LOG.i(TAG, "hideMenuBar");
    }

    /**
     * Hides the bar if it shows the menu-key guide; a marquee keeps running.
     */
    public void hideGuide() {
        if (showingGuide) {
            hideMenuBar();
        }
    }
}
