/*
 * A single-button page: each click builds and shows a new GameBoosterWindow, and the button takes
 * first focus. Pressing left moves focus out through the next-focus listener, and every other
 * direction returns the focused view.
 */
package com.lordalia.stvgamesdk.plugin.module.gboost;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.GameBoosterWindow;

/**
 * The user centre's game booster page: what the booster does and the button that opens the
 * booster window, where the speed is set.
 */
public class GBoostFragment extends BaseFragment {

    private Button btnOpen;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gboost, container, false);
        CustomRelativeLayout rootFocusView = (CustomRelativeLayout) view.findViewById(R.id.root_focus_view);
        btnOpen = (Button) view.findViewById(R.id.btn_open_booster);
        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new window is created on every click and no reference to it is kept.
                new GameBoosterWindow(mContext).show();
            }
        });
        rootFocusView.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                // Without a next-focus listener, left behaves like every other direction and
                // returns the focused view.
                if (direction == View.FOCUS_LEFT && getOnNextFocusViewListener() != null) {
                    return getOnNextFocusViewListener().nextFocusView();
                }
                return focused;
            }
        });
        return view;
    }

    @Override
    public View getFirstFocusView() {
        return btnOpen;
    }
}
