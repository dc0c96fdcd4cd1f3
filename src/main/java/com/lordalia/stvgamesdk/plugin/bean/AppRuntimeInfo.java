/*
 * Gathers the app's runtime facts into one text block of key-value lines: versions, app ID and
 * channel, config switches, server hosts and run mode. addAppInfo builds the block with
 * appendKeyValue, logs it, stores it in preferences and adds it to LogRuntime as a log entry.
 * getRuntimeinfo reads the stored copy back, so it stays empty until addAppInfo has run while
 * Launcher.activity was set. getYTSHostVersion and getHMYEnv read static fields by reflection and
 * fall back to a default value on any failure.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import android.content.Context;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.constant.PluginConstants;
import com.lordalia.stvgamesdk.plugin.core.PluginFrameworkInfo;
import com.lordalia.stvgamesdk.plugin.net.LogRuntime;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.GameConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.Utils;

import java.io.Serializable;
import java.lang.reflect.Field;

public class AppRuntimeInfo implements Serializable {

    private Context mContext;
    /**
     * 应用运行信息的存储键
     */
    private static final String RUNTIMEINFO = "AppRuntimeInfo";

    public AppRuntimeInfo(Context context) {
        mContext = context;
    }

    /**
     * Lines appear in the stored and logged text in the order of these calls. The preference copy
     * is written only when Launcher.activity is non-null, but the LogRuntime entry is added either
     * way.
     */
    public void addAppInfo() {
        StringBuilder stringBuilder = new StringBuilder();
        appendKeyValue(stringBuilder, "AppVersionCode", Utils.appVersionCode(mContext));
        appendKeyValue(stringBuilder, "AppVersionName", Utils.appVersionName(mContext));
        appendKeyValue(stringBuilder, "PackageName", mContext.getPackageName());
        appendKeyValue(stringBuilder, "YTS版本", getYTSHostVersion());
        appendKeyValue(stringBuilder, "Dat版本", PluginConstants.SDK_VERSION_NAME);
        appendKeyValue(stringBuilder, "AppID", Launcher.mAppId);
        appendKeyValue(stringBuilder, "Channel", Launcher.mChannel);
        appendKeyValue(stringBuilder, "GameZip版本", GameConfigManager.getInstance().getCurrentVersion());
        appendKeyValue(stringBuilder, "应用类型", getAppType());
        appendKeyValue(stringBuilder, "招商支付开关", DatConfigManager.getInstance().isZhaoShangPayOpen());
        appendKeyValue(stringBuilder, "是否支持微信小程序", DatConfigManager.getInstance().hasWXLaunchMiniProgram());
        appendKeyValue(stringBuilder, "游戏服务器域名", ApiConstant.HOST_USER);
        appendKeyValue(stringBuilder, "用户中心服域名", ApiConstant.USER_IP);
        appendKeyValue(stringBuilder, "登录服务器域名", ApiConstant.USER_LOGIN);
        appendKeyValue(stringBuilder, "轮询服务器域名", ApiConstant.USER_PULSE);
        appendKeyValue(stringBuilder, "云游戏服务域名", ApiConstant.USER_CLOUD);
        appendKeyValue(stringBuilder, "支付后台服域名", ApiConstant.BASE_URL);
        // The run-mode line depends on CloudUtil.isStreamApp(): true gives the stream-environment
        // label, and false gives the full-package label.
        if (CloudUtil.isStreamApp()) {
            appendKeyValue(stringBuilder, "当前运行模式", "播流环境");
        } else {
            appendKeyValue(stringBuilder, "当前运行模式", "整包环境");
        }

        LOG.all(stringBuilder.toString());

        if (Launcher.activity != null) {
            PreferenceUitl.getInstance(Launcher.activity).saveString(RUNTIMEINFO, stringBuilder.toString());
        }

        {

            LogBean logBean = new LogBean("应用信息面板");
            logBean.setContent(stringBuilder.toString());
            logBean.setSb(new StringBuffer());
            logBean.appendLog(stringBuilder.toString());

            LogRuntime.getInstance().addLog(logBean);

        }

    }

    /**
     * Returns "" when Launcher.activity is null. Otherwise it returns what PreferenceUitl holds
     * under RUNTIMEINFO, with "" passed as the default.
     */
    public static String getRuntimeinfo() {

        if (Launcher.activity != null) {
            return PreferenceUitl.getInstance(Launcher.activity).getString(RUNTIMEINFO, "");
        } else {
            return "";
        }
    }

    /**
     * Reads the static IS_TEST field of the named class by reflection: true gives the test label
     * and false the production label. A missing class or field, or a null value that fails to
     * unbox, is caught and leaves the unknown label.
     */
    public static String getHMYEnv() {
        String text = "未知";
        try {

            Class cls = Class.forName("com.lordalia.cloud.Constant");

            Field field = cls.getField("IS_TEST");

            Object obj = field.get(null);

            if ((Boolean) obj) {
                text = "测试环境";
            } else {
                text = "正式环境";
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
        return text;

    }


    /**
     * 应用类型
     */
    private String getAppType() {
        return CloudUtil.getCloudPropert();
    }

    /**
     * Writes one line per call, with a newline at the end. For example, key AppID and value 42
     * give 【 AppID 】==【 42 】. A null value prints as "null".
     */
    private void appendKeyValue(StringBuilder builder, String key, Object value) {
        builder.append("【 " + key + " 】" + "==" + "【 " + value + " 】");
        builder.append("\n");
    }

    /**
     * Tries the static YTSHostVersion string on the named class. If loading throws, or the value
     * is null or empty, it returns PluginFrameworkInfo.getFrameworkVersionName() instead.
     */
    public static String getYTSHostVersion() {
        String value = "";
        try {
            Class clzss = Class.forName("com.lordalia.ysdk.BuildConfig");

            Field f = clzss.getField("YTSHostVersion");

            value = (String) f.get(null);
        } catch (Throwable t) {

        }
        if (!TextUtils.isEmpty(value)) {
            return value;
        } else {
            return PluginFrameworkInfo.getFrameworkVersionName();
        }
    }
}
