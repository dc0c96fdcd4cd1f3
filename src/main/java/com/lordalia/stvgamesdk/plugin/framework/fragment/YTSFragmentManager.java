package com.lordalia.stvgamesdk.plugin.framework.fragment;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelStoreOwner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.ListIterator;
import java.util.Map;

/**
 * Tracks fragments and their root views in an insertion-ordered map under a root ViewGroup set by
 * setUp, treating the last entry as the topmost. beginTransaction hands that same map to each
 * YTSFragmentTransactionImpl, and show, switchNewPage and finish are one-step transactions built
 * on it. Every query and cascade walks a snapshot of the entries from newest to oldest, and most
 * of them only act on entries whose view is VISIBLE. setUp must run before show, switchNewPage or
 * dispatchKeyEvent, because they use mRoot.
 */
public class YTSFragmentManager {
    private static final String TAG = "FragmentManager";
    private ViewGroup mRoot;
    /**
     * Insertion order stands for stacking order (oldest first); every transaction receives this
     * same map rather than a copy.
     */
    private LinkedHashMap<YTSFragment, View> fragmentMap = new LinkedHashMap<>();
    /**
     * Only stored and exposed through the protected getter; nothing in this class reads it.
     */
    private ViewModelStoreOwner commonStoreOwner;

    public void setUp(ViewGroup overlayView) {
        mRoot = overlayView;
    }

    public ViewGroup getRoot() {
        return mRoot;
    }

    /**
     * Sends onHide to each visible fragment, newest first, but removes nothing and leaves the map
     * intact.
     */
    public void release() {
        // Iterating a copy keeps the loop intact if callbacks change the map, and starting the
        // iterator at size lets hasPrevious walk from the newest entry back to the oldest.
        ListIterator<Map.Entry<YTSFragment, View>> iterator = new ArrayList<>(fragmentMap.entrySet()).listIterator(fragmentMap.size());
        while (iterator.hasPrevious()) {
            Map.Entry<YTSFragment, View> previous = iterator.previous();
            View view = previous.getValue();
            if (view.getVisibility() == View.VISIBLE) {
                YTSFragment ytsFragment = previous.getKey();
                ytsFragment.onHide();
            }

        }
    }

    public void switchNewPage(YTSFragment ytsFragment) {
        YTSFragmentTransaction ytsFragmentTransaction = beginTransaction();
        // Replace is used here, unlike show, which only adds on top.
        ytsFragmentTransaction.replace(mRoot, ytsFragment);
        ytsFragmentTransaction.commit();
    }

    /**
     * Returns the newest fragment whose view is VISIBLE and whose container is null or VISIBLE, or
     * null if none qualifies. For example, if the top fragment's view is visible but its container
     * is GONE, it is skipped and the next entry is checked.
     */
    public YTSFragment getFocusedFragment() {
        YTSFragment focusedFragment = null;
        ListIterator<Map.Entry<YTSFragment, View>> iterator = new ArrayList<>(fragmentMap.entrySet()).listIterator(fragmentMap.size());
        while (iterator.hasPrevious()) {
            Map.Entry<YTSFragment, View> previous = iterator.previous();
            View view = previous.getValue();
            YTSFragment ytsFragment = previous.getKey();
            boolean isYtsFragment = true;
            if (ytsFragment.getContainerView() != null
                    && ytsFragment.getContainerView().getVisibility() != View.VISIBLE) {
                isYtsFragment = false;
            }
            if (view.getVisibility() == View.VISIBLE
                    && isYtsFragment) {
                focusedFragment = previous.getKey();
                break;
            }
        }
        return focusedFragment;
    }

    public void show(YTSFragment ytsFragment) {
        YTSFragmentTransaction ytsFragmentTransaction = beginTransaction();
        ytsFragmentTransaction.add(mRoot, ytsFragment);
        ytsFragmentTransaction.commit();
    }

    public void finish(YTSFragment ytsFragment) {
        YTSFragmentTransaction ytsFragmentTransaction = beginTransaction();
        ytsFragmentTransaction.remove(ytsFragment);
        ytsFragmentTransaction.commit();
    }

    /**
     * Queues removal of each visible fragment, newest first, until one whose exact class equals
     * intercept is found; that one is queued for show and the walk stops. Hidden entries are
     * skipped. With A visible, B hidden and C visible and intercept A.class, C is removed, B is
     * left alone and A is shown. If nothing matches, every visible fragment is removed. Subclasses
     * never match because the check uses ==.
     */
    public void finish(Class intercept) {
        ListIterator<Map.Entry<YTSFragment, View>> iterator = new ArrayList<>(fragmentMap.entrySet()).listIterator(fragmentMap.size());
        YTSFragmentTransaction ytsFragmentTransaction = beginTransaction();
        while (iterator.hasPrevious()) {
            Map.Entry<YTSFragment, View> previous = iterator.previous();
            View view = previous.getValue();
            if (view.getVisibility() != View.VISIBLE) {
                continue;
            }
            YTSFragment ytsFragment = previous.getKey();
            if (ytsFragment.getClass() == intercept) {
                ytsFragmentTransaction.show(ytsFragment);
                break;
            }
            ytsFragmentTransaction.remove(ytsFragment);
        }
        // All queued steps are applied together by a single commit.
        ytsFragmentTransaction.commit();
    }

    /**
     * Matches the exact class regardless of visibility and returns the newest match, or null.
     */
    public YTSFragment getYTSFragment(Class intercept) {
        ListIterator<Map.Entry<YTSFragment, View>> iterator = new ArrayList<>(fragmentMap.entrySet()).listIterator(fragmentMap.size());
        while (iterator.hasPrevious()) {
            Map.Entry<YTSFragment, View> previous = iterator.previous();
            YTSFragment ytsFragment = previous.getKey();
            if (ytsFragment.getClass() == intercept) {
                return ytsFragment;
            }
        }
        return null;
    }

    public YTSFragment findFragmentByTag(String tag) {
        // A null or empty tag matches nothing; other tags are compared without regard to case,
        // newest first.
        if (TextUtils.isEmpty(tag)) return null;
        ListIterator<Map.Entry<YTSFragment, View>> iterator = new ArrayList<>(fragmentMap.entrySet()).listIterator(fragmentMap.size());
        while (iterator.hasPrevious()) {
            Map.Entry<YTSFragment, View> previous = iterator.previous();
            YTSFragment ytsFragment = previous.getKey();
            if (ytsFragment.getTag().equalsIgnoreCase(tag)) {
                return ytsFragment;
            }
        }
        return null;
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key events go to the last child of mRoot, the one drawn on top, whether or not it is
        // tracked in fragmentMap; with no children the event is reported as unhandled.
        if (mRoot.getChildCount() > 0) {
            View view = mRoot.getChildAt(mRoot.getChildCount() - 1);
            return view.dispatchKeyEvent(event);
        }
        return false;
    }

    public void setCommonStoreOwner(ViewModelStoreOwner commonStoreOwner) {
        this.commonStoreOwner = commonStoreOwner;
    }

    public boolean onBackPressed() {
        ListIterator<Map.Entry<YTSFragment, View>> iterator = new ArrayList<>(fragmentMap.entrySet()).listIterator(fragmentMap.size());
        while (iterator.hasPrevious()) {
            Map.Entry<YTSFragment, View> previous = iterator.previous();
            YTSFragment ytsFragment = previous.getKey();
            // Each entry's children get the first chance, even when the fragment itself is hidden;
            // the fragment is only asked if its view is VISIBLE, and the first true ends the walk.
            if (ytsFragment.getChildFragmentManager().onBackPressed()) {
                return true;
            }
            View view = previous.getValue();
            if (view.getVisibility() == View.VISIBLE && ytsFragment.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    protected ViewModelStoreOwner getCommonStoreOwner() {
        return commonStoreOwner;
    }

    public YTSFragmentTransaction beginTransaction() {
        // Each call returns a new transaction over the shared map.
        return new YTSFragmentTransactionImpl(this, fragmentMap);
    }

    /**
     * Re-shows only the entries whose view is VISIBLE; YTSFragment.onShow calls this on its child
     * manager.
     */
    public void onShow() {
        ListIterator<Map.Entry<YTSFragment, View>> iterator = new ArrayList<>(fragmentMap.entrySet()).listIterator(fragmentMap.size());
        while (iterator.hasPrevious()) {
            Map.Entry<YTSFragment, View> previous = iterator.previous();
            YTSFragment ytsFragment = previous.getKey();
            View view = previous.getValue();
            if (view.getVisibility() == View.VISIBLE) {
                ytsFragment.onShow();
            }
        }
    }

    public void onHide() {
        ListIterator<Map.Entry<YTSFragment, View>> iterator = new ArrayList<>(fragmentMap.entrySet()).listIterator(fragmentMap.size());
        while (iterator.hasPrevious()) {
            Map.Entry<YTSFragment, View> previous = iterator.previous();
            YTSFragment ytsFragment = previous.getKey();
            View view = previous.getValue();
            if (view.getVisibility() == View.VISIBLE) {
                ytsFragment.onHide();
            }
        }
    }

    /**
     * Only visible fragments receive onFinish; hidden ones are not finished, and the map is not
     * cleared.
     */
    public void onFinish() {
        ListIterator<Map.Entry<YTSFragment, View>> iterator = new ArrayList<>(fragmentMap.entrySet()).listIterator(fragmentMap.size());
        while (iterator.hasPrevious()) {
            Map.Entry<YTSFragment, View> previous = iterator.previous();
            YTSFragment ytsFragment = previous.getKey();
            View view = previous.getValue();
            if (view.getVisibility() == View.VISIBLE) {
                ytsFragment.onFinish();
            }
        }
    }

}
