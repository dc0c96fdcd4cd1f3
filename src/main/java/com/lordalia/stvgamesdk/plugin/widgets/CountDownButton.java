/*
 * A button that disables itself after start() and counts down in whole seconds. At the end it
 * restores the text it had before and enables itself again. start() cancels any running countdown
 * first, and finishing, cancel() and detaching all end in reset().
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The "get code" button: after start() it is disabled and shows the seconds left, and when the
 * time set by init() runs out (or cancel() is called) it gets its own text back and can be pressed
 * again.
 */
public class CountDownButton extends Button {
    private long duration = 60 * 1000;
    private CountDownTimer timer;
    private CharSequence normalText;

    public CountDownButton(Context context) {
        super(context);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param millis how long one countdown lasts
     */
    public void init(long millis) {
        this.duration = millis;
    }

    public void start() {
        // Cancelling first puts the original text back, so normalText never captures a seconds
        // label from a countdown already running.
        cancel();
        normalText = getText();
        setEnabled(false);
        timer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 999 rounds up, so 59400 ms left shows "60s" and "0s" never appears while
                // time remains.
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                reset();
            }
        };
        timer.start();
    }

    /**
     * Stops a running countdown and makes the button usable again.
     */
    public void cancel() {
        if (timer != null) {
            timer.cancel();
            reset();
        }
    }


    private void reset() {
        // Clearing timer first turns a later cancel() into a no-op.
        timer = null;
        if (normalText != null) {
            setText(normalText);
        }
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        cancel();
        super.onDetachedFromWindow();
    }
}
