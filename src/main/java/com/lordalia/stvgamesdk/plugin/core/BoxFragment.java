/*
 * Hosts a tab's pages in its own child fragment stack: onCreateView inflates the container and
 * makes the first page, and onShow adds that page into root_focus_view the first time the tab is
 * shown. Focus requests go to whichever child the child manager reports as focused, so a page
 * inside the tab takes focus rather than the container itself.
 */
package com.lordalia.stvgamesdk.plugin.core;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;

/**
 * A user centre tab that is a container: its own fragment stack starts with the tab's first page,
 * so the pages opened from it come and go inside the tab, and focus goes to the page on top.
 */
public abstract class BoxFragment<T extends YTSFragment> extends BaseFragment {

    /**
     * The view the first page is added into; it is set in onCreateView, and onShow relies on it.
     */
    private CustomRelativeLayout rootFocusView;
    protected T firstPage;

    /** The container's layout, holding a CustomRelativeLayout root_focus_view. */
    protected abstract int getLayoutId();

    protected abstract T createFirstPage();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        rootFocusView = (CustomRelativeLayout) view.findViewById(R.id.root_focus_view);
        // A new page is made on every view creation, so a rebuilt view gets a page that is not yet
        // added, and onShow adds it.
        firstPage = createFirstPage();
        return view;
    }

    @Override
    public void onShow() {
        // The children shown already get onShow from super; a newly added one gets it from add.
        super.onShow();
        // Set on every show, so the first page passes focus on to the same view this container was
        // told to pass it to.
        firstPage.setOnNextFocusViewListener(getOnNextFocusViewListener());
        // Keeps the same page from being added twice when the tab is shown again.
        if (!firstPage.isAdded()) {
            YTSFragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(rootFocusView, firstPage);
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
        // A null view gives false rather than an exception.
        View view = getFirstFocusView();
        return view != null && view.requestFocus();
    }
}
