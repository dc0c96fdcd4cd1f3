/*
 * A BoxFragment whose first page is a new MineFragment, created in createFirstPage inside the
 * fragment_mine_box layout. refreshOnSwitch brings the tab back to that page.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle.home;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.core.BoxFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentManager;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;

/**
 * The user centre's account tab: a container whose own fragment stack starts with the account
 * page (MineFragment); the pages the account page opens (personal info, bindings, membership...)
 * come and go inside it.
 */
public class MineBoxFragment extends BoxFragment<MineFragment> {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_box;
    }

    @Override
    protected MineFragment createFirstPage() {
        return new MineFragment();
    }

    /**
     * Called when the account row is chosen again while this tab is open: any page opened from the
     * account page closes, and the account page shows with fresh data.
     */
    public void refreshOnSwitch() {
        // Does nothing before the first page exists or while it is not attached.
        if (firstPage == null || !firstPage.isAdded()) {
            return;
        }
        YTSFragmentManager manager = getChildFragmentManager();
        YTSFragment top = manager.getFocusedFragment();
        // With no page above it, the account page reloads through getServerInfo.
        if (top == null || top == firstPage) {
            firstPage.getServerInfo();
            return;
        }
        YTSFragmentTransaction transaction = manager.beginTransaction();
        // Only the focused page is removed, and the account page is shown in the same transaction.
        // getServerInfo is not called on this path.
        transaction.remove(top);
        transaction.show(firstPage, true);
        transaction.commit();
    }
}
