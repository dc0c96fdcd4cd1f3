/*
 * Fills BoxFragment's two hooks, the tab's layout and a new list page as the first page; the
 * stacking of pages is done by BoxFragment.
 */
package com.lordalia.stvgamesdk.plugin.module.strategy;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.core.BoxFragment;

/**
 * The user centre's strategy tab: a container whose own fragment stack holds the article list
 * and the article opened from it, so back from an article returns to the list inside the tab.
 */
public class StrategyGroupFragment extends BoxFragment<StrategyCenterFragment> {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_strategy_group;
    }

    @Override
    protected StrategyCenterFragment createFirstPage() {
        return new StrategyCenterFragment();
    }
}
