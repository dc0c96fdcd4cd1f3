/*
 * Popup with a single "enter game" button, anchored near the bottom of an activity. A static
 * reference to the instance on screen lets show replace an older button and lets dissmissEnterBtn
 * clear it from anywhere. Pressing the button only calls the callback; closing the popup is left
 * to the code that receives it.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * The "enter game" button shown over the game after a TV login: the game is told about the login
 * only when the player presses it (EnterIntoGameCallback.onNext). Only one such button is up at a
 * time.
 */
public class EnterIntoGame extends PopupWindow {
    /**
     * Shared by all instances; cleared by dismiss only when it still points at the instance being
     * dismissed.
     */
    private static EnterIntoGame current;
    private EnterIntoGameCallback callback;

    public EnterIntoGame(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_enter_into_game, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable so the remote's keys reach the button, and clicks outside do not close it.
        setFocusable(true);
        setOutsideTouchable(false);
        Button btnEnter = (Button) view.findViewById(R.id.btn_enter);
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup stays open after the press; the callback decides whether to dismiss
                // it.
                if (callback != null) {
                    callback.onNext();
                }
            }
        });
    }

    public void setCallback(EnterIntoGameCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows the button at the bottom centre of the activity, replacing one already shown.
     */
    public void show(Activity activity) {
        // Nothing is shown for a missing or finishing activity, and in that case any older button
        // stays up.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dissmissEnterBtn();
        current = this;
        // The bottom offset is a tenth of the screen height, e.g. 1080 px gives 108 px.
        int bottom = activity.getResources().getDisplayMetrics().heightPixels / 10;
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, bottom);
        // Focus is requested after showing so OK on the remote presses the button straight away.
        getContentView().findViewById(R.id.btn_enter).requestFocus();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The check keeps an older instance being dismissed from clearing the reference to a newer
        // one.
        if (current == this) {
            current = null;
        }
    }

    /**
     * Takes away the button if one is showing, e.g. on logout.
     */
    public static void dissmissEnterBtn() {
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
        // Cleared even when the stored popup is no longer showing, so a stale reference never
        // survives this call.
        current = null;
    }

    public interface EnterIntoGameCallback {
        void onNext();
    }
}
