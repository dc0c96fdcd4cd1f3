/*
 * Reports the Haima stream type as 0 or 1 without the stream type query having to exist in every
 * Haima SDK version. getStreamType looks up a getStreamType method on HmcpManager by reflection
 * and maps what it returns. setStreamType passes that value on to a listener and does nothing for
 * a null listener. Callers always get a usable value, since any failure ends in the WebRTC
 * default.
 */
package com.lordalia.stvgamesdk.plugin.cloud.sdkcompatible;

import com.haima.hmcp.HmcpManager;
import com.haima.hmcp.enums.StreamType;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.lang.reflect.Method;

/**
 * Smooths over Haima SDK versions. Only newer SDKs tell the current stream type (a getStreamType
 * on HmcpManager, looked up by reflection); otherwise the type the play request asks for is used
 * (WebRTC, see HaiMaPlayerWindow.playHmStream).
 */
public class HaiMaCompatible {
    private static final String TAG = "HaiMaCompatible";
    /** 0 RTMP, 1 WebRTC. */
    public static final int STREAM_RTMP = 0;
    public static final int STREAM_WEBRTC = 1;

    private static final HaiMaCompatible instance = new HaiMaCompatible();

    public interface OnStreamListener {
        void setStreamType(int stmType);
    }

    private HaiMaCompatible() {
    }

    public static HaiMaCompatible getInstance() {
        return instance;
    }

    /**
     * Tells the listener the current stream type (0 RTMP, 1 WebRTC).
     */
    public void setStreamType(OnStreamListener listener) {
        if (listener == null) {
            return;
        }
        listener.setStreamType(getStreamType());
    }

    /**
     * StreamType.RTMP maps to 0 and any other StreamType to 1, and an Integer result is passed
     * through unchanged. A missing method, a failed call or any other result type falls back to 1.
     */
    public int getStreamType() {
        try {
            Object manager = HmcpManager.getInstance();
            Method method = manager.getClass().getMethod("getStreamType");
            Object type = method.invoke(manager);
            if (type instanceof StreamType) {
                return type == StreamType.RTMP ? STREAM_RTMP : STREAM_WEBRTC;
            }
            if (type instanceof Integer) {
                return (Integer) type;
            }
        } catch (Exception e) {
            LOG.i(TAG, "getStreamType not available: " + e.getMessage());
        }
        return STREAM_WEBRTC;
    }
}
