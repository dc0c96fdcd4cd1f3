/*
 * Static helper that returns Build.BRAND, with null turned into an empty string.
 */
package com.lordalia.stvgamesdk.plugin.framework.utils;

import android.os.Build;

/**
 * Device facts.
 */
public class DeviceUtil {

    private DeviceUtil() {
    }

    /**
     * The device's brand (e.g. "Samsung", "TCL"); never null.
     */
    public static String getDeviceBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }
}
