/*
 * Drives YTSFragmentManager directly in a Robolectric activity with pages that record their
 * callbacks, so each call can be counted. switchTo mirrors UserCenterDialog.switchNewPage and
 * tracks the current page in a field. The tests check which views stay in the container, which
 * page has focus and which page the back key reaches as pages are switched, opened over one
 * another, finished and replaced.
 */
package com.lordalia.stvgamesdk.plugin.framework.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The page stack of the user centre and the dialogs: pages added into a container, switched with
 * show/hide in one transaction (as UserCenterDialog.switchNewPage does), finished, replaced, and
 * the back key handed to the page on top.
 */
@RunWith(RobolectricTestRunner.class)
public class YTSFragmentManagerTest {

    /** A page with a plain view that records its callbacks. */
    public static class Page extends YTSFragment {
        /**
         * Every onShow, onHide, onFinish and onBackPressed call in order, so the tests can count
         * them.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * The page's answer to the back key; false unless a test sets it, so by default the page
         * lets back through.
         */
        boolean handlesBack;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
            return new FrameLayout(container.getContext());
        }

        @Override
        public void onShow() {
            calls.add("show");
            super.onShow();
        }

        @Override
        public void onHide() {
            calls.add("hide");
            super.onHide();
        }

        @Override
        public void onFinish() {
            calls.add("finish");
            super.onFinish();
        }

        @Override
        public boolean onBackPressed() {
            calls.add("back");
            return handlesBack;
        }
    }

    /**
     * Separate subclasses give pages distinct classes, which manager.finish(Class) and the stack
     * checks rely on.
     */
    public static class WalletPage extends Page {
    }

    public static class GiftPage extends Page {
    }

    public static class MessagePage extends Page {
    }

    /**
     * One manager per test, since JUnit makes a new instance for each. Each test sets container
     * before its first switchTo.
     */
    private final YTSFragmentManager manager = new YTSFragmentManager();
    private YTSFragment current;
    private FrameLayout container;

    /** UserCenterDialog.switchNewPage: show or add the page and hide the current one in one commit. */
    private void switchTo(YTSFragment page) {
        // A page already added is only shown, so its view is not added to the container a second
        // time. The current page is hidden in the same commit either way.
        YTSFragmentTransaction transaction = manager.beginTransaction();
        if (page.isAdded()) {
            transaction.show(page).hide(current);
        } else {
            transaction.add(container, page).hide(current);
        }
        transaction.commit();
        // Tracked here rather than asked of the manager, because the next switch must hide it.
        current = page;
    }

    private static boolean visible(YTSFragment page) {
        // Checks the view itself; the page's isShowing flag is asserted separately.
        return page.getView().getVisibility() == View.VISIBLE;
    }

    @Test
    public void pagesSwitchWithShowAndHideAndBackGoesToTheVisiblePageOnTop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        WalletPage wallet = new WalletPage();
        GiftPage gift = new GiftPage();

        switchTo(wallet);
        assertTrue(wallet.isAdded() && wallet.isShowing());
        assertSame(container, wallet.getView().getParent());
        assertSame(manager, wallet.getFragmentLayoutManager());

        switchTo(gift);
        assertFalse(visible(wallet));
        assertFalse(wallet.isShowing());
        assertTrue(visible(gift) && gift.isShowing());
        // Hiding keeps the wallet's view in the container, so both views remain children.
        assertEquals(2, container.getChildCount());
        assertSame(gift, manager.getFocusedFragment());

        // back: the visible page on top is asked; a hidden page is not
        wallet.handlesBack = true;
        // The gift page on top does not handle back, and the hidden wallet is not asked even
        // though it would handle it, so the manager reports false.
        assertFalse(manager.onBackPressed());
        assertTrue(gift.calls.contains("back"));
        assertFalse(wallet.calls.contains("back"));

        // switching back shows the same page again, once, without adding a second view
        switchTo(wallet);
        assertTrue(visible(wallet) && wallet.isShowing());
        assertFalse(visible(gift));
        assertEquals(2, container.getChildCount());
        // Two shows in total, one when the page was first added and one now.
        assertEquals(2, count(wallet.calls, "show"));
        assertSame(wallet, manager.getFocusedFragment());
        // The wallet is now on top and handles back, so the manager reports true.
        assertTrue(manager.onBackPressed());
        assertFalse("a page is not added twice", wallet.calls.contains("finish"));
    }

    @Test
    public void finishingPagesDownToOneAndReplacingClearsTheStack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        WalletPage wallet = new WalletPage();
        GiftPage gift = new GiftPage();
        MessagePage message = new MessagePage();
        switchTo(wallet);
        switchTo(gift);
        // a detail page opened over the gift page, and a message page opened over both
        GiftPage detail = new GiftPage();
        gift.setTag("detail-host");
        // Pages opened from a page go into the same manager and container, raising the child count
        // to four.
        gift.show(detail);
        gift.show(message);
        assertEquals(4, container.getChildCount());
        assertSame(message, manager.getFocusedFragment());
        // The lookup finds the tag set in lower case by its upper-case form.
        assertSame(gift, manager.findFragmentByTag("DETAIL-HOST"));

        // finish down to the topmost gift page: the pages above it go, the hidden wallet stays
        manager.finish(GiftPage.class);
        // The topmost GiftPage is detail, so only message, above it, is finished and leaves the
        // container. The hidden wallet below stays added.
        assertEquals(1, count(message.calls, "finish"));
        assertFalse(detail.calls.contains("finish"));
        assertFalse(message.isAdded());
        assertNull(message.getView().getParent());
        assertSame(detail, manager.getFocusedFragment());
        assertTrue(detail.isShowing());
        assertTrue(wallet.isAdded());
        assertFalse(wallet.calls.contains("finish"));

        // a page finishing itself
        detail.finish();
        assertEquals(1, count(detail.calls, "finish"));
        // Only the wallet's and the gift page's views remain, and focus returns to the gift page.
        assertEquals(2, container.getChildCount());
        assertSame(gift, manager.getFocusedFragment());

        // replace: every page is finished and only the new one is left
        MessagePage fresh = new MessagePage();
        // Every page in the manager is finished, the hidden wallet included, and the new page's
        // view becomes the only child.
        manager.switchNewPage(fresh);
        assertTrue(wallet.calls.contains("finish"));
        assertTrue(gift.calls.contains("finish"));
        assertEquals(1, container.getChildCount());
        assertSame(fresh.getView(), container.getChildAt(0));
        assertSame(fresh, manager.getFocusedFragment());
    }

    /**
     * Counts exact matches of one callback name.
     */
    private static int count(List<String> calls, String name) {
        int n = 0;
        for (String call : calls) {
            if (call.equals(name)) {
                n++;
            }
        }
        return n;
    }
}
