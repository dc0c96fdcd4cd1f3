/*
 * A placeholder page that IMBoxFragment shows while the group id is still empty. It inflates its
 * layout, turns on the LoadingLayout's loading background and offers its root view as the focus
 * target.
 */
package com.lordalia.stvgamesdk.plugin.module.im;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.ui.LoadingLayout;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;

public class IMLoadingFragment extends BaseFragment {


    private CustomRelativeLayout root_focus_view;
    private LoadingLayout fastEnter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tim_loadingx, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        root_focus_view = view.findViewById(R.id.root_focus_view);
        fastEnter = view.findViewById(R.id.fastEnter);
        // The loading background is shown as soon as the view is built, with no later call turning
        // it off.
        fastEnter.showLoadingViewBg();
    }

    @Override
    public View getFirstFocusView() {
        // Focus goes to the root view, because the page has no interactive control.
        return this.root_focus_view;
    }

}
