package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The bind dialog's "get code" button: a 60 second {@link CountDownButton}.
 */
public class TimeButton extends CountDownButton {

    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both methods hand over to the CountDownButton's own start and cancel.
     */
    public void startTimer() {
        start();
    }

    public void clearTimer() {
        cancel();
    }
}
