/*
 * Collects facts about the device and the host app. An instance bound to a context supplies the
 * phone id. Static methods read Build fields and resources, or pass through to
 * GetAppInformationUtils and DensityUtil, and raw byte counts are turned into readable sizes with
 * Formatter. The lookups that can fail return "" instead of null.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;

/**
 * Facts about the device and the host app.
 */
public class DeviceState {

    /**
     * Used only by getPhoneId. get() builds a new instance on every call, so nothing is cached
     * between calls.
     */
    private final Context context;

    private DeviceState(Context context) {
        this.context = context;
    }

    public static DeviceState get(Context context) {
        return new DeviceState(context);
    }

    /**
     * The phone's device id where the system still gives it (phone-state permission, before
     * Android 10), otherwise the ANDROID_ID.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getPhoneId() {
        String id = null;
        // Both conditions gate the call. From API 29 getDeviceId is no longer available to
        // ordinary apps, and without READ_PHONE_STATE it throws SecurityException. The surrounding
        // catch still absorbs any other failure.
        if (Build.VERSION.SDK_INT < 29 && ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    id = tm.getDeviceId();
                }
            } catch (Exception e) {
                LOG.e("DeviceState", "getDeviceId: " + e.getMessage());
            }
        }
        // An empty device id, not only a null one, also falls back to ANDROID_ID.
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Never returns null: when ANDROID_ID is missing too, callers get "".
        return id == null ? "" : id;
    }

    /**
     * The host app's label.
     */
    public static String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getApplicationInfo();
            CharSequence label = context.getPackageManager().getApplicationLabel(info);
            // Any exception from the package manager also yields "", so callers never see a
            // failure.
            return label == null ? "" : label.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE.
     */
    public static int getOrientation(Context context) {
        // Reads the configuration current at call time. The value is a Configuration orientation
        // constant.
        return context.getResources().getConfiguration().orientation;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        // Returns the same value as getPhoneModel.
        return Build.MODEL;
    }

    /**
     * The Android release, e.g. "9".
     */
    public static String getOsVersionCode() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The system build's display name.
     */
    public static String getOsCodeBuildVersionName() {
        return Build.DISPLAY;
    }

    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    public static String getRadioVersion() {
        String radio = Build.getRadioVersion();
        return radio == null ? "" : radio;
    }

    /**
     * Total RAM, formatted ("1.95 GB").
     */
    public static String getTotalMemory(Context context) {
        // GetAppInformationUtils.getTotalMemory gives a raw number that is formatted here.
        // getAvailMemory below already returns a String, so it is passed through unformatted.
        return Formatter.formatFileSize(context, GetAppInformationUtils.getTotalMemory(context));
    }

    /**
     * Available RAM, formatted.
     */
    public static String getFreeMemory(Context context) {
        return GetAppInformationUtils.getAvailMemory(context);
    }

    /**
     * The internal storage's size, formatted: "totalSpace" for the total, "availableSpace" for
     * what is free.
     */
    public static String getInternalSpace(Context context, String type) {
        long[] rom = GetAppInformationUtils.getRomMemroy();
        // The array is read as {total, available}. Any type other than "availableSpace", including
        // null, gives the total.
        long bytes = "availableSpace".equals(type) ? rom[1] : rom[0];
        return Formatter.formatFileSize(context, bytes);
    }

    /**
     * Free internal storage (where the resources are unpacked) in megabytes.
     */
    public static long getAvailableSpace() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Integer division truncates: 1,572,863 bytes (just under 1.5 MB) gives 1.
        return stat.getAvailableBytes() / (1024 * 1024);
    }

    public static String getCpuString() {
        return GetAppInformationUtils.getCpuInfo();
    }

    /**
     * The screen diagonal in inches.
     */
    public static double getScreenInches(Context context) {
        return DensityUtil.getScreenSize(context);
    }

    /**
     * The real screen resolution, "width x height" in pixels, e.g. "1920x1080".
     */
    public static String getScreenScale(Context context) {
        // Width comes first and the two numbers are joined by "x" with no spaces.
        return DensityUtil.getRealScreenWidthOfPx(context) + "x" + DensityUtil.getRealScreenHeightOfPx(context);
    }
}
