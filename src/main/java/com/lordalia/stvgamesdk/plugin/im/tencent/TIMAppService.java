/*
 * Keeps the logged-in user's own profile in TUIConfig current. The single instance adds one SDK
 * listener on its first init, and that listener copies each self-info update into TUIConfig. Each
 * init call also passes the context to TUIConfig.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.im.tencent.core.TUIConfig;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

/**
 * The UI kit's application service: keeps the app context and the logged-in user's profile in
 * TUIConfig current as the IM SDK reports changes.
 */
class TIMAppService {
    private static final TIMAppService instance = new TIMAppService();
    private boolean initialized;

    private final V2TIMSDKListener sdkListener = new V2TIMSDKListener() {
        @Override
        public void onSelfInfoUpdated(V2TIMUserFullInfo info) {
            TUIConfig.setSelfInfo(info);
        }
    };

    private TIMAppService() {
    }

    static TIMAppService getInstance() {
        return instance;
    }

    /**
     * TUIConfig gets the context on every call, but only the first call adds the listener. Because
     * the method is synchronized, two concurrent first calls cannot both add it.
     */
    synchronized void init(Context context) {
        TUIConfig.init(context);
        if (initialized) {
            return;
        }
        initialized = true;
        V2TIMManager.getInstance().addIMSDKListener(sdkListener);
    }
}
