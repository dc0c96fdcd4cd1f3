package com.lordalia.stvgamesdk.plugin.module.giftmoudle;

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
 * The user centre's gift tab: a container whose own fragment stack starts with the gift page
 * (GiftFragment), so pages opened from it stay inside the tab.
 */
public class GiftGroupFragment extends BaseFragment {

    private CustomRelativeLayout rootFocusView;
    private GiftFragment giftFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_gift, container, false);
        rootFocusView = (CustomRelativeLayout) view.findViewById(R.id.root_focus_view);
        giftFragment = new GiftFragment();
        return view;
    }

    @Override
    public void onShow() {
        // The children shown already get onShow from super; a newly added one gets it from add.
        super.onShow();
        giftFragment.setOnNextFocusViewListener(getOnNextFocusViewListener());
        if (!giftFragment.isAdded()) {
            YTSFragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(rootFocusView, giftFragment);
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
