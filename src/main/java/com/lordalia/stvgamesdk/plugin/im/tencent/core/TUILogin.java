/*
 * Wraps the IM SDK's login and logout and mirrors the result in statics: the app id and signature
 * are stored as soon as login is called, the user id only when the SDK reports success. That
 * success starts an asynchronous profile fetch into TUIConfig, but the caller's callback is told
 * before the profile arrives, so TUIConfig.fullInfo may still be old or null inside it. Logout
 * clears the user id, signature and profile only when the SDK confirms it.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.core;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.im.tencent.core.interfaces.TUICallback;
import com.lordalia.stvgamesdk.plugin.im.tencent.core.interfaces.TUILoginConfig;
import com.lordalia.stvgamesdk.plugin.im.tencent.core.util.ErrorMessageConverter;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.Collections;
import java.util.List;

/**
 * Logs the user into the IM SDK and remembers who is logged in; the user's profile is then
 * loaded into TUIConfig.
 */
public class TUILogin {
    private static int sdkAppId;
    private static String userId;
    private static String userSig;

    private TUILogin() {
    }

    public static void login(Context context, int appId, final String id, String sig, TUILoginConfig config,
                             final TUICallback callback) {
        // Sets the context first, so getAppContext returns it from here on even if the login
        // fails.
        TUIConfig.init(context);
        sdkAppId = appId;
        userSig = sig;
        V2TIMManager.getInstance().login(id, sig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // userId must be set before loadSelfInfo, which builds its request from it.
                userId = id;
                loadSelfInfo();
                TUICallback.onSuccess(callback);
            }

            @Override
            public void onError(int code, String desc) {
                // The SDK's code is passed unchanged; only the text is replaced, where
                // ErrorMessageConverter knows the code.
                TUICallback.onError(callback, code, ErrorMessageConverter.convertIMError(code, desc));
            }
        });
    }

    private static void loadSelfInfo() {
        List<String> ids = Collections.singletonList(userId);
        V2TIMManager.getInstance().getUsersInfo(ids, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> infos) {
                // An empty or null answer, or a failed request, leaves the previous profile in
                // TUIConfig.
                if (infos != null && !infos.isEmpty()) {
                    TUIConfig.setSelfInfo(infos.get(0));
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    public static void logout(final TUICallback callback) {
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                userId = null;
                userSig = null;
                TUIConfig.setSelfInfo(null);
                TUICallback.onSuccess(callback);
            }

            @Override
            public void onError(int code, String desc) {
                TUICallback.onError(callback, code, desc);
            }
        });
    }

    /**
     * The user id of the last successful login; "" when nobody is logged in.
     */
    public static String getUserId() {
        return userId == null ? "" : userId;
    }

    /**
     * The user the IM SDK has logged in.
     */
    public static String getLoginUser() {
        return V2TIMManager.getInstance().getLoginUser();
    }

    public static int getSdkAppId() {
        return sdkAppId;
    }

    public static String getUserSig() {
        return userSig;
    }

    public static boolean isUserLogined() {
        // Judged only by the locally stored id, not by asking the SDK as getLoginUser does.
        return userId != null;
    }
}
