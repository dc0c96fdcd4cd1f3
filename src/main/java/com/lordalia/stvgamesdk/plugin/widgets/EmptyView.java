/*
 * A placeholder for an empty list. It inflates a portrait or landscape layout and exposes setData
 * to fill its picture and text. Both layouts must contain iv_empty and tv_empty, because setData
 * uses them without checks.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;

/**
 * Shown in place of an empty list: a picture and a line of text set with setData.
 */
public class EmptyView extends RelativeLayout {
    private ImageView ivEmpty;
    private TextView tvEmpty;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Orientation is read only here, so a view built in one orientation keeps that layout
        // after a rotation.
        int layout = DeviceState.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT
                ? R.layout.layout_empty_view_portrait : R.layout.layout_empty_view;
        LayoutInflater.from(context).inflate(layout, this, true);
        ivEmpty = (ImageView) findViewById(R.id.iv_empty);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        // Focusable so a page with nothing else to focus can still hold the remote's focus.
        setFocusable(true);
    }

    public void setData(int imageRes, String text) {
        ivEmpty.setImageResource(imageRes);
        tvEmpty.setText(text);
    }
}
