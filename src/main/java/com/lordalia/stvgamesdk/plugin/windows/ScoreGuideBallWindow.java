/*
 * A content-sized window docked at the middle of the right edge, with no dimming. show checks and
 * sets a static flag, so only the first show in a process displays the ball. Clicking the ball
 * swaps it for the user centre on its "points" item.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * A small ball at the side of the screen that points a player who has not paid yet to the points
 * centre; pressing it opens that page of the user centre. The guide is offered at most once per
 * run: once it was shown, or the check decided against it, setShowScoreGuide marks it done.
 */
public class ScoreGuideBallWindow extends BaseDialog {
    /**
     * Static, so it spans every instance for the life of the process.
     */
    private static boolean scoreGuideDone;

    public ScoreGuideBallWindow(Context context) {
        super(context);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        getWindow().setAttributes(lp);
        // Without dimming, the game behind stays fully visible around the ball.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Marks the score guide as handled for this run.
     */
    public static void setShowScoreGuide() {
        scoreGuideDone = true;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_guide_ball;
    }

    @Override
    public void initView(View view) {
        View ball = view.findViewById(R.id.iv_guide_ball);
        ball.setFocusable(true);
        ball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed before the user centre opens, so the ball is gone behind it.
                dismiss();
                UserCenterDialog.showSelectItem("points", false);
            }
        });
    }

    @Override
    public int getBackGroundColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public void show() {
        if (scoreGuideDone) {
            return;
        }
        // Marked before showing, so any later instance's show returns at once.
        setShowScoreGuide();
        super.show();
    }
}
