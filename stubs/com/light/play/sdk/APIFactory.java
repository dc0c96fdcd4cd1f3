// Stand-in for the Yuntian (light play) cloud-play SDK's com.light.play.sdk.APIFactory. The player
// it hands out streams nothing (its view stays a plain surface) but calls its listeners as the SDK
// does: init answers 0, prepare answers onPrepared, startPlay reports status 2004 (flow session)
// and 2040 (game started). Callbacks arrive on the main thread.
package com.light.play.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class APIFactory {
    public static final int STATUS_FLOW_SESSION = 2004;
    public static final int STATUS_GAME_STARTED = 2040;

    private static LightPlay lightPlay;

    public static synchronized ILightPlay createILightPlay() {
        if (lightPlay == null) {
            lightPlay = new LightPlay();
        }
        return lightPlay;
    }

    public static GamePadInput createGamePadInput() {
        return new GamePadInput();
    }

    private static class LightPlay implements ILightPlay {
        private static final String VERSION = "1.0.0-standin";

        private final Handler handler = new Handler(Looper.getMainLooper());
        private boolean initialized;
        private boolean prepared;
        private boolean playing;
        private boolean paused;
        private String appId;
        private PlayOrientation orientation;
        private PlayBitRate bitRate;
        private DevType devType;
        private int gameType;
        private OnPreparedListener preparedListener;
        private OnStatusExListener statusExListener;
        private OnPlayStatusListener statusListener;
        private OnErrorListener errorListener;
        private OnStreamParamsListener streamParamsListener;

        @Override
        public void initSDKWithTicket(Context context, String userId, String accessKey, String ticket,
                                      String ticketNonce, long timestamp, final OnInitListener listener) {
            final boolean ok = !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(accessKey) && !TextUtils.isEmpty(ticket);
            initialized = ok;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInitResult(ok ? 0 : -1, ok ? "success" : "userId, accessKey or ticket missing");
                }
            });
        }

        @Override
        public void setOrientation(PlayOrientation orientation) {
            this.orientation = orientation;
        }

        @Override
        public void useSDKInputUi(boolean use) {
        }

        @Override
        public void enableNativeIME(boolean enable) {
        }

        @Override
        public void setGameType(int gameType) {
            this.gameType = gameType;
        }

        @Override
        public void setDevType(DevType devType) {
            this.devType = devType;
        }

        @Override
        public void setBitRateEnum(PlayBitRate bitRate) {
            this.bitRate = bitRate;
        }

        @Override
        public void setKeyEventHandleInSDK(boolean handle) {
        }

        @Override
        public void prepare(String appId, String proData) {
            this.appId = appId;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!initialized) {
                        if (errorListener != null) {
                            errorListener.onError(-1, 0, "sdk not initialized");
                        }
                        return;
                    }
                    prepared = true;
                    if (preparedListener != null) {
                        preparedListener.onPrepared();
                    }
                }
            });
        }

        @Override
        public void setOnPreparedListener(OnPreparedListener listener) {
            this.preparedListener = listener;
        }

        @Override
        public void setOnStatusExListener(OnStatusExListener listener) {
            this.statusExListener = listener;
        }

        @Override
        public void setOnStatusListener(OnPlayStatusListener listener) {
            this.statusListener = listener;
        }

        @Override
        public void setOnErrorListener(OnErrorListener listener) {
            this.errorListener = listener;
        }

        @Override
        public void setOnStreamParamsListener(OnStreamParamsListener listener) {
            this.streamParamsListener = listener;
        }

        @Override
        public void startPlay(LightPlayView view, Activity activity) {
            if (!prepared || playing) {
                return;
            }
            playing = true;
            paused = false;
            final String flowSessionId = UUID.randomUUID().toString();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (statusExListener != null) {
                        try {
                            statusExListener.onStatusEx(STATUS_FLOW_SESSION, 0,
                                    new JSONObject().put("flowSessionId", flowSessionId).toString());
                        } catch (JSONException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                    if (statusListener != null) {
                        statusListener.onStatus(STATUS_GAME_STARTED, 0, 0, 0, "");
                    }
                }
            });
        }

        @Override
        public void pauseStream() {
            paused = true;
        }

        @Override
        public void resumeStream() {
            paused = false;
        }

        @Override
        public void release() {
            playing = false;
            prepared = false;
            handler.removeCallbacksAndMessages(null);
        }

        @Override
        public void uninit() {
            initialized = false;
            preparedListener = null;
            statusExListener = null;
            statusListener = null;
            errorListener = null;
            streamParamsListener = null;
        }

        @Override
        public String getVersion() {
            return VERSION;
        }
    }
}
