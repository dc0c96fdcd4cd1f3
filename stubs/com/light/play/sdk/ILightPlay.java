// Stand-in for the Yuntian (light play) cloud-play SDK's com.light.play.sdk.ILightPlay.
package com.light.play.sdk;

import android.app.Activity;
import android.content.Context;

public interface ILightPlay {

    interface OnInitListener {
        void onInitResult(int code, String msg);
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnStatusExListener {
        void onStatusEx(int status, int reportCode, String params);
    }

    interface OnErrorListener {
        void onError(int code, int subCode, String msg);
    }

    interface OnStreamParamsListener {
        void onParamsUpdate(String params);
    }

    void initSDKWithTicket(Context context, String userId, String accessKey, String ticket,
                           String ticketNonce, long timestamp, OnInitListener listener);

    void setOrientation(PlayOrientation orientation);

    void useSDKInputUi(boolean use);

    void enableNativeIME(boolean enable);

    void setGameType(int gameType);

    void setDevType(DevType devType);

    void setBitRateEnum(PlayBitRate bitRate);

    void setKeyEventHandleInSDK(boolean handle);

    void prepare(String appId, String proData);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnStatusExListener(OnStatusExListener listener);

    void setOnStatusListener(OnPlayStatusListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnStreamParamsListener(OnStreamParamsListener listener);

    void startPlay(LightPlayView view, Activity activity);

    void pauseStream();

    void resumeStream();

    void release();

    void uninit();

    String getVersion();
}
