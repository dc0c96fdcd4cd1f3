/*
 * Inflates its row layout, then applies any left or right text and colours given as XML attributes
 * on top of the layout's defaults. After that, the public setters change the same child views. The
 * row makes itself focusable and clickable, so a D-pad OK press reaches the listener installed by
 * setOnItemClickListener.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * A row of the "mine" and settings pages: a label on the left, a value and an arrow on the right.
 * The texts and colours come from the UserMineItem attributes and can be changed in code; clicks
 * are reported through OnItemClickListener.
 */
public class UserMineItem extends PercentRelativeLayout {
    private TextView tvLeft;
    private TextView tvRight;
    private ImageView ivArrow;

    public UserMineItem(Context context) {
        this(context, null);
    }

    public UserMineItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_user_mine_item, this, true);
        tvLeft = (TextView) findViewById(R.id.tv_left);
        tvRight = (TextView) findViewById(R.id.tv_right);
        ivArrow = (ImageView) findViewById(R.id.iv_arrow);
        // attrs is null when the row is built in code through the one-argument constructor, and
        // then the layout's own texts and colours stay.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UserMineItem);
            String left = a.getString(R.styleable.UserMineItem_text_left);
            String right = a.getString(R.styleable.UserMineItem_text_right);
            // Only an attribute that is actually present replaces the text from the layout.
            if (left != null) {
                tvLeft.setText(left);
            }
            if (right != null) {
                tvRight.setText(right);
            }
            // hasValue is checked because the fallback colour 0 is fully transparent, so an absent
            // attribute would otherwise make the text invisible.
            if (a.hasValue(R.styleable.UserMineItem_text_left_color)) {
                tvLeft.setTextColor(a.getColor(R.styleable.UserMineItem_text_left_color, 0));
            }
            if (a.hasValue(R.styleable.UserMineItem_text_right_color)) {
                tvRight.setTextColor(a.getColor(R.styleable.UserMineItem_text_right_color, 0));
            }
            // Returns the TypedArray for reuse, so it must come after the last read from it.
            a.recycle();
        }
        // Focusable so the D-pad can reach the row, and clickable so the OK key fires its click
        // listener.
        setFocusable(true);
        setClickable(true);
    }

    public void setLeftText(String text) {
        tvLeft.setText(text);
    }

    /**
     * Shows the left label in bold, for the row that should stand out.
     */
    public void setTitleTextBold() {
        // Sets the bold flag on the TextView's paint directly. invalidate then forces a redraw
        // with the changed paint.
        tvLeft.getPaint().setFakeBoldText(true);
        tvLeft.invalidate();
    }

    public void setRightText(String text) {
        tvRight.setText(text);
    }

    public String getRightText() {
        return tvRight.getText().toString();
    }

    public void setRightTextColor(int color) {
        tvRight.setTextColor(color);
    }

    /**
     * Also makes the arrow visible again, which undoes an earlier hideRightArrow.
     */
    public void setRightArrow(int resId) {
        ivArrow.setVisibility(VISIBLE);
        ivArrow.setImageResource(resId);
    }

    public void hideRightArrow() {
        ivArrow.setVisibility(GONE);
    }

    /**
     * A click on this row calls the listener with the given view, normally the row itself.
     */
    public void setOnItemClickListener(final View view, final OnItemClickListener listener) {
        // Replaces any click listener set earlier on this row. The listener always receives the
        // captured view, not the view that was clicked, and with a null listener clicks are simply
        // swallowed.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(view);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View view);
    }
}
