/*
 * A focusable, clickable TV payment-option button. XML attributes supply a tag, an icon and a
 * label, which are stored in fields and applied to an inflated child layout. The view then
 * restyles itself whenever focus changes. Gaining focus gives a highlight background, white text
 * and a selected icon. Losing focus falls back to the selected background if the view is selected,
 * or to no background otherwise, with dimmed text. Setters let callers change the label's size,
 * color and text, the icon, and the visibility of a recommend badge after construction.
 */
package com.lordalia.paylib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

public class PayTypeButton extends PercentRelativeLayout {
    private String tag;
    private Drawable icon;
    private String text;
    private ImageView iv_icon;
    private TextView tv_text;

    public PayTypeButton(Context context) {
        this(context, null);
    }

    public PayTypeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes that are not set come back as null, so the button can start with no tag, icon
        // or text.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PayTypeButton);
        tag = typedArray.getString(R.styleable.PayTypeButton_payTag);
        icon = typedArray.getDrawable(R.styleable.PayTypeButton_payIcon);
        text = typedArray.getString(R.styleable.PayTypeButton_payText);
        typedArray.recycle();
        // The child layout is inflated without attaching and then added explicitly. initView must
        // come after the attribute reads, because it applies the icon, tag and text fields read
        // above to the child views.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pay_type_button, this, false);
        addView(view);
        initView(view);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);
    }

    private void initView(View view) {
        iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        tv_text = (TextView) view.findViewById(R.id.tv_text);
        tv_recommend = (TextView) view.findViewById(R.id.tv_recommend);
        tv_recommend.setBackgroundDrawable(SelectorUtil.
                getDrawable(DisplayHelper.getInstance(view.getContext()).getSizeByMinWidth(4), Color.parseColor("#FFE600")));
        iv_icon.setImageDrawable(icon);
        // Stores the payTag string as this view's own tag, readable through getTag().
        setTag(tag);
        tv_text.setText(text);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Checks hasFocus(), which also counts focus held by a descendant, instead of the
        // gainFocus argument.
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
            tv_text.setTextColor(Color.parseColor("#99ffffff"));
            iv_icon.setSelected(false);
        }
    }

    public void setTextSize(int size) {
        // The size is taken in raw pixels, not sp.
        tv_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setTextColor(int color) {
        tv_text.setTextColor(color);
    }

    public void setText(String text) {
        tv_text.setText(text);
    }

    public void setIcon(int source) {
        iv_icon.setImageResource(source);
    }


    private TextView tv_recommend;

    public void setRecommend(boolean recommend) {
        // INVISIBLE keeps the badge's space in the layout, so the label and icon do not shift when
        // the badge is toggled.
        tv_recommend.setVisibility(recommend ? VISIBLE : INVISIBLE);
    }
}
