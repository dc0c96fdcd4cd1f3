/*
 * Compound view that inflates the portrait or landscape layout of the personal information column
 * once, in its constructor. It exposes only the top bar, so the owning dialog can set its title
 * and back action.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * Left column of the personal information dialog, holding its top bar (title and the way back).
 */
public class PersonalLeftLayout extends PercentRelativeLayout {

    private ScoreTopBarLayout topBarLayout;

    public PersonalLeftLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Orientation is read once here; rotating later does not change the inflated layout.
        int layout = DeviceState.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT
                ? R.layout.layout_personal_left_portrait : R.layout.layout_personal_left;
        View view = LayoutInflater.from(context).inflate(layout, this, false);
        addView(view);
        topBarLayout = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
    }

    public ScoreTopBarLayout getTopBarLayout() {
        return topBarLayout;
    }
}
