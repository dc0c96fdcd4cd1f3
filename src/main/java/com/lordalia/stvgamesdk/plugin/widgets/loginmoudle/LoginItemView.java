/*
 * Builds one focusable login-option tile by inflating a portrait or landscape item layout into
 * itself, chosen from the orientation at construction, and exposes setters for its icon and title.
 * Two hint labels, visitor and login, switch between GONE and VISIBLE, and showing either one also
 * sets black text. The login hint is suppressed for channels in UserLoginEvent.notAutoLogin or
 * when ChannelUtils.isMiguLogin is true.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.business.UserLoginEvent;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

import java.util.Arrays;

public class LoginItemView extends LoginItem {
    private Context mContext;
    private ImageView iv_icon;
    private TextView tv_title;
    private TextView tv_visitor_hint;
    private TextView tv_login_hint;
    private PercentRelativeLayout item_root;



    public LoginItemView(Context context) {
        this(context, null);
    }

    public LoginItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here. Orientation is read once, at this point, to choose the
     * layout.
     */
    public LoginItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        View itemView;
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_login_touch_item_portrait, this, false);
            item_root = (PercentRelativeLayout) itemView.findViewById(R.id.item_root);
            this.setBackgroundResource(R.drawable.login_dialog_item_selector);
        } else {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_login_touch_item, this, false);
            item_root = (PercentRelativeLayout) itemView.findViewById(R.id.item_root);
            DisplayHelper.getInstance(mContext).getSizeByMinWidth(12);
            this.setBackgroundResource(R.drawable.login_dialog_item_selector);
        }

        // The item is inflated without attaching and added here, and init then looks up children
        // in it. The hint methods tolerate a layout without their labels through null checks, but
        // setIcon and setTitle do not.
        this.addView(itemView);
        init(itemView);

        // Focusable so a D-pad can select the whole tile.
        this.setFocusable(true);
    }

    private void init(View parent) {
        iv_icon = (ImageView) parent.findViewById(R.id.iv_icon);
        tv_title = (TextView) parent.findViewById(R.id.tv_title);
        tv_visitor_hint = (TextView) parent.findViewById(R.id.tv_visitor_hint);
        tv_login_hint = (TextView) parent.findViewById(R.id.tv_login_hint);
    }

    @Override
    public void setIcon(int iconRes) {
        iv_icon.setImageResource(iconRes);
    }

    @Override
    public void setTitle(String title) {
        tv_title.setText(title);
    }

    @Override
    public void showVisitorHint() {
        // Acts only when the label is GONE; an INVISIBLE label is left as it is.
        if (tv_visitor_hint != null && tv_visitor_hint.getVisibility() == View.GONE) {
            tv_visitor_hint.setVisibility(View.VISIBLE);
            tv_visitor_hint.setTextColor(getContext().getResources().getColor(R.color.Black));
        }
    }

    public void hideVisitorHint() {
        // Hides only a VISIBLE label; an INVISIBLE one stays unchanged.
        if (tv_visitor_hint != null && tv_visitor_hint.getVisibility() == View.VISIBLE) {
            tv_visitor_hint.setVisibility(View.GONE);
        }
    }

    public void hideLoginHint() {
        if (tv_login_hint != null && tv_login_hint.getVisibility() == View.VISIBLE) {
            tv_login_hint.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoginHint() {
        // On the listed channels or in the isMiguLogin mode, the hint stays as it is and a log
        // line is written instead.
        if (Arrays.asList(UserLoginEvent.notAutoLogin).contains(Launcher.mChannel) || ChannelUtils.isMiguLogin()) {
            LOG.i("loginItemView", "xielv don't need showLoginHint");
            return;
        }
        if (tv_login_hint != null && tv_login_hint.getVisibility() == View.GONE) {
            tv_login_hint.setVisibility(View.VISIBLE);
            tv_login_hint.setTextColor(getContext().getResources().getColor(R.color.Black));
        }
    }


    /**
     * StateListDrawable uses the first entry whose states match, so the empty state set must come
     * last as the fallback. Pressed, and focused while not pressed, share one colour.
     */
    private StateListDrawable getToastSelector() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        int radius = DisplayHelper.getInstance(mContext).getSizeByMinWidth(12);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, SelectorUtil.getDrawable(radius, Color.parseColor("#D5D5D5")));
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed, android.R.attr.state_focused}, SelectorUtil.getDrawable(radius, Color.parseColor("#D5D5D5")));
        stateListDrawable.addState(new int[]{}, SelectorUtil.getDrawable(radius, Color.parseColor("#cc353647")));
        return stateListDrawable;
    }
}
