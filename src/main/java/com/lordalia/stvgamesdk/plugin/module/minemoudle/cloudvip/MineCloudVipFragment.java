/*
 * Membership page reused inside the account flow: it keeps all of CloudVipFragment and only
 * changes back, which shows the account page and hides this one.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle.cloudvip;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.module.cloudvip.CloudVipFragment;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.home.MineFragment;

/**
 * The membership page opened from the account page: the membership page itself, with back
 * returning to the account page.
 */
public class MineCloudVipFragment extends CloudVipFragment {

    public MineCloudVipFragment(Context context) {
        super(context, null);
    }

    @Override
    public boolean onBackPressed() {
        YTSFragment minePage = getFragmentLayoutManager().getYTSFragment(MineFragment.class);
        YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
        if (minePage != null) {
            transaction.show(minePage, true);
        }
        // Hidden rather than removed, unlike the bind and certification pages, so the manager
        // keeps this instance and can show it again.
        transaction.hide(this);
        transaction.commit();
        return true;
    }
}
