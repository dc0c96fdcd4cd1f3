// Stand-in for the Tencent IM SDK's com.tencent.imsdk.v2.V2TIMManager: the client of the in-memory
// IM service V2TIMLocalServer for the user logged in here. Every call is checked as the service
// would (SDK initialised, logged in, user/group exists, membership, ...) and answered through its
// callback on the main thread; messages, conversation and friend changes for the logged-in user
// reach the listeners as they happen.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    interface Event {
        void apply(V2TIMManager client);
    }

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static V2TIMManager instance;

    private final List<V2TIMSDKListener> sdkListeners = new CopyOnWriteArrayList<>();
    private final List<V2TIMSimpleMsgListener> simpleMsgListeners = new CopyOnWriteArrayList<>();
    private boolean initialized;
    private int sdkAppID;
    private V2TIMSDKConfig config;
    private String loginUser;

    private V2TIMManager() {
    }

    public static synchronized V2TIMManager getInstance() {
        if (instance == null) {
            instance = new V2TIMManager();
        }
        return instance;
    }

    public static V2TIMMessageManager getMessageManager() {
        return V2TIMMessageManager.INSTANCE;
    }

    public static V2TIMGroupManager getGroupManager() {
        return V2TIMGroupManager.INSTANCE;
    }

    public static V2TIMConversationManager getConversationManager() {
        return V2TIMConversationManager.INSTANCE;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return V2TIMFriendshipManager.INSTANCE;
    }

    // ---------------------------------------------------------------- SDK and login

    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        // The context is ignored and this stub always returns true, unlike the real SDK, whose
        // initSDK returns false when initialisation fails.
        this.sdkAppID = sdkAppID;
        this.config = config;
        initialized = true;
        log("initSDK sdkAppID:" + sdkAppID);
        // Connection events fire right after the call, with no network link behind them, whereas
        // the real SDK reports them as its connection to the server changes.
        post(new Runnable() {
            @Override
            public void run() {
                for (V2TIMSDKListener l : sdkListeners) {
                    l.onConnecting();
                }
                for (V2TIMSDKListener l : sdkListeners) {
                    l.onConnectSuccess();
                }
            }
        });
        return true;
    }

    public void unInitSDK() {
        log("unInitSDK");
        loginUser = null;
        initialized = false;
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        if (listener != null && !sdkListeners.contains(listener)) {
            sdkListeners.add(listener);
        }
    }

    public void removeIMSDKListener(V2TIMSDKListener listener) {
        sdkListeners.remove(listener);
    }

    /** Logs in; the account is created on first login. The user sig must be given. */
    public void login(final String userID, String userSig, V2TIMCallback callback) {
        if (!initialized) {
            fail(callback, V2TIMLocalServer.ERR_SDK_NOT_INITIALIZED, "sdk not initialized");
            return;
        }
        if (userID == null || userID.isEmpty()) {
            fail(callback, V2TIMLocalServer.ERR_INVALID_PARAMETERS, "userID missing");
            return;
        }
        if (userSig == null || userSig.isEmpty()) {
            fail(callback, V2TIMLocalServer.ERR_USER_SIG_INVALID, "userSig invalid");
            return;
        }
        // Here a non-empty userSig is enough to log in, unlike the real SDK, where the server
        // verifies the signature and login fails if it is invalid.
        V2TIMLocalServer.login(userID);
        loginUser = userID;
        log("login " + userID);
        succeed(callback);
    }

    public void logout(V2TIMCallback callback) {
        if (loginUser == null) {
            fail(callback, V2TIMLocalServer.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        log("logout " + loginUser);
        loginUser = null;
        succeed(callback);
    }

    public String getLoginUser() {
        return loginUser;
    }

    /**
     * This stub never reports V2TIM_STATUS_LOGINING, unlike the real SDK, which returns it while a
     * login is in progress.
     */
    public int getLoginStatus() {
        return loginUser == null ? V2TIM_STATUS_LOGOUT : V2TIM_STATUS_LOGINED;
    }

    // ---------------------------------------------------------------- simple messages

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        if (listener != null && !simpleMsgListeners.contains(listener)) {
            simpleMsgListeners.add(listener);
        }
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        simpleMsgListeners.remove(listener);
    }

    public String sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage message = V2TIMLocalServer.newTextMessage(text);
        send(message, userID, null, callback);
        return message.msgID;
    }

    /**
     * The priority argument is ignored here, whereas the real SDK sends it as the message's
     * priority.
     */
    public String sendGroupTextMessage(String text, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage message = V2TIMLocalServer.newTextMessage(text);
        send(message, null, groupID, callback);
        return message.msgID;
    }

    void send(V2TIMMessage message, String receiver, String groupID, V2TIMValueCallback<V2TIMMessage> callback) {
        String actor = checkLogin(callback);
        if (actor == null) {
            return;
        }
        try {
            V2TIMMessage sent = V2TIMLocalServer.send(actor, message, receiver, groupID);
            succeed(callback, sent);
        } catch (V2TIMLocalServer.IMError e) {
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
            fail(callback, e.code, e.getMessage());
        }
    }

    void onRecvC2CMessage(V2TIMMessage message, V2TIMUserInfo sender) {
        for (V2TIMSimpleMsgListener l : simpleMsgListeners) {
            if (message.getTextElem() != null) {
                l.onRecvC2CTextMessage(message.getMsgID(), sender, message.getTextElem().getText());
            } else if (message.getCustomElem() != null) {
                l.onRecvC2CCustomMessage(message.getMsgID(), sender, message.getCustomElem().getData());
            }
        }
        getMessageManager().onRecvNewMessage(message);
    }

    void onRecvGroupMessage(V2TIMMessage message, String groupID, V2TIMGroupMemberInfo sender) {
        for (V2TIMSimpleMsgListener l : simpleMsgListeners) {
            if (message.getTextElem() != null) {
                l.onRecvGroupTextMessage(message.getMsgID(), groupID, sender, message.getTextElem().getText());
            } else if (message.getCustomElem() != null) {
                l.onRecvGroupCustomMessage(message.getMsgID(), groupID, sender, message.getCustomElem().getData());
            }
        }
        getMessageManager().onRecvNewMessage(message);
    }

    // ---------------------------------------------------------------- users

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        if (checkLogin(callback) == null) {
            return;
        }
        try {
            succeed(callback, V2TIMLocalServer.getUsersInfo(userIDList));
        } catch (V2TIMLocalServer.IMError e) {
            fail(callback, e.code, e.getMessage());
        }
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        String actor = checkLogin(callback);
        if (actor == null) {
            return;
        }
        final V2TIMUserFullInfo updated = V2TIMLocalServer.setSelfInfo(actor, info);
        succeed(callback);
        post(new Runnable() {
            @Override
            public void run() {
                for (V2TIMSDKListener l : sdkListeners) {
                    l.onSelfInfoUpdated(updated);
                }
            }
        });
    }

    // ---------------------------------------------------------------- groups

    /** Creates a group owned by the logged-in user; a null groupID gets a new id. */
    public void createGroup(String groupType, String groupID, String groupName, V2TIMValueCallback<String> callback) {
        String actor = checkLogin(callback);
        if (actor == null) {
            return;
        }
        try {
            succeed(callback, V2TIMLocalServer.createGroupAs(actor, groupType, groupID, groupName));
        } catch (V2TIMLocalServer.IMError e) {
            fail(callback, e.code, e.getMessage());
        }
    }

    /**
     * The message argument is ignored in this stub, while the real SDK sends it as the join
     * request text for groups that need approval.
     */
    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        String actor = checkLogin(callback);
        if (actor == null) {
            return;
        }
        try {
            V2TIMLocalServer.joinGroup(actor, groupID);
            succeed(callback);
        } catch (V2TIMLocalServer.IMError e) {
            fail(callback, e.code, e.getMessage());
        }
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        String actor = checkLogin(callback);
        if (actor == null) {
            return;
        }
        try {
            V2TIMLocalServer.quitGroup(actor, groupID);
            succeed(callback);
        } catch (V2TIMLocalServer.IMError e) {
            fail(callback, e.code, e.getMessage());
        }
    }

    // ---------------------------------------------------------------- plumbing

    static V2TIMManager loggedInClient(String userID) {
        V2TIMManager client = instance;
        if (client != null && userID != null && userID.equals(client.loginUser)) {
            return client;
        }
        return null;
    }

    static void dispatch(List<Runnable> events) {
        for (Runnable event : events) {
            post(event);
        }
    }

    static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }

    /** The logged-in user, or null after failing the callback with "not logged in". */
    String checkLogin(Object callback) {
        if (!initialized) {
            failAny(callback, V2TIMLocalServer.ERR_SDK_NOT_INITIALIZED, "sdk not initialized");
            return null;
        }
        if (loginUser == null) {
            failAny(callback, V2TIMLocalServer.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return null;
        }
        return loginUser;
    }

    private void log(String text) {
        final V2TIMLogListener listener = config == null ? null : config.getLogListener();
        if (listener == null || config.getLogLevel() == V2TIMSDKConfig.V2TIM_LOG_NONE
                || config.getLogLevel() > V2TIMSDKConfig.V2TIM_LOG_INFO) {
            return;
        }
        final String line = "[V2TIM] " + text;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onLog(V2TIMSDKConfig.V2TIM_LOG_INFO, line);
            }
        });
    }

    static void succeed(final V2TIMCallback callback) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    static <T> void succeed(final V2TIMValueCallback<T> callback, final T value) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(value);
            }
        });
    }

    static void fail(V2TIMCallback callback, int code, String desc) {
        failAny(callback, code, desc);
    }

    static void fail(V2TIMValueCallback<?> callback, int code, String desc) {
        failAny(callback, code, desc);
    }

    private static void failAny(final Object callback, final int code, final String desc) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback instanceof V2TIMCallback) {
                    ((V2TIMCallback) callback).onError(code, desc);
                } else if (callback instanceof V2TIMValueCallback) {
                    ((V2TIMValueCallback<?>) callback).onError(code, desc);
                }
            }
        });
    }
}
