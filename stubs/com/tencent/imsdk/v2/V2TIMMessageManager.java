// Stand-in for the Tencent IM SDK's com.tencent.imsdk.v2.V2TIMMessageManager: text and custom
// messages, history, deletes and read marks of the in-memory IM (see V2TIMManager, V2TIMLocalServer).
package com.tencent.imsdk.v2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMMessageManager {
    static final V2TIMMessageManager INSTANCE = new V2TIMMessageManager();

    private final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();

    private V2TIMMessageManager() {
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    void onRecvNewMessage(V2TIMMessage message) {
        for (V2TIMAdvancedMsgListener l : listeners) {
            l.onRecvNewMessage(message);
        }
    }

    public V2TIMMessage createTextMessage(String text) {
        return V2TIMLocalServer.newTextMessage(text);
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMMessage message = new V2TIMMessage();
        message.customElem = new V2TIMCustomElem(data);
        return message;
    }

    /** Deletes the messages for the logged-in user only. */
    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        String actor = V2TIMManager.getInstance().checkLogin(callback);
        if (actor == null) {
            return;
        }
        try {
            V2TIMLocalServer.deleteMessages(actor, messages);
            V2TIMManager.succeed(callback);
        } catch (V2TIMLocalServer.IMError e) {
            V2TIMManager.fail(callback, e.code, e.getMessage());
        }
    }

    /** Clears the logged-in user's history with userID. */
    public void clearC2CHistoryMessage(String userID, V2TIMCallback callback) {
        clearHistory(V2TIMLocalServer.c2cConversationID(userID), callback);
    }

    /** Clears the logged-in user's history of the group. */
    public void clearGroupHistoryMessage(String groupID, V2TIMCallback callback) {
        clearHistory(V2TIMLocalServer.groupConversationID(groupID), callback);
    }

    private void clearHistory(String conversationID, V2TIMCallback callback) {
        String actor = V2TIMManager.getInstance().checkLogin(callback);
        if (actor == null) {
            return;
        }
        V2TIMLocalServer.clearHistory(actor, conversationID);
        V2TIMManager.succeed(callback);
    }

    /** Sends to receiver (C2C) or to groupID. Returns the message id (set once sent). */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                              V2TIMSendCallback<V2TIMMessage> callback) {
        // priority, onlineUserOnly and offlinePushInfo are ignored here; in the SDK an
        // onlineUserOnly message reaches only users who are online and is not kept in history, and
        // offlinePushInfo sets the offline push text.
        V2TIMManager.getInstance().send(message, receiver, groupID, callback);
        return message.msgID;
    }

    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
                                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history(userID, null, count, lastMsg, callback);
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg,
                                           V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history(null, groupID, count, lastMsg, callback);
    }

    private void history(String userID, String groupID, int count, V2TIMMessage lastMsg,
                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String actor = V2TIMManager.getInstance().checkLogin(callback);
        if (actor == null) {
            return;
        }
        try {
            V2TIMManager.succeed(callback, V2TIMLocalServer.history(actor, userID, groupID, count, lastMsg));
        } catch (V2TIMLocalServer.IMError e) {
            V2TIMManager.fail(callback, e.code, e.getMessage());
        }
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        markRead(V2TIMLocalServer.c2cConversationID(userID), callback);
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        markRead(V2TIMLocalServer.groupConversationID(groupID), callback);
    }

    private void markRead(String conversationID, V2TIMCallback callback) {
        String actor = V2TIMManager.getInstance().checkLogin(callback);
        if (actor == null) {
            return;
        }
        V2TIMLocalServer.markRead(actor, conversationID);
        V2TIMManager.succeed(callback);
    }

    /**
     * opt: V2TIMMessage.V2TIM_RECEIVE_MESSAGE (0), V2TIM_NOT_RECEIVE_MESSAGE (1, the group's
     * messages no longer reach this user) or V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE (2).
     */
    public void setGroupReceiveMessageOpt(String groupID, int opt, V2TIMCallback callback) {
        String actor = V2TIMManager.getInstance().checkLogin(callback);
        if (actor == null) {
            return;
        }
        try {
            V2TIMLocalServer.setGroupReceiveMessageOpt(actor, groupID, opt);
            V2TIMManager.succeed(callback);
        } catch (V2TIMLocalServer.IMError e) {
            V2TIMManager.fail(callback, e.code, e.getMessage());
        }
    }
}
