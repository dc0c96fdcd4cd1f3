/*
 * Declares what a login option tile must do: show an icon from a resource, show a title, and show
 * either of two hints. Each subclass supplies its own view.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.util.AttributeSet;

import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

/**
 * A login option tile of the touch login dialog; each kind of tile lays out its icon, title and
 * hints its own way.
 */
public abstract class LoginItem extends PercentRelativeLayout {

    /**
     * Only the three-argument constructor exists, so every subclass must pass a style attribute.
     */
    public LoginItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setIcon(int iconRes);

    public abstract void setTitle(String title);

    /**
     * Shows the hint that this option logs in as a visitor.
     */
    public abstract void showVisitorHint();

    /**
     * Shows the hint that this option was used for the last login.
     */
    public abstract void showLoginHint();
}
