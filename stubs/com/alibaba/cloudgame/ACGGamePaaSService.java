// Stand-in for the Alibaba cloud game SDK's com.alibaba.cloudgame.ACGGamePaaSService. The game
// play manager shows a plain black game view and streams nothing; startGame checks its session
// parameters, opens a session (its id is the interact manager's game session) and reports the
// first frame; stopGame closes the session. No cloud game runs, so no game message ever arrives.
// Listener calls arrive on the main thread.
package com.alibaba.cloudgame;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Map;
import java.util.UUID;

public class ACGGamePaaSService {
    public static final int ERROR_INVALID_PARAMS = -1;

    private static final InteractManager INTERACT_MANAGER = new InteractManager();
    private static final UtilManager UTIL_MANAGER = new UtilManager();
    private static final GamePlayManager GAME_PLAY_MANAGER = new GamePlayManager();

    public static InteractManager getInteractManager() {
        return INTERACT_MANAGER;
    }

    public static UtilManager getUtilManager() {
        return UTIL_MANAGER;
    }

    public static GamePlayManager getGamePlayManager() {
        return GAME_PLAY_MANAGER;
    }

    public interface GamePlayListener {
        void onFirstFrame();

        void onMessage(String message);

        void onError(int code, String message);
    }

    public static class InteractManager {
        private String gameSession;

        /** The current game session's id, or null when no session runs. */
        public String getGameSession() {
            return gameSession;
        }
    }

    public static class UtilManager {
        public String getVersion() {
            return "1.0.0-standin";
        }
    }

    public static class GamePlayManager {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private int resolutionLevel;

        public View createGameView(Context context) {
            FrameLayout view = new FrameLayout(context);
            view.setBackgroundColor(Color.BLACK);
            return view;
        }

        /** Needs userId, token and gameId in params. */
        public void startGame(Map<String, String> params, final GamePlayListener listener) {
            final boolean ok = params != null && !TextUtils.isEmpty(params.get("userId"))
                    && !TextUtils.isEmpty(params.get("token")) && !TextUtils.isEmpty(params.get("gameId"));
            if (ok) {
                INTERACT_MANAGER.gameSession = UUID.randomUUID().toString();
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) {
                        return;
                    }
                    if (ok) {
                        listener.onFirstFrame();
                    } else {
                        listener.onError(ERROR_INVALID_PARAMS, "userId, token or gameId missing");
                    }
                }
            });
        }

        public void stopGame() {
            INTERACT_MANAGER.gameSession = null;
            handler.removeCallbacksAndMessages(null);
        }

        /** Returns whether a session took the message. */
        public boolean sendMessage(String message) {
            return INTERACT_MANAGER.gameSession != null;
        }

        public void switchResolution(int level) {
            resolutionLevel = level;
        }

        public int getResolutionLevel() {
            return resolutionLevel;
        }
    }
}
