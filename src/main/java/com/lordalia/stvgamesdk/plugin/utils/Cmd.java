/*
 * Runs chmod as a separate process through Runtime.exec and blocks the calling thread until that
 * process exits.
 */
package com.lordalia.stvgamesdk.plugin.utils;

/**
 * Shell commands the plug-in runs on its own files.
 */
public class Cmd {

    private static final String TAG = "Cmd";

    /**
     * Runs "chmod mode path" and waits for it; a failure is only logged.
     */
    public static void chmod(String mode, String path) {
        try {
            // The array form passes mode and path as single arguments without a shell, so spaces
            // in the path need no quoting. A non-zero exit code is logged, not thrown.
            int code = Runtime.getRuntime().exec(new String[]{"chmod", mode, path}).waitFor();
            LOG.i(TAG, "chmod " + mode + " " + path + " -> " + code);
        } catch (Exception e) {
            LOG.i(TAG, "chmod failed: " + e.getMessage());
        }
    }
}
