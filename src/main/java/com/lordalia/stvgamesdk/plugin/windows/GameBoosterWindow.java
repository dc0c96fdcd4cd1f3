/*
 * The window maps a SeekBar's zero-based progress onto a speed of 1 to MAX_SPEED. Progress comes
 * from the drag bar or from the minus and plus buttons, which both just move the bar. Every
 * progress change goes through setSpeed, which saves the value, updates the label, and sends the
 * speed to Launcher. On open the bar is set from the saved speed before the listener is attached,
 * so opening the window sends nothing.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

/**
 * The game booster: a speed bar from 1x to {@link #MAX_SPEED}x with minus and plus buttons. Each
 * change is kept and handed to the host game as a {"gameSpeed": n} plug-in message, the same way
 * the booster version is announced.
 */
public class GameBoosterWindow extends BaseDialog {
    private static final String KEY_SPEED = "game_booster_speed";
    /**
     * The bar's max is MAX_SPEED - 1, so progress 0..4 stands for 1x..5x.
     */
    private static final int MAX_SPEED = 5;
    private SeekBar sbSpeed;
    private TextView tvSpeed;

    public GameBoosterWindow(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_game_booster;
    }

    @Override
    public void initView(View view) {
        sbSpeed = (SeekBar) view.findViewById(R.id.sb_speed_progress);
        tvSpeed = (TextView) view.findViewById(R.id.tv_speed);
        sbSpeed.setMax(MAX_SPEED - 1);
        // Defaults to 1x when nothing has been saved. A saved 3 becomes progress 2 on the next
        // line.
        int speed = PreferenceUitl.getInstance(mContext).getInt(KEY_SPEED, 1);
        sbSpeed.setProgress(speed - 1);
        showSpeed(speed);
        // Attached only after the initial setProgress, so restoring the saved speed does not save
        // it again or message the game.
        sbSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Covers drags and the button clicks alike, since the buttons only call
                // setProgress. For example, progress 4 gives setSpeed(5).
                setSpeed(progress + 1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        view.findViewById(R.id.iv_speed_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Math.max keeps progress from going below 0, which is 1x.
                sbSpeed.setProgress(Math.max(0, sbSpeed.getProgress() - 1));
            }
        });
        view.findViewById(R.id.iv_speed_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Capped at getMax(), so the plus button never goes past MAX_SPEED.
                sbSpeed.setProgress(Math.min(sbSpeed.getMax(), sbSpeed.getProgress() + 1));
            }
        });
        sbSpeed.requestFocus();
    }

    @Override
    public int getBackGroundColor() {
        // A half-transparent black backdrop over the game.
        return Color.parseColor("#99000000");
    }

    /**
     * The saved value is what initView restores next time. The message is the Gson form of
     * GameSpeed, whose only field gives the key gameSpeed.
     */
    private void setSpeed(int speed) {
        PreferenceUitl.getInstance(mContext).saveInt(KEY_SPEED, speed);
        showSpeed(speed);
        Launcher.getInstance().onPluginMessage(GsonUtil.bean2Json(new GameSpeed(speed)));
    }

    private void showSpeed(int speed) {
        tvSpeed.setText(speed + "倍速");
    }

    /**
     * Only a shape for GsonUtil.bean2Json, so the field name is the JSON key and must not be
     * renamed.
     */
    private static class GameSpeed {
        private final int gameSpeed;

        GameSpeed(int gameSpeed) {
            this.gameSpeed = gameSpeed;
        }
    }
}
