/*
 * Builds a horizontal title row in code. It holds a single-line white title that takes the
 * remaining width and an icon at the right edge that stays hidden until an image is set.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.common.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title row of the IM pages: the title text and an optional right icon with its click action.
 */
public class TitleBarLayout extends LinearLayout {
    private TextView titleView;
    private ImageView rightIcon;

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        // Zero width with weight 1 makes the title fill the space the icon leaves, which pushes
        // the icon to the right edge.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightIcon = new ImageView(context);
        // GONE rather than invisible, so the title has the full width until setRightIcon shows the
        // icon.
        rightIcon.setVisibility(GONE);
        rightIcon.setFocusable(true);
        addView(rightIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setRightIcon(int resId) {
        rightIcon.setImageResource(resId);
        rightIcon.setVisibility(VISIBLE);
    }

    /**
     * A listener set before setRightIcon gets no clicks until the icon is made visible.
     */
    public void setOnRightClickListener(View.OnClickListener listener) {
        rightIcon.setOnClickListener(listener);
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }
}
