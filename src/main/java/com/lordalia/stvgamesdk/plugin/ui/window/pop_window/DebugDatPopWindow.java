/*
 * A grey pop window, 70% of the screen, holding one scrollable TextView. The window writes no text
 * itself; whoever shows it fills the text through getTxtDatInfo.
 */
package com.lordalia.stvgamesdk.plugin.ui.window.pop_window;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * Debug window for the plugin / app runtime information; its owner writes the text.
 */
public class DebugDatPopWindow extends BasePopWindow {
    private TextView txtDatInfo;

    public DebugDatPopWindow(Context context) {
        super(context);
    }

    @Override
    public PopWindowConfig onCreatePopWindowConfig() {
        // Uses the same default config and grey background as the other debug windows.
        return createDefaultConfig(getContext().getResources().getColor(R.color.Grey_Material_Design_600_saturation));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.pop_window_dat_debug, null);
        txtDatInfo = (TextView) view.findViewById(R.id.txt_dat_info);
        // The movement method lets long text scroll inside the TextView without a ScrollView
        // around it.
        txtDatInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
        return view;
    }

    /**
     * The view is assigned during construction, by onCreateView inside the super constructor.
     */
    public TextView getTxtDatInfo() {
        return txtDatInfo;
    }
}
