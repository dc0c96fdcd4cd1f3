package com.lordalia.stvgamesdk.plugin.module.sycnlogin;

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
 * The user centre's "sync account to phone" tab: a container whose own fragment stack starts with
 * the sync QR page (SyncLoginFragment), which opens its guide (SyncGuideFragment) inside it.
 */
public class SyncBoxFragment extends BaseFragment {

    private CustomRelativeLayout rootFocusView;
    private SyncLoginFragment syncLoginFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sync_box, container, false);
        rootFocusView = (CustomRelativeLayout) view.findViewById(R.id.root_focus_view);
        syncLoginFragment = new SyncLoginFragment();
        return view;
    }

    @Override
    public void onShow() {
        super.onShow();
        syncLoginFragment.setOnNextFocusViewListener(getOnNextFocusViewListener());
        if (!syncLoginFragment.isAdded()) {
            YTSFragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(rootFocusView, syncLoginFragment);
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
