/*
 * Builds a key-to-MainConfig map from the sidebar template list in the online config and answers
 * which sidebar entries are enabled. The constructor fills the map once.
 * getCurrentChannelOpenConfig and isConfigOpen rebuild it whenever it is empty, so data that
 * arrives after startup is picked up on the next query. getCurrentChannelOpenConfig filters
 * entries through isConfigOpen and sorts them with the shared comparator. cloudShowItem applies
 * separate status, channel, device and system checks to the cached map and never rebuilds it.
 */
package com.lordalia.stvgamesdk.plugin.manager.online_params;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.MainConfig;
import com.lordalia.stvgamesdk.plugin.bean.MainConfigNew;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.framework.utils.SortUtil;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.OnlineConfigHelper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// 主要用来管理侧边栏在线参数
public class MainConfigManager {

    private static MainConfigManager mIns;
    private LinkedHashMap<String, MainConfig> mMainConfigs;
    private MainConfigComparator mComparator;

    /**
     * The map is allocated before loading, so it is not null even when the online list is empty.
     */
    private MainConfigManager() {
        mMainConfigs = new LinkedHashMap<>();
        mComparator = new MainConfigComparator();
        LinkedHashMap<String, MainConfig> mainConfigs = initMainConfigsInternal();
        mMainConfigs.clear();
        mMainConfigs.putAll(mainConfigs);
    }

    public static MainConfigManager getIns() {
        if (mIns == null) {
            synchronized (MainConfigManager.class) {
                if (mIns == null)
                    mIns = new MainConfigManager();
            }
        }
        return mIns;
    }

    /**
     * Converts each MainConfigNew into a MainConfig keyed by its template key, in list order.
     * Status 1 maps to open and any other value to closed. A later item with the same key replaces
     * the earlier value but keeps the original position. Null or empty input returns an empty map.
     */
    private LinkedHashMap<String, MainConfig> initMainConfigsInternal() {
        LinkedHashMap<String, MainConfig> configsMap = new LinkedHashMap<>();
        List<MainConfigNew> mainConfig = OnlineConfigHelper.getInstance().getConfigOnlineParamsData();
        if (mainConfig == null || mainConfig.isEmpty()) {
            return configsMap;
        }
        for (MainConfigNew item : mainConfig.toArray(new MainConfigNew[0])) {
            MainConfig config = new MainConfig();
            config.setOpen(item.getStatus() == 1);
            config.setNumber(item.getTemplateRank());
            config.setTitle(item.getTemplateName());
            config.setDescribe(item.getTemplateDescription());
            config.setDownloadUrl(item.getLinkUrl());
            config.setTemplateIconUrl(item.getTemplateIconUrl());
            configsMap.put(item.getTemplateKey(), config);
        }
        return configsMap;

    }

    // 长日志分段输出
    public static void i(String tag, String longMessage) {
        // Splits the message into chunks of 2001 minus the tag length. For example, a
        // one-character tag gives 2000-character chunks, so a 4500-character message logs 2000,
        // 2000 and then 500 characters. The remainder is logged last.
        final int maxLength = 2001 - tag.length();
        while (longMessage.length() > maxLength) {
            LOG.i(tag, longMessage.substring(0, maxLength));
            longMessage = longMessage.substring(maxLength);
        }
        LOG.i(tag, longMessage);
    }

    //获取当前渠道下已经开启的控件
    public Map<String, MainConfig> getCurrentChannelOpenConfig(Context context) {
        // Without a channel the method returns null rather than an empty map, so callers must
        // check for null.
        if (StringUtil.isEmpty(Launcher.mChannel)) {
            LOG.e("TAG", "似乎出了点问题");
            return null;
        }
        if (mMainConfigs.size() == 0) {
            mMainConfigs = initMainConfigsInternal();
        }
        Map<String, MainConfig> temp = new LinkedHashMap<>();
        if (mMainConfigs.size() > 0) {
            for (Map.Entry entry : mMainConfigs.entrySet()) {
                String key = (String) entry.getKey();
                MainConfig value = (MainConfig) entry.getValue();
                if (value != null) {
                    LOG.e("侧边栏在线参数具体对象", key + "：" + value.toString());
                }
                // An entry is kept only when isConfigOpen reports it open, which also reloads the
                // map if it has become empty.
                boolean configOpen = isConfigOpen(context, key);
                if (configOpen) {
                    temp.put(key, value);
                }
            }
        }
        // The returned order comes from mComparator, not from the order of the online list.
        temp = SortUtil.sortMapByValue(temp, mComparator);
        return temp;
    }

    //当前渠道是否已经开启某项配置
    public boolean isConfigOpen(Context context, String configName) {
        // Reloads when empty, then reports false if the map is still empty or the name is missing,
        // so unknown names count as closed.
        if (mMainConfigs == null || mMainConfigs.size() == 0) {
            mMainConfigs = initMainConfigsInternal();
            if (mMainConfigs == null || mMainConfigs.size() == 0)
                return false;
        }
        MainConfig config = mMainConfigs.get(configName);
        if (config == null)
            return false;
        return config.isOpen();
    }

    public boolean cloudShowItem(Context context, String configName) {
        String mChannel = Launcher.mChannel;
        // Only the cached map is used, so this returns false until a load has produced entries.
        if (mMainConfigs.size() == 0)
            return false;

        MainConfig mainConfig = mMainConfigs.get(configName);
        if (mainConfig == null) {
            return false;
        }
        LOG.e("mainConfig.toString: ", mainConfig.toString());
        boolean isTV = DensityUtil.isTvOption(context);
        String status = mainConfig.getStatus();
        List<String> allowChannels = mainConfig.getAllowChannels();
        List<String> ignoreChannels = mainConfig.getIgnoreChannels();
        List<String> devicePlatform = mainConfig.getDevicePlatform();
        List<String> systemPlatform = mainConfig.getSystemPlatform();

        // The status must be open and the channel must not be ignored before the remaining checks
        // run.
        boolean isOpen = ("open".equalsIgnoreCase(status) && !ignoreChannels.contains(mChannel));
        if (!isOpen) {
            return false;
        }
        boolean isChannelEnable = (allowChannels.contains("all") || allowChannels.contains(mChannel));
        boolean isDeviceEnable;

        // 针对"投屏版"特殊处理;
        boolean isStreamApp = CloudUtil.isStreamApp();
        // Stream app builds require cloud in the device list, and all does not enable them. Other
        // builds accept all, or tv or phone depending on the DensityUtil TV check.
        if (isStreamApp) {
            isDeviceEnable = devicePlatform.contains("cloud"); // 投屏版是否支持本标签
        } else {
            if (isTV) {
                isDeviceEnable = (devicePlatform.contains("all") || devicePlatform.contains("tv"));
            } else {
                isDeviceEnable = (devicePlatform.contains("all") || devicePlatform.contains("phone"));
            }
        }

        boolean isSystemEnable = (systemPlatform.contains("all") || systemPlatform.contains("android"));

        LOG.i("Milo", "isConfigOpen, configName: " + configName);
        LOG.i("Milo", "isChannelEnable: " + isChannelEnable);
        LOG.i("Milo", "isDeviceEnable: " + isDeviceEnable);
        LOG.i("Milo", "isSystemEnable: " + isSystemEnable);

        // Example: devices [phone] on a non-stream TV build gives isDeviceEnable false, so the
        // item is hidden even if the channel and system checks pass.
        return isChannelEnable && isDeviceEnable && isSystemEnable;
    }
}
