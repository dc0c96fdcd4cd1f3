/*
 * A pay channel choice for the portrait pay screen. The constructor reads the tag, icon and label
 * from XML attributes, inflates the row layout and makes the view focusable and clickable.
 * onFocusChanged then repaints it for the focused, selected or plain state. The payTag value
 * becomes the view's tag, which a click handler can read to tell the channels apart.
 */
package com.lordalia.paylib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

/**
 * Portrait form of PayTypeButton: a focusable, clickable pay channel row with an icon and a label,
 * built from the payTag, payIcon and payText XML attributes.
 */
public class PayTypeButtonPortrait extends PercentRelativeLayout {
    private String tag;
    private Drawable icon;
    private String text;
    private ImageView iv_icon;
    private TextView tv_text;

    public PayTypeButtonPortrait(Context context) {
        this(context, null);
    }

    public PayTypeButtonPortrait(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With the one-argument constructor attrs is null, so all three values come back null and
        // the row stays empty until setText and setIcon are called.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PayTypeButton);
        tag = typedArray.getString(R.styleable.PayTypeButton_payTag);
        icon = typedArray.getDrawable(R.styleable.PayTypeButton_payIcon);
        text = typedArray.getString(R.styleable.PayTypeButton_payText);
        typedArray.recycle();
        // Inflating against this view without attaching lets the root's layout attributes take
        // effect, and addView then attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pay_type_button_portrait, this, false);
        addView(view);
        iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        tv_text = (TextView) view.findViewById(R.id.tv_text);
        iv_icon.setImageDrawable(icon);
        setTag(tag);
        tv_text.setText(text);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // hasFocus is also true while a child holds focus. The background is chosen only here, so
        // a setSelected call alone shows no change until focus next moves.
        if (hasFocus()) {
            setBackgroundResource(R.drawable.tvpay_list_focus);
            tv_text.setTextColor(Color.parseColor("#FFFFFF"));
            iv_icon.setSelected(true);
        } else {
            if (isSelected()) {
                setBackgroundResource(R.drawable.tvpay_list_selected);
            } else {
                setBackgroundDrawable(null);
            }
            // Unfocused text is white at alpha 0x99, about 60 percent opacity.
            tv_text.setTextColor(Color.parseColor("#99ffffff"));
            iv_icon.setSelected(false);
        }
    }

    public void setText(String text) {
        tv_text.setText(text);
    }

    public void setIcon(int source) {
        iv_icon.setImageResource(source);
    }
}
