/*
 * Eagerly created singleton. closeDialog dismisses the user centre only when CloudUtil reports the
 * stream app and does nothing otherwise, so callers can call it unconditionally.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

/**
 * In the stream app the user centre is opened over the running stream; once a dialog opened from
 * it is done, the user centre is closed so the stream is in front again.
 */
public class StreamDialogHelper {
    private static final StreamDialogHelper instance = new StreamDialogHelper();

    private StreamDialogHelper() {
    }

    public static StreamDialogHelper getInstance() {
        return instance;
    }

    public void closeDialog() {
        if (CloudUtil.isStreamApp()) {
            UserCenterDialog.dismissUserCenter();
        }
    }
}
