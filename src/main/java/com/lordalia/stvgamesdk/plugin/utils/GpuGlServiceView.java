/*
 * Reads the device's GL ES version text from the ActivityManager's configuration, and returns an
 * empty string when the service or the configuration is missing.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

/**
 * The GPU's OpenGL ES support.
 */
public class GpuGlServiceView {

    private GpuGlServiceView() {
    }

    /**
     * The highest OpenGL ES version the device supports, e.g. "3.2"; "" when unknown.
     */
    public static String getMaxOpenGlVersion(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return "";
        }
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        // getGlEsVersion builds the "major.minor" text from the configuration's packed
        // reqGlEsVersion value.
        return info == null ? "" : info.getGlEsVersion();
    }
}
