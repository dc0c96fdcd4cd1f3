package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.OfflineGame;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;

import java.util.HashMap;
import java.util.Map;

public class OfflineManager {
    private final static String TAGG = "OfflineManager";
    private static OfflineManager offlineManager = new OfflineManager();

    private OfflineGame offlineGame;
    private boolean hasCalled;

    public static OfflineManager getInstance() {
        return offlineManager;
    }

    private OfflineManager() {
    }

    public void init() {
        // The flag is set before the request, so repeat calls send nothing until reset(). A failed
        // request is not retried either.
        if (hasCalled) return;
        hasCalled = true;
        try {
            Map<String, String> params = new HashMap<>();
            params.put("appId", String.valueOf(Launcher.mAppId));
            params.put("channel", Launcher.mChannel);
            Api.offlineGame(params, new JsonCallback<OfflineGame>() {
                @Override
                public void onError(Exception e) {
                    LOG.i(TAGG, "error:" + e.getMessage());
                }

                @Override
                public void onResponse(OfflineGame response) {
                    // Replaced only on success. An error keeps the previous value, which is
                    // possibly null.
                    offlineGame = response;
                    LOG.i(TAGG, "offlineGame:" + offlineGame);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public OfflineGame getOffineGame() {
        return offlineGame;
    }

    public boolean closeLogin() {
        // False until a response has arrived. After that, it is true for any login status other
        // than "1".
        return offlineGame != null && !"1".equals(offlineGame.getLoginStatus());
    }

    public void reset(){
        hasCalled = false;
    }
}
