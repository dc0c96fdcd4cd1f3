/*
 * Delegates to NetworkUtils.hasNetwork, so a null context or a failed connectivity lookup reads as
 * not connected.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;

/**
 * The login screens' name for the network check; the work is done by NetworkUtils.
 */
public class NetWorkUtil {

    private NetWorkUtil() {
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtils.hasNetwork(context);
    }
}
