/*
 * Thin logging facade: both i overloads pass straight to LOG.i, and the one-argument form uses the
 * fixed framework tag.
 */
package com.lordalia.stvgamesdk.plugin.framework.utils;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * Short logging calls of the framework code; they go to the plug-in's {@link LOG}.
 */
public class Logger {

    private static final String TAG = "YTS";

    private Logger() {
    }

    public static void i(String msg) {
        LOG.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        LOG.i(tag, msg);
    }
}
