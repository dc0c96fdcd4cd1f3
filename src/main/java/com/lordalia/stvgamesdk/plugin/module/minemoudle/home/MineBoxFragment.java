package com.lordalia.stvgamesdk.plugin.module.minemoudle.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentManager;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;

/**
 * The user centre's account tab: a container whose own fragment stack starts with the account
 * page (MineFragment); the pages the account page opens (personal info, bindings, membership...)
 * come and go inside it.
 */
public class MineBoxFragment extends BaseFragment {

    private CustomRelativeLayout rootFocusView;
    private MineFragment mineFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_box, container, false);
        rootFocusView = (CustomRelativeLayout) view.findViewById(R.id.root_focus_view);
        mineFragment = new MineFragment();
        return view;
    }

    @Override
    public void onShow() {
        super.onShow();
        mineFragment.setOnNextFocusViewListener(getOnNextFocusViewListener());
        if (!mineFragment.isAdded()) {
            YTSFragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(rootFocusView, mineFragment);
            transaction.commit();
        }
    }

    /**
     * Called when the account row is chosen again while this tab is open: any page opened from the
     * account page closes, and the account page shows with fresh data.
     */
    public void refreshOnSwitch() {
        if (mineFragment == null || !mineFragment.isAdded()) {
            return;
        }
        YTSFragmentManager manager = getChildFragmentManager();
        YTSFragment top = manager.getFocusedFragment();
        if (top == null || top == mineFragment) {
            mineFragment.getServerInfo();
            return;
        }
        YTSFragmentTransaction transaction = manager.beginTransaction();
        transaction.remove(top);
        transaction.show(mineFragment, true);
        transaction.commit();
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
