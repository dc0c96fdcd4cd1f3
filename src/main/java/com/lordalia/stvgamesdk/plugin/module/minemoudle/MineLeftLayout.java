/*
 * Compound view that inflates its portrait or landscape layout once, in the constructor. It
 * exposes setters that the account screens call to fill the top bar, avatar, nickname, user ID,
 * membership badge and the two time lines. Until set, the avatar is the default from
 * SubjectManager and the badge is hidden.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.CircleImageView;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * Left column of the account dialogs: the top bar, the user's avatar, nickname and ID, and the
 * membership or play-time lines.
 */
public class MineLeftLayout extends PercentRelativeLayout {

    private ScoreTopBarLayout topBarLayout;
    private CircleImageView ivUserIcon;
    private TextView tvNickname;
    private TextView tvUserId;
    private ImageView ivVip;
    private TextView tvSingleTime;
    private TextView tvSingleDay;

    public MineLeftLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Orientation is read only here, so a later rotation does not swap the layout of an
        // existing view.
        int layout = DeviceState.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT
                ? R.layout.layout_mine_left_portrait : R.layout.layout_mine_left;
        // Inflated against this view but not attached, so its layout params are built for this
        // parent; addView then adds it as the child.
        View view = LayoutInflater.from(context).inflate(layout, this, false);
        addView(view);
        topBarLayout = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        ivUserIcon = (CircleImageView) view.findViewById(R.id.iv_user_icon);
        tvNickname = (TextView) view.findViewById(R.id.tv_nickname);
        tvUserId = (TextView) view.findViewById(R.id.tv_user_id);
        ivVip = (ImageView) view.findViewById(R.id.iv_vip);
        tvSingleTime = (TextView) view.findViewById(R.id.tv_single_time);
        tvSingleDay = (TextView) view.findViewById(R.id.tv_single_day);
        ivUserIcon.setImageResource(SubjectManager.getInstance().getDefaultIcon());
        ivVip.setVisibility(GONE);
    }

    public ScoreTopBarLayout getTopBarLayout() {
        return topBarLayout;
    }

    public void setTvNickname(String nickname) {
        tvNickname.setText(nickname);
    }

    public void setTvNicknameColor(int color) {
        tvNickname.setTextColor(color);
    }

    public void setTvUserId(String userId) {
        tvUserId.setText(userId);
    }

    /**
     * An empty url keeps the default avatar.
     */
    public void setIvUserIcon(String url) {
        // An empty or null url returns early and leaves whatever is shown. That is the default
        // avatar only if no image was loaded before.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Glide is bound to the application context, so the load is not tied to the lifecycle of
        // the hosting screen; centerCrop fills the round view.
        Glide.with(getContext().getApplicationContext()).load(url).centerCrop().into(ivUserIcon);
    }

    public void setVipVisible(boolean visible) {
        ivVip.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * @param isVip a member's line is drawn in the membership colour
     */
    public void setSingleTime(String text, boolean isVip) {
        // Each call makes the line visible; nothing here hides it again.
        tvSingleTime.setVisibility(VISIBLE);
        tvSingleTime.setText(text);
        // Members get the vip_color resource, everyone else plain white.
        tvSingleTime.setTextColor(isVip ? getResources().getColor(R.color.vip_color) : Color.WHITE);
    }

    public void setSingleDay(String text) {
        tvSingleDay.setVisibility(VISIBLE);
        tvSingleDay.setText(text);
    }
}
