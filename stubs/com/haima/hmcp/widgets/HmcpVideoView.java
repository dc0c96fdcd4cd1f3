// Stand-in for the Haima cloud-play SDK's com.haima.hmcp.widgets.HmcpVideoView. It shows a plain
// black surface. play(Bundle) reports STATUS_PLAY_INTERNAL; play() then starts the session: a
// cloud id is assigned, onSuccess and STATUS_FIRST_FRAME_ARRIVAL are reported. Messages are taken
// only while a session runs. release() ends the session. Callbacks arrive on the main thread.
package com.haima.hmcp.widgets;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.haima.hmcp.HmcpManager;
import com.haima.hmcp.beans.ResolutionInfo;
import com.haima.hmcp.beans.UserInfo;
import com.haima.hmcp.beans.VideoDelayInfo;
import com.haima.hmcp.enums.KeyType;
import com.haima.hmcp.enums.MessageType;
import com.haima.hmcp.enums.StreamType;
import com.haima.hmcp.listeners.HmcpPlayerListener;
import com.haima.hmcp.listeners.HmcpUIListener;
import com.haima.hmcp.listeners.OnSendMessageListener;
import com.haima.hmcp.listeners.OnSwitchStreamTypeListener;
import com.haima.hmcp.utils.StatusCallbackUtil;

public class HmcpVideoView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private HmcpUIListener uiListener;
    private HmcpPlayerListener playerListener;
    private UserInfo userInfo;
    private String configInfo;
    private Bundle playBundle;
    private ResolutionInfo resolution;
    private boolean playing;
    private boolean paused;

    public HmcpVideoView(Context context) {
        this(context, null);
    }

    public HmcpVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setUIListener(HmcpUIListener listener) {
        this.uiListener = listener;
    }

    public void setHmcpPlayerListener(HmcpPlayerListener listener) {
        this.playerListener = listener;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setConfigInfo(String configInfo) {
        this.configInfo = configInfo;
    }

    /** Asks for a session; the SDK answers STATUS_PLAY_INTERNAL when it is ready to stream. */
    public void play(Bundle bundle) {
        playBundle = bundle;
        if (bundle != null && bundle.containsKey("streamType")) {
            HmcpManager.getInstance().setStreamType(bundle.getInt("streamType") == 0 ? StreamType.RTMP : StreamType.WEBRTC);
        }
        status(StatusCallbackUtil.STATUS_PLAY_INTERNAL, "");
    }

    /** Starts streaming the session asked for with play(Bundle). */
    public void play() {
        if (playBundle == null || playing) {
            return;
        }
        playing = true;
        paused = false;
        HmcpManager.getInstance().setCloudId(String.valueOf(System.currentTimeMillis()));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playerListener != null) {
                    playerListener.onSuccess();
                }
            }
        });
        status(StatusCallbackUtil.STATUS_FIRST_FRAME_ARRIVAL, "");
    }

    public boolean isPlaying() {
        return playing && !paused;
    }

    public void entryQueue() {
    }

    public void reconnection() {
        if (playing) {
            status(StatusCallbackUtil.STATUS_FIRST_FRAME_ARRIVAL, "");
        }
    }

    public void onSwitchResolution(int level, ResolutionInfo resolutionInfo, int rate) {
        this.resolution = resolutionInfo;
    }

    public void switchStreamType(final StreamType type, final OnSwitchStreamTypeListener listener) {
        HmcpManager.getInstance().setStreamType(type);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    public void sendMessage(String message, MessageType type, final OnSendMessageListener listener) {
        final boolean sent = playing;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.result(sent, sent ? "" : "no cloud session");
                }
            }
        });
    }

    public void sendKeyEvent(KeyType keyType) {
    }

    public VideoDelayInfo getClockDiffVideoLatencyInfo() {
        return new VideoDelayInfo();
    }

    public void onStart() {
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }

    public void onStop() {
        paused = true;
    }

    public void onRestart(int playTime) {
        paused = false;
    }

    /** Ends the session. */
    public void release() {
        playing = false;
        playBundle = null;
    }

    public void onDestroy() {
        release();
        uiListener = null;
        playerListener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private void status(final int status, final String data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (uiListener != null) {
                    uiListener.HmcpPlayerStatus(StatusCallbackUtil.toJson(status, data));
                }
            }
        });
    }
}
