/*
 * Holds the domain type and app name, which are read when the class loads and again on each
 * initDomain call. The log switch and UAT host are read fresh on every call. All reads go through
 * get, which falls back to the device property reached by reflection.
 */
package com.lordalia.stvgamesdk.plugin;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * The plug-in's local settings. Each setting is a property read by {@link #get(String, String)}:
 * a JVM system property of that name first (System.setProperty, -D), then the device's system
 * property of that name (adb shell setprop), then the default.
 */
public class AppProperty {

    /** Domain type: 0 production, 1 UAT, 2 SIT, 3 overseas (see ApiConstant). */
    public static final String KEY_DOMAIN = "stv.domain";
    /** App name sent to the backend. */
    public static final String KEY_APP_NAME = "stv.appname";
    /** "1" switches the full logs on. */
    public static final String KEY_DAT_LOG = "stv.datlog";
    /** Host (name or IP) of the UAT backend used by domain type 1. */
    public static final String KEY_UAT_HOST = "stv.uathost";

    /** The UAT host that ApiConstant names. */
    public static final String DEFAULT_UAT_HOST = "203.0.113.10";

    private static int domainType = 0;
    private static String appName = "";

    static {
        // Runs when the class loads, so getDomainType and getAppName never return unread values.
        // Later property changes take effect only after another initDomain call.
        initDomain();
    }

    private AppProperty() {
    }

    /**
     * Reads the domain type and the app name again (they are first read when the class loads).
     * The domain type is production (0) when the setting is missing or not a number.
     */
    public static void initDomain() {
        String domain = get(KEY_DOMAIN, "0");
        try {
            // Whitespace is trimmed, so " 2 " gives 2, while "abc" falls back to production. Any
            // other number, such as 7, is kept as it is.
            domainType = Integer.parseInt(domain.trim());
        } catch (NumberFormatException e) {
            domainType = 0;
        }
        appName = get(KEY_APP_NAME, "");
    }

    /**
     * Reads the log switch: "1" when the full logs are on, "0" otherwise.
     */
    public static String initDatLogPro() {
        return get(KEY_DAT_LOG, "0");
    }

    public static int getDomainType() {
        return domainType;
    }

    public static String getAppName() {
        return appName;
    }

    /**
     * The host of the UAT backend (domain type 1), by default the one ApiConstant names.
     */
    public static String getUatHost() {
        return get(KEY_UAT_HOST, DEFAULT_UAT_HOST);
    }

    public static String get(String key, String def) {
        String value = System.getProperty(key);
        // An empty JVM property counts as unset, so it never hides the device property or the
        // default.
        if (TextUtils.isEmpty(value)) {
            value = getSystemProperty(key);
        }
        return TextUtils.isEmpty(value) ? def : value;
    }

    /**
     * android.os.SystemProperties is reached by reflection. Any failure, such as running off
     * Android, returns null, so get falls back to the default.
     */
    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class);
            return (String) method.invoke(null, key);
        } catch (Throwable e) {
            return null;
        }
    }
}
