/*
 * Shows a pointer image over the activity's decor view and drives it from the remote.
 * pointerAnalysis parses a scene message and then adds or removes the view on the UI thread.
 * keyAction moves the pointer on D-pad presses, and on OK release tap sends a down/up touch pair
 * to the activity at the pointer. One shared instance holds the view, the showing flag and the x/y
 * position, so keyAction does nothing until a show message has arrived, and hide clears everything
 * again.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import org.json.JSONObject;

/**
 * The simulated mouse for games that need touches on a TV: a pointer drawn over the game that the
 * D-pad moves; OK taps the game where the pointer is. The game turns it on and off with a
 * "showPointer" scene message.
 */
public class Pointer {
    private static final String TAG = "Pointer";
    /**
     * Created eagerly; every caller shares the one pointer view and position.
     */
    private static final Pointer INSTANCE = new Pointer();
    /**
     * Distance of one D-pad press in dp; keyAction scales it by screen density, so at density 2.0
     * one press moves 48 px.
     */
    private static final int STEP_DP = 24;
    private ImageView pointerView;
    private boolean showing;
    /**
     * Pointer position in decor-view pixels; it is both where the image's top-left corner sits and
     * where tap touches.
     */
    private float x;
    private float y;

    private Pointer() {
    }

    public static Pointer getInstance() {
        return INSTANCE;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Reads a message such as {"showPointer":1} (or true) and shows or hides the pointer.
     */
    public void pointerAnalysis(String data) {
        boolean show;
        try {
            // opt gives null for a missing key, which becomes the text "null" and so hides the
            // pointer; non-JSON or null data throws and is only logged, leaving the pointer as it
            // is.
            Object value = new JSONObject(data).opt("showPointer");
            String text = String.valueOf(value);
            show = "1".equals(text) || "true".equalsIgnoreCase(text);
        } catch (Exception e) {
            LOG.i(TAG, "bad pointer message:" + data);
            return;
        }
        final Activity activity = Launcher.activity;
        if (activity == null) {
            return;
        }
        final boolean target = show;
        // Adding and removing views must happen on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (target) {
                    show(activity);
                } else {
                    hide();
                }
            }
        });
    }

    private void show(Activity activity) {
        // Without this check a second show message would add a second image.
        if (showing) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        pointerView = new ImageView(activity);
        pointerView.setImageResource(R.drawable.icon_pointer);
        decor.addView(pointerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // Starts at the centre of the decor view; move(0, 0) then applies the translation and
        // clamps it.
        x = decor.getWidth() / 2f;
        y = decor.getHeight() / 2f;
        move(0, 0);
        showing = true;
    }

    private void hide() {
        if (pointerView != null && pointerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) pointerView.getParent()).removeView(pointerView);
        }
        pointerView = null;
        showing = false;
    }

    /**
     * Moves the pointer with the D-pad and taps with OK.
     */
    public void keyAction(KeyEvent event) {
        if (!showing || pointerView == null) {
            return;
        }
        float step = STEP_DP * pointerView.getResources().getDisplayMetrics().density;
        int keyCode = event.getKeyCode();
        // Moves happen on key down, so key repeats from a held button keep moving the pointer; the
        // tap waits for OK to be released. All other keys are ignored.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                move(-step, 0);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                move(step, 0);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                move(0, -step);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                move(0, step);
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP
                && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
            tap();
        }
    }

    private void move(float dx, float dy) {
        ViewGroup parent = (ViewGroup) pointerView.getParent();
        // Clamped to the parent's size: with width 1920, x 1900 and a step of 48, x becomes
        // min(1920, 1948) = 1920.
        x = Math.max(0, Math.min(parent.getWidth(), x + dx));
        y = Math.max(0, Math.min(parent.getHeight(), y + dy));
        pointerView.setTranslationX(x);
        pointerView.setTranslationY(y);
    }

    private void tap() {
        Activity activity = Launcher.activity;
        if (activity == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // Both events share the down time and the up is stamped 50 ms later; the activity
        // dispatches them as an ordinary touch at the pointer position.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        activity.dispatchTouchEvent(down);
        activity.dispatchTouchEvent(up);
        // The events come from the MotionEvent pool and are returned once they have been
        // dispatched.
        down.recycle();
        up.recycle();
    }
}
