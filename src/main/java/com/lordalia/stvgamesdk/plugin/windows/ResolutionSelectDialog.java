/*
 * Hosts a SwitchResolutionFragment in the fl_container of its own layout, under a back bar that
 * closes the window. Focus is wired so that leaving the fragment lands on the bar.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.fragment.OnNextFocusViewListener;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.module.switchresolution.SwitchResolutionFragment;

/**
 * Picture quality of the cloud stream as a window of its own: the user centre's quality page
 * under a back bar.
 */
public class ResolutionSelectDialog extends BaseDialog {
    /**
     * Kept as a field so the fragment's focus callback can reach the bar after initView returns.
     */
    private ScoreTopBarLayout topBar;

    public ResolutionSelectDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_resolution_select;
    }

    @Override
    public void initView(View view) {
        topBar = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        topBar.setTitleAndAction("画质调整", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        SwitchResolutionFragment fragment = new SwitchResolutionFragment();
        fragment.setOnNextFocusViewListener(new OnNextFocusViewListener() {
            @Override
            public View nextFocusView() {
                // The fragment asks this for the view to focus next; the answer is the bar's first
                // focusable view.
                return topBar.getFirstFocusView();
            }
        });
        YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
        transaction.add((ViewGroup) view.findViewById(R.id.fl_container), fragment, true);
        transaction.commit();
    }

    @Override
    public int getBackGroundColor() {
        // Zero alpha, so the window itself draws no backdrop.
        return Color.parseColor("#00000000");
    }
}
