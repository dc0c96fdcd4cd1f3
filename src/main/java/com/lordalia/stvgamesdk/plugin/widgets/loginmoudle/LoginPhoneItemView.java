/*
 * Inflates its own layout into itself and keeps the four child views for the setters that the list
 * owner calls for each entry. It makes itself focusable and clickable, so the whole entry, not one
 * of its children, takes focus and clicks. setGameID shows the ID line and hideID removes it, so
 * on a reused view whichever was called last wins.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

/**
 * An entry of the quick phone login list: an avatar in a ring, the phone number as title and the
 * account ID below it.
 */
public class LoginPhoneItemView extends PercentRelativeLayout {
    private ImageView ivIcon;
    private ImageView ivRing;
    private TextView tvTitle;
    private TextView tvGameId;

    public LoginPhoneItemView(Context context) {
        // Passes null attributes on, for entries built in code.
        this(context, null);
    }

    public LoginPhoneItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to root puts the inflated children directly under this view, which is why
        // findViewById below finds them.
        LayoutInflater.from(context).inflate(R.layout.layout_login_phone_item_view, this, true);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        ivRing = (ImageView) findViewById(R.id.iv_ring);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvGameId = (TextView) findViewById(R.id.tv_game_id);
        setFocusable(true);
        setClickable(true);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setGameID(String gameId) {
        // Makes the line visible again, undoing an earlier hideID on the same view.
        tvGameId.setVisibility(VISIBLE);
        tvGameId.setText(gameId);
    }

    public void hideID() {
        tvGameId.setVisibility(GONE);
    }

    public void setIcon(int resId) {
        ivIcon.setImageResource(resId);
    }

    /**
     * Loads the avatar from a URL; without one the default avatar is shown.
     */
    public void setIcon(String url) {
        if (TextUtils.isEmpty(url)) {
            // A null URL and an empty URL both fall back to the default icon.
            ivIcon.setImageResource(SubjectManager.getInstance().getDefaultIcon());
        } else {
            // Glide is given the application context, so the load is not tied to the lifecycle of
            // the activity showing this view.
            Glide.with(getContext().getApplicationContext()).load(url).into(ivIcon);
        }
    }

    /**
     * Removes the ring around the icon, for entries that show a plain picture.
     */
    public void cleanRing() {
        ivRing.setVisibility(GONE);
    }
}
