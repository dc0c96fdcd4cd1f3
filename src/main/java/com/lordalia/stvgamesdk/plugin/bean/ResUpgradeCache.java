/*
 * Reads and writes the upgrade state as one JSON string under CACHE_KEY in the preferences of
 * Launcher.activity. Launcher.activity must therefore be set before either static method runs.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

/**
 * State of the last resource upgrade, kept as JSON in preferences: the sub package being
 * downloaded and whether the upgrade finished.
 */
public class ResUpgradeCache {
    public static final String CACHE_KEY = "res_upgrade_cache";

    private int currentId;
    private boolean upgradeComplete;

    public void setCurrentId(int currentId) {
        this.currentId = currentId;
    }

    public boolean isUpgradeComplete() {
        return upgradeComplete;
    }

    public void setUpgradeComplete(boolean upgradeComplete) {
        this.upgradeComplete = upgradeComplete;
    }

    /**
     * The saved state, or null when none is saved.
     */
    public static ResUpgradeCache getCache() {
        // A missing key falls back to the empty string, which is treated the same as a cleared
        // cache.
        String json = PreferenceUitl.getInstance(Launcher.activity).getString(CACHE_KEY, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GsonUtil.parseJsonToBean(json, ResUpgradeCache.class);
    }

    public static void saveCache(ResUpgradeCache cache) {
        // Passing null stores an empty string, so the next getCache returns null: saveCache(null)
        // followed by getCache() gives null.
        PreferenceUitl.getInstance(Launcher.activity).saveString(CACHE_KEY, cache == null ? "" : GsonUtil.bean2Json(cache));
    }
}
