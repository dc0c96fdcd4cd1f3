/*
 * A singleton holding the backend config. init stores the app id, sends appId and channel to
 * Api.configParams, parses the JSON into a ConfigBean and keeps it, then gives the raw response to
 * the callback. Every reader null-checks configBean on each call, so readers may run before or
 * during loading. The pay-channel types set through setupCMBInfo are kept apart from the config
 * and drive the CMB switches.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.lordalia.paylib.PayType;
import com.lordalia.paylib.pay.model.PayChannelType;
import com.lordalia.stvgamesdk.plugin.AppProperty;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.ConfigBean;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The plug-in's configuration. init asks the backend (Api.configParams) for the game's config
 * and keeps it as a ConfigBean; the getters read from it. Until a config has been loaded the
 * switches read as off and the strings as null. The domain type and the app name are local
 * settings (AppProperty), not part of the backend config.
 */
public class DatConfigManager {

    private static final String TAG = "DatConfigManager";

    /**
     * A pay channel type (from findPayChannelType) that names a China Merchants Bank route
     * contains this mark, e.g. "tenpay_zhaoshang" or "alipay_zhaoshang".
     */
    private static final String CMB_MARK = "zhaoshang";

    /**
     * Created lazily under getInstance's lock; all later calls share its state.
     */
    private static DatConfigManager instance;

    /**
     * Replaced only by a successful parse and never set back to null.
     */
    private ConfigBean configBean;
    /**
     * Set by init or setAppId. getAppid falls back to Launcher.mAppId while this is empty.
     */
    private String appId;
    /**
     * Reset to false at the start of each init and set to true only after a good parse. It
     * therefore reads false during a reload, even though configBean still holds the previous
     * config.
     */
    private boolean initSuccess;
    /**
     * Set only through setupCMBInfo. While it is null, both CMB checks return false.
     */
    private PayChannelType cmbInfo;

    public interface ConfigCallback {
        void onSuccess(Bundle bundle);

        void onFailed();
    }

    private DatConfigManager() {
    }

    public static synchronized DatConfigManager getInstance() {
        if (instance == null) {
            instance = new DatConfigManager();
        }
        return instance;
    }

    /**
     * Loads the config of the given app. A config loaded earlier stays in place when the request
     * fails, so getConfigBean is null on failure only if no config was ever loaded.
     */
    public void init(Activity activity, String appId, final ConfigCallback callback) {
        this.appId = appId;
        // Cleared before the request so that a pending or failed reload is never reported as
        // success.
        initSuccess = false;
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        // A null channel is sent as an empty string.
        params.put("channel", Launcher.mChannel == null ? "" : Launcher.mChannel);
        LOG.i(TAG, "init config params:" + params);
        Api.configParams(params, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                LOG.e(TAG, "init config error:" + (e == null ? "" : e.getMessage()));
                if (callback != null) {
                    callback.onFailed();
                }
            }

            @Override
            public void onResponse(String response) {
                LOG.i(TAG, "init config response:" + response);
                ConfigBean bean = null;
                // A parse exception is logged and treated like an empty result, so malformed JSON
                // ends in onFailed rather than reaching the caller as an exception.
                try {
                    bean = GsonUtil.parseJsonToBean(response, ConfigBean.class);
                } catch (Exception e) {
                    LOG.e(TAG, "parse config error:" + e.getMessage());
                }
                if (bean == null) {
                    if (callback != null) {
                        callback.onFailed();
                    }
                    return;
                }
                // The bean is stored before the callback runs, so code in onSuccess already sees
                // the new values through the getters.
                configBean = bean;
                initSuccess = true;
                if (callback != null) {
                    Bundle bundle = new Bundle();
                    // The callback receives the raw JSON text under the key "config", not the
                    // parsed bean.
                    bundle.putString("config", response);
                    callback.onSuccess(bundle);
                }
            }
        });
    }

    public ConfigBean getConfigBean() {
        return configBean;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppid() {
        // Example: with appId null or "" and Launcher.mAppId 42, this returns "42".
        if (TextUtils.isEmpty(appId)) {
            return String.valueOf(Launcher.mAppId);
        }
        return appId;
    }

    /**
     * 0 production, 1 UAT, 2 SIT, 3 overseas; production unless the local setting says otherwise.
     */
    public int getDomainType() {
        return AppProperty.getDomainType();
    }

    public String getAppName() {
        return AppProperty.getAppName();
    }

    // ---------------------------------------------------------------- ids and contacts

    public String getXYPayAppid() {
        // Each reader returns null until a config is present, and after that the bean's value,
        // which may itself be null.
        return configBean == null ? null : configBean.getXyPayAppId();
    }

    public String getWxAppId() {
        return configBean == null ? null : configBean.getWxAppId();
    }

    public String getQqAppId() {
        return configBean == null ? null : configBean.getQqAppId();
    }

    public String getPkgName() {
        return configBean == null ? null : configBean.getPkgName();
    }

    public String getGameCustomerQQ() {
        return configBean == null ? null : configBean.getGameCustomerQQ();
    }

    public String getServicePhoneNumber() {
        return configBean == null ? null : configBean.getServicePhoneNumber();
    }

    public String getServiceQQ() {
        return configBean == null ? null : configBean.getServiceQQ();
    }

    public String getServiceQQKey() {
        return configBean == null ? null : configBean.getServiceQQKey();
    }

    public String getServiceQQQr() {
        return configBean == null ? null : configBean.getServiceQQQr();
    }

    /**
     * Mail suffixes separated by ";".
     */
    public String getEmailSuffixAutoFill() {
        return configBean == null ? null : configBean.getEmailSuffixAutoFill();
    }

    // ---------------------------------------------------------------- pay channels

    public String getAliQRPayChannel() {
        return configBean == null ? null : configBean.getAliQRPayChannel();
    }

    public String getTencentQRChannel() {
        return configBean == null ? null : configBean.getTencentQRChannel();
    }

    public String getWxPayChannel() {
        return configBean == null ? null : configBean.getWxPayChannel();
    }

    public String getAliPhonePayChannel() {
        return configBean == null ? null : configBean.getAliPhonePayChannel();
    }

    public String getQQPayChannel() {
        return configBean == null ? null : configBean.getQqPayChannel();
    }

    public String getHBFQPayChannel() {
        return configBean == null ? null : configBean.getHbfqPayChannel();
    }

    public String getHBPayChannel() {
        return configBean == null ? null : configBean.getHbPayChannel();
    }

    /**
     * Keeps the pay channel types of the current app; null clears them (CMB off).
     */
    public void setupCMBInfo(PayChannelType payChannelType) {
        this.cmbInfo = payChannelType;
        // A null argument logs "null" for both channel types.
        LOG.i(TAG, "setupCMBInfo wechat:" + (payChannelType == null ? null : payChannelType.getWeChatPayChannelType())
                + " ali:" + (payChannelType == null ? null : payChannelType.getAliPayChannelType()));
    }

    public boolean isWeChatCMBOpen() {
        // True only when channel types are set and the type from getWeChatPayChannelType contains
        // the mark.
        return cmbInfo != null && isCMB(cmbInfo.getWeChatPayChannelType());
    }

    public boolean isAliCMBOpen() {
        return cmbInfo != null && isCMB(cmbInfo.getAliPayChannelType());
    }

    public boolean isZhaoShangPayOpen() {
        // True when either of the two routes carries the mark.
        return isWeChatCMBOpen() || isAliCMBOpen();
    }

    private static boolean isCMB(String channelType) {
        // The type is lowercased before the test, so "Tenpay_ZhaoShang" matches; a null type is
        // false. The mark itself is stored in lowercase.
        return channelType != null && channelType.toLowerCase().contains(CMB_MARK);
    }

    /**
     * The pay type of the CMB (China Merchants Bank) QR route.
     */
    public PayType getCMB() {
        // Returns a fixed PayType regardless of the config or cmbInfo.
        return PayType.yinlian;
    }

    /**
     * The pay type of the WeChat QR route.
     */
    public PayType getTencentQRChannelType() {
        // Also fixed. getTencentQRChannel holds the configured channel string, while this gives
        // only the pay type.
        return PayType.tenpay;
    }

    // ---------------------------------------------------------------- switches (1 = on)

    public boolean isImType() {
        // Each switch compares with exactly 1, so 0, 2 or any other value reads as off.
        return configBean != null && configBean.getImType() == 1;
    }

    public boolean isQqLogin() {
        return configBean != null && configBean.getQqLogin() == 1;
    }

    public boolean isCouponOpen() {
        return configBean != null && configBean.getCouponOpen() == 1;
    }

    public boolean isChangeNickNameOpen() {
        return configBean != null && configBean.getChangeNickName() == 1;
    }

    /**
     * Whether the "complete your information" entry is offered.
     */
    public boolean improveInfomation() {
        return configBean != null && configBean.getImproveInfo() == 1;
    }

    public boolean isRemoteInputOpened() {
        return configBean != null && configBean.getRemoteInput() == 1;
    }

    public boolean isUseXYEnterbtn() {
        return configBean != null && configBean.getUseXYEnterBtn() == 1;
    }

    public boolean isUserInstrumentation() {
        return configBean != null && configBean.getUserInstrumentation() == 1;
    }

    public boolean isIgnoreKeyEvent() {
        return configBean != null && configBean.getIgnoreKeyEvent() == 1;
    }

    public boolean isWxAppQrLogin() {
        return configBean != null && configBean.getWxAppQrLogin() == 1;
    }

    public boolean ishidePayWithoutLogin() {
        return configBean != null && configBean.getHidePayWithoutLogin() == 1;
    }

    public boolean isForceResUpgrade() {
        return configBean != null && configBean.getForceResUpgrade() == 1;
    }

    // ---------------------------------------------------------------- sdk presence

    public boolean hasWXLaunchMiniProgram() {
        // Tests by class name, so the check needs no compile-time dependency on that SDK.
        return hasTargetClass("com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram");
    }

    /**
     * Whether the named class can be loaded, by the plug-in's loader or the activity's.
     */
    public boolean hasTargetClass(String className) {
        // Throwable rather than Exception is caught in both attempts, so linkage errors such as
        // NoClassDefFoundError also count as the class being absent.
        try {
            // Class.forName uses this class's loader and, when the class is found, initializes it,
            // which runs its static initializers.
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            // try the host's loader below
        }
        try {
            if (Launcher.activity != null) {
                // loadClass only loads the class and does not initialize it. With no
                // Launcher.activity the method returns false.
                Launcher.activity.getClassLoader().loadClass(className);
                return true;
            }
        } catch (Throwable e) {
            LOG.i(TAG, "no class " + className);
        }
        return false;
    }
}
