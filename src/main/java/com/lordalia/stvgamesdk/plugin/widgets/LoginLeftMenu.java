/*
 * One entry of a left-hand login menu, inflated from a layout with an icon, a label and a hidden
 * "last login" badge. The whole item takes focus and clicks, so it can be reached by remote or by
 * touch. The setters change its parts, and showLoastLogin makes the badge visible; nothing hides
 * it again.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * A button of the TV login dialog's left menu: an icon and a label over a background, with a
 * "last login" badge that showLoastLogin reveals.
 */
public class LoginLeftMenu extends PercentRelativeLayout {
    private ImageView ivIcon;
    private TextView tvText;
    private TextView tvLastLogin;

    public LoginLeftMenu(Context context) {
        this(context, null);
    }

    public LoginLeftMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_login_left_menu, this, true);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        tvText = (TextView) findViewById(R.id.tv_text);
        tvLastLogin = (TextView) findViewById(R.id.tv_last_login);
        // The badge starts hidden whatever the layout says.
        tvLastLogin.setVisibility(GONE);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);
    }

    public void setText(String text) {
        tvText.setText(text);
    }

    public void setIconImageResource(int resId) {
        // 0 is not a valid resource id, so these setters keep the current icon or background when
        // given 0.
        if (resId != 0) {
            ivIcon.setImageResource(resId);
        }
    }

    public void setBackgroundRes(int resId) {
        if (resId != 0) {
            setBackgroundResource(resId);
        }
    }

    /**
     * Marks this login method as the one used last time.
     */
    public void showLoastLogin() {
        tvLastLogin.setVisibility(VISIBLE);
    }
}
