// Stand-in for the Haima cloud-play SDK's com.haima.hmcp.HmcpManager: SDK init with the access
// key and channel, the offered resolutions, and the id of the current cloud session (set when an
// HmcpVideoView starts streaming).
package com.haima.hmcp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.haima.hmcp.beans.ResolutionInfo;
import com.haima.hmcp.beans.UserInfo2;
import com.haima.hmcp.enums.StreamType;
import com.haima.hmcp.listeners.OnInitCallBackListener;
import com.haima.hmcp.listeners.OnSaveGameCallBackListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HmcpManager {
    public static final String ACCESS_KEY_ID = "accessKeyId";
    public static final String CHANNEL_ID = "channelId";

    private static HmcpManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ResolutionInfo> resolutionDatas;
    private boolean initialized;
    private String cloudId;
    private StreamType streamType = StreamType.WEBRTC;

    private HmcpManager() {
        List<ResolutionInfo> list = new ArrayList<>();
        list.add(new ResolutionInfo("1", "流畅"));
        list.add(new ResolutionInfo("2", "高清"));
        list.add(new ResolutionInfo("3", "超清"));
        resolutionDatas = Collections.unmodifiableList(list);
    }

    public static synchronized HmcpManager getInstance() {
        if (instance == null) {
            instance = new HmcpManager();
        }
        return instance;
    }

    /** Succeeds when the bundle carries an access key id and a channel id. */
    public void init(Bundle bundle, Context context, final OnInitCallBackListener listener) {
        final boolean ok = bundle != null && !TextUtils.isEmpty(bundle.getString(ACCESS_KEY_ID))
                && !TextUtils.isEmpty(bundle.getString(CHANNEL_ID));
        initialized = ok;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.success();
                } else {
                    listener.fail("accessKeyId or channelId missing");
                }
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public List<ResolutionInfo> getResolutionDatas() {
        return resolutionDatas;
    }

    /** The current cloud session's id, or null before any stream started. */
    public String getCloudId() {
        return cloudId;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public StreamType getStreamType() {
        return streamType;
    }

    public void setStreamType(StreamType streamType) {
        this.streamType = streamType;
    }

    /**
     * Releases a previous session of the user on the cloud side before a new one starts. The
     * stand-in keeps no session beyond the current one, so there is nothing left to release.
     */
    public void setReleaseCid(String appName, String cloudId, String cToken, String appChannel,
                              UserInfo2 userInfo, final OnSaveGameCallBackListener listener) {
        if (cloudId != null && cloudId.equals(this.cloudId)) {
            this.cloudId = null;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.success(true);
            }
        });
    }
}
