/*
 * Shows a popup that lists version code, version name and file path for the host box app and for
 * three plugin APKs. onCreatePopWindowConfig sizes and styles the window. onCreateView inflates
 * the layout and then calls init, which gets each APK's details as a Pair of path and PackageInfo
 * and writes them as key/value lines into one text view. The static helpers find an APK file and
 * parse its archive with PackageManager. When the file is absent they return a marker string and
 * an empty PackageInfo instead.
 */
package com.lordalia.stvgamesdk.plugin.ui.window.pop_window;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;

import java.io.File;
import java.lang.reflect.Field;

/**
 Description ：展示软件信息

 */
public class DebugAppboxPopWindow extends BasePopWindow {
    /**
     * File names of the plugin APKs, looked up directly under the app's internal files directory
     * by getAppFile.
     */
    public static final String KEY_APK_PLATFORM_NAME = "dex_YTSAppPlatform.apk";
    public static final String KEY_APK_GAME_NAME = "dex_native_game.apk";
    public static final String KEY_APK_CLOUD_GAME_NAME = "dex_cloud_stream_game.apk";
    public static final String APK_GENERATE_NAME_PREFIX = "dex_";

    /**
     * Holds the whole report, and is assigned in onCreateView before init writes to it.
     */
    private TextView txt_dat_info;

    public DebugAppboxPopWindow(Context context) {
        super(context);
    }

    @Override
    public PopWindowConfig onCreatePopWindowConfig() {
        PopWindowConfig popWindowConfig = new PopWindowConfig();
        popWindowConfig.setBkgColor(getContext().getResources().getColor(
                R.color.Grey_Material_Design_600_saturation));
        popWindowConfig.setAnimationStyle(R.style.DefaultPopWindowsStyle);
        popWindowConfig.setCancelByKeyBack(true);
        popWindowConfig.setEnterAndExitWithAnimation(true);
        // The window is 70% of the real screen on each axis: a 1920×1080 screen gives 1344×756
        // after the float product is truncated to int.
        int w = DensityUtil.getRealScreenWidthOfPx(getContext());
        int h = DensityUtil.getRealScreenHeightOfPx(getContext());
        popWindowConfig.setHeight((int) (h * 0.7f));
        popWindowConfig.setWidth((int) (w * 0.7f));
        popWindowConfig.setOutsideTouchable(true);
        return popWindowConfig;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        View mainView = layoutInflater.inflate(R.layout.pop_window_dat_debug, null);
        txt_dat_info = (TextView) mainView
                .findViewById(R.id.txt_dat_info);
        // init writes to txt_dat_info, so it must run after the lookup above.
        init();
        return mainView;
    }

    private void init() {
        StringBuilder sb = new StringBuilder();
        // The first block describes the host application reached by reflection and reads the APK
        // it was installed from (sourceDir). Later blocks use this window's own context and its
        // files directory.
        Context context = getBoxContext();
        appendKeyValue(sb, "AppBoxVersionCode", getAppBoxVersion(context, context.getApplicationInfo().sourceDir).second.versionCode);
        appendKeyValue(sb, "AppBoxVersionName", getAppBoxVersion(context, context.getApplicationInfo().sourceDir).second.versionName);
        appendKeyValue(sb, "AppBoxVersionPath", getAppBoxVersion(context, context.getApplicationInfo().sourceDir).first);
        sb.append("\n");
        context = getContext();
        appendKeyValue(sb, "AppPlatformCode", getAppVersion(context, KEY_APK_PLATFORM_NAME).second.versionCode);
        appendKeyValue(sb, "AppPlatformName", getAppVersion(context, KEY_APK_PLATFORM_NAME).second.versionName);
        appendKeyValue(sb, "AppPlatformPath", getAppVersion(context, KEY_APK_PLATFORM_NAME).first);
        sb.append("\n");
        appendKeyValue(sb, "AppNativeCode", getAppVersion(context, KEY_APK_GAME_NAME).second.versionCode);
        appendKeyValue(sb, "AppNativeName", getAppVersion(context, KEY_APK_GAME_NAME).second.versionName);
        appendKeyValue(sb, "AppNativePath", getAppVersion(context, KEY_APK_GAME_NAME).first);
        sb.append("\n");
        appendKeyValue(sb, "AppCloudGameCode", getAppVersion(context, KEY_APK_CLOUD_GAME_NAME).second.versionCode);
        appendKeyValue(sb, "AppCloudGameName", getAppVersion(context, KEY_APK_CLOUD_GAME_NAME).second.versionName);
        appendKeyValue(sb, "AppCloudGamePath", getAppVersion(context, KEY_APK_CLOUD_GAME_NAME).first);
        txt_dat_info.setText(sb);
    }

    private void appendKeyValue(StringBuilder stSb, String key, Object value) {
        // Produces one line such as 【 AppNativeCode 】==【 3 】, and null values print as the text
        // null through string concatenation.
        stSb.append("【 " + key + " 】==【 " + value + " 】");
        stSb.append("\n");
    }

    public static Pair<String, PackageInfo> getAppVersion(Context context, String nameCode) {
        File app = getAppFile(context, nameCode);
        // A missing file yields a marker string as the path and an empty PackageInfo, whose
        // versionCode reads 0 and versionName null, so the field reads in init still succeed.
        if (app.exists()) {
            PackageInfo packageInfo = getAppInfo(context, app.getAbsolutePath());
            return new Pair<>(app.getAbsolutePath(), packageInfo);
        }
        return new Pair<>("不存在", new PackageInfo());
    }

    public static Pair<String, PackageInfo> getAppBoxVersion(Context context, String appBoxPath) {
        // Uses the same fallback as getAppVersion, but takes a full path rather than a name under
        // the files directory.
        File app = new File(appBoxPath);
        if (app.exists()) {
            PackageInfo packageInfo = getAppInfo(context, app.getAbsolutePath());
            return new Pair<>(app.getAbsolutePath(), packageInfo);
        }
        return new Pair<>("不存在", new PackageInfo());
    }

    /**
     * 获取APK的版本信息
     *
     * @param context 上下文环境
     * @param apkPath apk的当前路径
     * @return 版本信息
     */
    public static PackageInfo getAppInfo(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        // Parses the APK file without installing it, and GET_ACTIVITIES also fills the activities
        // array of the result.
        return pm.getPackageArchiveInfo(apkPath,
                PackageManager.GET_ACTIVITIES);
    }

    /**
     * 获取路径下的apk
     *
     * @param context  上下文环境
     * @param codeName 需要获取的app的contextCode
     * @return app路径
     */
    public static File getAppFile(Context context, String codeName) {
        // For example, "dex_native_game.apk" resolves to that name inside the context's internal
        // files directory, and existence is not checked here.
        return new File(context.getFilesDir(), codeName);
    }

    /**
     * Loads a host class through Launcher.activity's class loader and reads its static
     * sApplication field. Any failure is printed and null is returned.
     */
    public Application getBoxContext() {
        Application application = null;
        try {
            String APPLICATION_NAME = "com.xy51.box.host.utils.CoreContext";
            Class<?> clazz = Launcher.activity.getClassLoader().loadClass(APPLICATION_NAME);
            Field sApplication = clazz.getDeclaredField("sApplication");
            // setAccessible lets a non-public field be read, and get(null) works because the field
            // is static.
            sApplication.setAccessible(true);
            application = (Application) sApplication.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return application;
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public static int getVersionCode(Context context) {
        PackageManager manager = context.getPackageManager();
        // code stays 0 if the package lookup throws NameNotFoundException.
        int code = 0;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }
}
