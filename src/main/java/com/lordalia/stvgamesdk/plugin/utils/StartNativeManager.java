/*
 * Singleton that caches, as a Boolean, whether CloudUtil reports a launcher type other than -1. A
 * null Boolean marks a status not yet worked out, and the getter fills it in on first use.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Activity;

import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;

/**
 * Whether the game can switch to the native (local) start: only packages that carry both starts
 * (a streamable sub-package or an app box) can.
 */
public class StartNativeManager {

    private static final String TAG = "StartNativeManager";

    private static StartNativeManager instance;

    private Boolean startNativeStatus;

    private StartNativeManager() {
    }

    public static synchronized StartNativeManager getInstance() {
        if (instance == null) {
            instance = new StartNativeManager();
        }
        return instance;
    }

    /**
     * Works the status out for this package and keeps it.
     */
    public void checkGameStartNativeStatus(Activity activity) {
        // Overwrites any earlier result, so calling it again reads the launcher type anew.
        startNativeStatus = CloudUtil.getLauncherType() != -1;
        LOG.i(TAG, "start native status:" + startNativeStatus);
    }

    /**
     * The status found by checkGameStartNativeStatus, worked out now if it has not run.
     */
    public boolean getIsStartNativeStatus() {
        if (startNativeStatus == null) {
            checkGameStartNativeStatus(null);
        }
        // Unboxes the Boolean, which the check above has just set if it was null.
        return startNativeStatus;
    }
}
