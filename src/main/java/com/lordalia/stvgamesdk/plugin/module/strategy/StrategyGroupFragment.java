package com.lordalia.stvgamesdk.plugin.module.strategy;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;

/**
 * The user centre's strategy tab: a container whose own fragment stack holds the article list
 * and the article opened from it, so back from an article returns to the list inside the tab.
 */
public class StrategyGroupFragment extends BaseFragment {

    private CustomRelativeLayout rootFocusView;
    private StrategyCenterFragment strategyCenterFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_strategy_group, container, false);
        rootFocusView = (CustomRelativeLayout) view.findViewById(R.id.root_focus_view);
        strategyCenterFragment = new StrategyCenterFragment();
        return view;
    }

    @Override
    public void onShow() {
        super.onShow();
        strategyCenterFragment.setOnNextFocusViewListener(getOnNextFocusViewListener());
        if (!strategyCenterFragment.isAdded()) {
            YTSFragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(rootFocusView, strategyCenterFragment);
            transaction.commit();
        }
    }

    @Override
    public View getFirstFocusView() {
        YTSFragment focused = getChildFragmentManager().getFocusedFragment();
        return focused != null ? focused.getFirstFocusView() : super.getFirstFocusView();
    }

    @Override
    public boolean requestTargetFocus() {
        View view = getFirstFocusView();
        return view != null && view.requestFocus();
    }
}
