/*
 * Two checkboxes write their preference as soon as they are toggled. The static isLogOpen and
 * isCloudFrame read those same keys, and both default to false when never set. The console itself
 * keeps no other state: the logcat button opens LogcatWindow on top of it, and the close button
 * dismisses it.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

/**
 * The hidden console window: switches that are kept in preferences (log output on, cloud frame
 * statistics shown on the player) and an entry to the log file viewer. The switches are read when
 * the SDK starts, so a change applies from the next start.
 */
public class LogWindow extends BaseDialog {
    /**
     * The key is shared by the log checkbox and isLogOpen, so they always show the same value.
     */
    private static final String KEY_LOG_OPEN = "log_window_log_open";
    /**
     * The key is shared by the frame checkbox and isCloudFrame.
     */
    private static final String KEY_CLOUD_FRAME = "log_window_cloud_frame";

    public LogWindow(Context context) {
        super(context);
    }

    /**
     * Opens the console; listener (may be null) is told when it closes.
     */
    public static void show(Context context, DialogInterface.OnDismissListener listener) {
        LogWindow logWindow = new LogWindow(context);
        // Set before show(), so the listener also hears a close made with back.
        logWindow.setOnDismissListener(listener);
        logWindow.show();
    }

    /**
     * @return whether log output was switched on in the console
     */
    public static boolean isLogOpen(Context context) {
        return PreferenceUitl.getInstance(context).getBoolean(KEY_LOG_OPEN, false);
    }

    /**
     * @return whether the cloud player should show its frame statistics
     */
    public static boolean isCloudFrame(Context context) {
        return PreferenceUitl.getInstance(context).getBoolean(KEY_CLOUD_FRAME, false);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_log_window;
    }

    @Override
    public void initView(View view) {
        CheckBox cbLogOpen = (CheckBox) view.findViewById(R.id.cb_log_open);
        CheckBox cbCloudFrame = (CheckBox) view.findViewById(R.id.cb_cloud_frame);
        Button btnLogcat = (Button) view.findViewById(R.id.btn_logcat);
        Button btnClose = (Button) view.findViewById(R.id.btn_close);
        // Checked state is set before the listeners are attached, so showing the saved values does
        // not write them back.
        cbLogOpen.setChecked(isLogOpen(mContext));
        cbCloudFrame.setChecked(isCloudFrame(mContext));
        cbLogOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceUitl.getInstance(mContext).saveBoolean(KEY_LOG_OPEN, isChecked);
            }
        });
        cbCloudFrame.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceUitl.getInstance(mContext).saveBoolean(KEY_CLOUD_FRAME, isChecked);
            }
        });
        btnLogcat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened over the console without closing it, so closing the log viewer returns
                // here.
                new LogcatWindow(mContext).show();
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Starts the remote's focus on the first switch.
        cbLogOpen.requestFocus();
    }
}
