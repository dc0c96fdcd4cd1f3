/*
 * Answers connectivity questions from the active NetworkInfo. Every public method goes through
 * getActiveNetworkInfo, which returns null when the context or the service is missing or the
 * lookup throws, and each caller treats null as no connection.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state of the device.
 */
public class NetworkUtils {

    /**
     * The kind of connection, with the value sent as netType.
     */
    public enum NetworkState {
        NONE(0), WIFI(1), MOBILE(2), ETHERNET(3), OTHER(4);

        private final int value;

        NetworkState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private NetworkUtils() {
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        // The application context is used for the service lookup, so the ConnectivityManager is
        // not tied to an activity.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        // The call can throw, for example SecurityException without the network-state permission,
        // and that is reported as no network.
        try {
            return manager.getActiveNetworkInfo();
        } catch (Exception e) {
            LOG.e("NetworkUtils", "getActiveNetworkInfo: " + e.getMessage());
            return null;
        }
    }

    /**
     * Whether a connection is up.
     */
    public static boolean hasNetwork(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // An active network that is still connecting does not count.
        return info != null && info.isConnected();
    }

    public static NetworkState getNetworkState(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return NetworkState.NONE;
        }
        // Any other transport, for example Bluetooth or VPN, maps to OTHER.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkState.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkState.MOBILE;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkState.ETHERNET;
            default:
                return NetworkState.OTHER;
        }
    }

    /**
     * {type name (with the sub type for mobile), extra info}; {"none", ""} without a connection.
     */
    public static String[] getNetworkDetailState(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return new String[]{"none", ""};
        }
        String detail = info.getTypeName();
        // For mobile the subtype is appended, for example type "MOBILE" with subtype "LTE" gives
        // "MOBILE_LTE".
        if (info.getType() == ConnectivityManager.TYPE_MOBILE && info.getSubtypeName() != null) {
            detail = detail + "_" + info.getSubtypeName();
        }
        String extra = info.getExtraInfo();
        // A null extra becomes "", so both array cells are always non-null.
        return new String[]{detail, extra == null ? "" : extra};
    }
}
