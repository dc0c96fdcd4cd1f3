/*
 * Thin entry point that passes the MAC lookup to Utils with the given context and adds no logic of
 * its own.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;

/**
 * The device's MAC address, as Utils finds it (Wi-Fi, then the shell, then eth0).
 */
public class MacUtil {

    private MacUtil() {
    }

    public static String getMac(Context context) {
        return Utils.getLocalMacAddressFromWifiInfo(context);
    }
}
