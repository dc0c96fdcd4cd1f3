/*
 * Answers how the package runs by reading string settings through AppProperty; apart from forceTV,
 * each setting is read again on every call. The run type chosen for the next launch is saved in
 * the plug-in preferences. The is... methods compare setting values. getLauncherType combines the
 * package kind and box kind with the saved run type, and switchLauncherType or setLowPowerCache
 * write that run type. The class also holds a process-wide current SDK type string and can check
 * whether a package is installed.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.AppProperty;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

/**
 * How the game package is run, read from the host's settings (see {@link AppProperty#get}: a JVM
 * system property, then the device property of the same name).
 * <ul>
 * <li>{@link #KEY_CLOUD_TYPE}: "cloud_stream" in the stream (player) app, "cloud" inside the
 * cloud instance, empty for a local game;</li>
 * <li>{@link #KEY_CLOUD_PROP}: the package kind, e.g. "sub_pack" or "sub_pack_stream" (sub-package
 * that can also be streamed) or "phone_pack";</li>
 * <li>{@link #KEY_BOX_PROP}: the box kind, e.g. "appbox".</li>
 * </ul>
 * The run type chosen by the user or the FPS check (native or cloud) is kept in the plug-in's
 * preferences under "runType" ("nativeApp" / "cloud"), where FpsCheckManager reads it.
 */
public class CloudUtil {
    private static final String TAG = "CloudUtil";

    public static final String KEY_CLOUD_TYPE = "stv.cloudtype";
    public static final String KEY_CLOUD_PROP = "stv.cloudprop";
    public static final String KEY_BOX_PROP = "stv.boxprop";
    public static final String KEY_CLOUD_CHANNEL = "stv.cloudchannel";
    public static final String KEY_FORCE_TV = "stv.forcetv";
    public static final String KEY_DOUBLE_PRICE = "stv.doubleprice";
    public static final String KEY_RES_VERSION = "stv.resversion";
    /** Manifest meta-data naming the cloud platform a cloud build was made for. */
    public static final String META_CLOUD_CHANNEL = "CLOUD_CHANNEL";

    public static final String CLOUD_TYPE_STREAM = "cloud_stream";
    public static final String CLOUD_TYPE_CLOUD = "cloud";
    public static final String RUN_TYPE_KEY = "runType";
    public static final String RUN_TYPE_NATIVE = "nativeApp";
    public static final String RUN_TYPE_CLOUD = "cloud";

    /** Non-zero forces the TV layout whatever the device looks like. */
    public static int forceTV = readInt(KEY_FORCE_TV, 0);

    /**
     * Never null: the setter maps null to "", and clearSdkType resets the value to "".
     */
    private static String currentSdkType = "";

    private CloudUtil() {
    }

    public static String getCloudType() {
        return AppProperty.get(KEY_CLOUD_TYPE, "");
    }

    /** The local player app that streams the game from the cloud. */
    public static boolean isStreamApp() {
        return CLOUD_TYPE_STREAM.equals(getCloudType());
    }

    /** Running inside the cloud instance. */
    public static boolean isCloud() {
        return CLOUD_TYPE_CLOUD.equals(getCloudType());
    }

    public static String getCloudPropert() {
        return AppProperty.get(KEY_CLOUD_PROP, "");
    }

    public static String getBoxCloudProp() {
        return AppProperty.get(KEY_BOX_PROP, "");
    }

    /** A sub-package whose resources are downloaded after install. */
    public static boolean isSubPackage() {
        // The prefix match counts both "sub_pack" and "sub_pack_stream"; unlike isPhonePackage, it
        // is case-sensitive.
        return getCloudPropert().startsWith("sub_pack");
    }

    public static boolean isPhonePackage() {
        return "phone_pack".equalsIgnoreCase(getCloudPropert());
    }

    public static boolean isSupprotDoublePrice() {
        // Only the exact text "1" enables this; an unset value falls back to "0".
        return "1".equals(AppProperty.get(KEY_DOUBLE_PRICE, "0"));
    }

    public static int getResVersion() {
        // Read again on every call, unlike forceTV.
        return readInt(KEY_RES_VERSION, 0);
    }

    /**
     * The cloud platform (e.g. "haimayun_cloud", "aliyun_cloud", "yuntian_cloud",
     * "huaweiyun_cloud"): the setting wins, then the package's meta-data; never null.
     */
    public static String getChannelName(Context context) {
        // The setting takes priority; the manifest meta-data is read only when the setting is
        // empty.
        String channel = AppProperty.get(KEY_CLOUD_CHANNEL, "");
        if (TextUtils.isEmpty(channel) && context != null) {
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle meta = info.metaData;
                // get rather than getString, so a meta-data value stored as a number still comes
                // back as its text through String.valueOf.
                if (meta != null && meta.get(META_CLOUD_CHANNEL) != null) {
                    channel = String.valueOf(meta.get(META_CLOUD_CHANNEL));
                }
            } catch (Exception e) {
                // Any failure, including a NameNotFoundException, is only logged and leaves the
                // channel as "".
                LOG.i(TAG, "getChannelName: " + e.getMessage());
            }
        }
        return channel == null ? "" : channel;
    }

    /**
     * -1 when the package cannot switch between native and cloud start (neither a streamable
     * sub-package nor an app box), else 0 for native and 1 for cloud.
     */
    public static int getLauncherType() {
        // A "sub_pack" package with an empty box kind gives -1; "SUB_PACK_STREAM" also passes,
        // because both comparisons ignore case.
        if (!"sub_pack_stream".equalsIgnoreCase(getCloudPropert())
                && !"appbox".equalsIgnoreCase(getBoxCloudProp())) {
            return -1;
        }
        // Uses Launcher.activity as the context; when nothing is saved yet the default is native,
        // so the first launch returns 0.
        String runType = PreferenceUitl.getInstance(Launcher.activity).getString(RUN_TYPE_KEY, RUN_TYPE_NATIVE);
        return RUN_TYPE_CLOUD.equals(runType) ? 1 : 0;
    }

    /**
     * 0 starts the next launch natively, 1 in the cloud.
     */
    public static void switchLauncherType(int type) {
        LOG.i(TAG, "switchLauncherType:" + type);
        // Any value other than 1, including -1, saves the native run type.
        setLowPowerCache(type == 1);
    }

    /**
     * Records the run type: true (a low-power device) runs in the cloud, false natively.
     */
    public static void setLowPowerCache(boolean cloud) {
        PreferenceUitl.getInstance(Launcher.activity).saveString(RUN_TYPE_KEY, cloud ? RUN_TYPE_CLOUD : RUN_TYPE_NATIVE);
    }

    public static void setCurrentSdkType(String sdkType) {
        currentSdkType = sdkType == null ? "" : sdkType;
    }

    public static String getCurrentSdkType() {
        return currentSdkType;
    }

    public static void clearSdkType() {
        currentSdkType = "";
    }

    public static boolean isInstallApp(Context context, String packageName) {
        // A null context or an empty name returns false without asking the package manager.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // An installed package returns its info; an unknown name throws NameNotFoundException,
            // which is caught below as false.
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static int readInt(String key, int def) {
        try {
            // trim accepts " 3 " as 3; text such as "abc" falls back to def.
            return Integer.parseInt(AppProperty.get(key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
