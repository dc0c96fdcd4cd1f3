/*
 * A single shared instance is built per context by getInstance, and reset puts it back to its
 * default state on every call. Callers then set the message, the confirm action, and a cancel
 * listener before show(). show picks the backdrop from the static isOpenSelf each time. reset
 * touches the views found in initView, so they must be bound by the time getInstance returns the
 * box.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * The SDK's confirm box: a message with a cancel and a confirm button. The confirm button runs the
 * listener set by setPositiveButton (which closes the box itself when it wants to); cancel closes
 * it. One box per context is kept and reset each time getInstance is called.
 */
public class MyAlertDialog extends BaseDialog {
    /**
     * True when the box opens by itself over the game; false when it is opened from inside another
     * SDK window, which already darkens the screen, so this box then keeps a clear background.
     */
    public static boolean isOpenSelf = true;
    /**
     * Replaced whenever getInstance is called with a different context object. The check compares
     * references, not contents.
     */
    private static MyAlertDialog instance;

    private TextView tvMsg;
    private Button btnOk;
    private Button btnCancel;

    private MyAlertDialog(Context context) {
        super(context);
    }

    public static MyAlertDialog getInstance(Context context) {
        // A context other than the one the box was built with makes a new box, so a box is never
        // shown on a context it was not built for.
        if (instance == null || instance.mContext != context) {
            instance = new MyAlertDialog(context);
        }
        // Runs on every call, so settings from the previous use never leak into the next.
        instance.reset();
        return instance;
    }

    @Override
    public int getLayout() {
        return R.layout.alert_dialog_view;
    }

    @Override
    public void initView(View view) {
        tvMsg = (TextView) view.findViewById(R.id.tv_msg);
        btnOk = (Button) view.findViewById(R.id.btn_ok);
        btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss(), so any cancel listener set after getInstance
                // runs before the box closes.
                cancel();
            }
        });
    }

    private void reset() {
        tvMsg.setGravity(Gravity.CENTER);
        btnCancel.setVisibility(View.VISIBLE);
        // Confirm only closes the box until setPositiveButton replaces this listener. A
        // replacement listener must call dismiss() itself if the box should close.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Drops the previous user's cancel listener.
        setOnCancelListener(null);
        // Default focus is on cancel, so an accidental confirm press does nothing harmful.
        setFocusPosition(0);
    }

    @Override
    public void show() {
        // The backdrop is chosen on every show, so isOpenSelf must be set before show() to take
        // effect.
        getWindow().setBackgroundDrawable(new ColorDrawable(isOpenSelf ? getBackGroundColor() : Color.TRANSPARENT));
        super.show();
    }

    public void setAlertMes(String message) {
        // The gravity is set again in case setAlertMesLeft changed it.
        tvMsg.setGravity(Gravity.CENTER);
        tvMsg.setText(message);
    }

    /**
     * Shows a longer message aligned to the left.
     */
    public void setAlertMesLeft(String message) {
        tvMsg.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        tvMsg.setText(message);
    }

    public void setPositiveButton(View.OnClickListener listener) {
        btnOk.setOnClickListener(listener);
    }

    /**
     * Leaves only the confirm button.
     */
    public void hideCancleBtn() {
        btnCancel.setVisibility(View.GONE);
        // With cancel gone, focus must go to confirm.
        setFocusPosition(1);
    }

    /**
     * @param position 0 puts the remote's focus on cancel, 1 on confirm
     */
    public void setFocusPosition(int position) {
        // Confirm is chosen whenever cancel is not visible, whatever position is passed. For
        // example, setFocusPosition(0) after hideCancleBtn still focuses confirm.
        Button target = position == 1 || btnCancel.getVisibility() != View.VISIBLE ? btnOk : btnCancel;
        // Made focusable in touch mode too, so requestFocus is not refused on a touch-driven
        // device.
        target.setFocusable(true);
        target.setFocusableInTouchMode(true);
        target.requestFocus();
    }
}
