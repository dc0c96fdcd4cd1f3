/*
 * Inflates item_loading_bg and starts out hidden; callers then show or hide it using one of three
 * state codes. Showing and hiding also pass the background ImageView to PlayerLoading for the
 * picture, while the text line is set here from the state.
 */
package com.lordalia.stvgamesdk.plugin.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerLoading;

/**
 * The cover over a cloud game while it starts: the loading picture from the server and a line that
 * says how far the start has got. It is taken away once the game's first frame has shown.
 */
public class PlayerBackgroundLayout extends FrameLayout {
    /**
     * Connecting to the cloud.
     */
    public static final int STATE_CONNECTING = 0;
    /**
     * The game's first frame has arrived.
     */
    public static final int STATE_FIRST_FRAME = 1;
    /**
     * A cloud machine has been assigned.
     */
    public static final int STATE_ASSIGNED = 2;
    private ImageView ivBg;
    private TextView tvMessage;

    public PlayerBackgroundLayout(Context context) {
        this(context, null);
    }

    public PlayerBackgroundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_loading_bg, this, true);
        ivBg = (ImageView) findViewById(R.id.iv_loading_bg);
        tvMessage = (TextView) findViewById(R.id.tv_loading_msg);
        // Hidden straight after inflation, so it appears only once showLoadingViewBg is called.
        setVisibility(GONE);
    }

    /**
     * Shows the cover with the message for the given state.
     */
    public void showLoadingViewBg(int state) {
        setVisibility(VISIBLE);
        PlayerLoading.getInstance().showLoadingView(ivBg);
        setPlayerBgMassage(state);
    }

    /**
     * Can also be called alone while the cover is visible, to move the text on without touching
     * the picture. The constants are not in start order, so the text follows the constant, not its
     * numeric value.
     */
    public void setPlayerBgMassage(int state) {
        switch (state) {
            case STATE_FIRST_FRAME:
                tvMessage.setText("即将进入游戏...");
                break;
            case STATE_ASSIGNED:
                tvMessage.setText("正在启动云端游戏...");
                break;
            case STATE_CONNECTING:
            // Any unknown state, for example 5, shows the same text as STATE_CONNECTING.
            default:
                tvMessage.setText("正在连接云端服务器...");
                break;
        }
    }

    public void hideLoadingViewBg() {
        // PlayerLoading gets the ImageView before the cover is hidden, which reverses the order
        // used when showing.
        PlayerLoading.getInstance().hideLoadingView(ivBg);
        setVisibility(GONE);
    }
}
