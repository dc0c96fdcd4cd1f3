/*
 * Pushes the booster version to the host through PluginMessage each time init runs. The version is
 * 1 or 0, depending on whether MainConfigManager reports the GAME_BOOSTER config as open for the
 * current Launcher activity. The singleton holds no state of its own.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.constant.Constant;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;

/**
 * Tells the host, after login, which game booster version the plug-in offers: the version when
 * the channel's "gameBooster" entry is open, 0 (no booster) otherwise.
 */
public class GameBoosterHelper {

    private static final String TAG = "GameBoosterHelper";

    /**
     * The booster version this plug-in offers.
     */
    public static final int GAME_BOOSTER_VERSION = 1;

    private static GameBoosterHelper instance;

    private GameBoosterHelper() {
    }

    public static synchronized GameBoosterHelper getInstance() {
        if (instance == null) {
            instance = new GameBoosterHelper();
        }
        return instance;
    }

    public void init() {
        // Without a launcher or an activity the config cannot be read, so nothing is pushed, not
        // even 0.
        if (Launcher.getInstance() == null || Launcher.activity == null) {
            return;
        }
        boolean open = MainConfigManager.getIns().isConfigOpen(Launcher.activity, Constant.GAME_BOOSTER);
        // A closed or missing config entry gives 0, so the host hears that no booster is offered.
        int version = open ? GAME_BOOSTER_VERSION : 0;
        LOG.i(TAG, "push game booster version:" + version);
        PluginMessage.pushGameBooster(version);
    }
}
