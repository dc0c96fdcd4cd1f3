/*
 * Supplies BoxFragment with the container layout and with a first page; each call to
 * createFirstPage builds a fresh GiftFragment.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.core.BoxFragment;

/**
 * The user centre's gift tab: a container whose own fragment stack starts with the gift page
 * (GiftFragment), so pages opened from it stay inside the tab.
 */
public class GiftGroupFragment extends BoxFragment<GiftFragment> {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_gift;
    }

    @Override
    protected GiftFragment createFirstPage() {
        return new GiftFragment();
    }
}
