// Stand-in for the Tencent IM SDK's com.tencent.imsdk.v2.V2TIMConversationManager: the logged-in
// user's conversations in the in-memory IM (see V2TIMManager, V2TIMLocalServer), pinned ones
// first, then the latest message first.
package com.tencent.imsdk.v2;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMConversationManager {
    static final V2TIMConversationManager INSTANCE = new V2TIMConversationManager();

    private final List<V2TIMConversationListener> listeners = new CopyOnWriteArrayList<>();

    private V2TIMConversationManager() {
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        listeners.remove(listener);
    }

    void onConversation(V2TIMConversation conversation, boolean isNew, long totalUnread) {
        List<V2TIMConversation> list = Collections.singletonList(conversation);
        for (V2TIMConversationListener l : listeners) {
            if (isNew) {
                l.onNewConversation(list);
            } else {
                l.onConversationChanged(list);
            }
            l.onTotalUnreadMessageCountChanged(totalUnread);
        }
    }

    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        String actor = V2TIMManager.getInstance().checkLogin(callback);
        if (actor == null) {
            return;
        }
        V2TIMManager.succeed(callback, V2TIMLocalServer.getConversationList(actor, nextSeq, count));
    }

    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        String actor = V2TIMManager.getInstance().checkLogin(callback);
        if (actor == null) {
            return;
        }
        try {
            V2TIMManager.succeed(callback, V2TIMLocalServer.getConversation(actor, conversationID));
        } catch (V2TIMLocalServer.IMError e) {
            V2TIMManager.fail(callback, e.code, e.getMessage());
        }
    }

    public void pinConversation(String conversationID, boolean isPinned, V2TIMCallback callback) {
        String actor = V2TIMManager.getInstance().checkLogin(callback);
        if (actor == null) {
            return;
        }
        try {
            V2TIMLocalServer.pinConversation(actor, conversationID, isPinned);
            V2TIMManager.succeed(callback);
        } catch (V2TIMLocalServer.IMError e) {
            V2TIMManager.fail(callback, e.code, e.getMessage());
        }
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        String actor = V2TIMManager.getInstance().checkLogin(callback);
        if (actor == null) {
            return;
        }
        try {
            V2TIMLocalServer.deleteConversation(actor, conversationID);
            V2TIMManager.succeed(callback);
        } catch (V2TIMLocalServer.IMError e) {
            V2TIMManager.fail(callback, e.code, e.getMessage());
        }
    }

    /** An empty or null draft removes it. */
    public void setConversationDraft(String conversationID, String draftText, V2TIMCallback callback) {
        String actor = V2TIMManager.getInstance().checkLogin(callback);
        if (actor == null) {
            return;
        }
        try {
            V2TIMLocalServer.setConversationDraft(actor, conversationID, draftText);
            V2TIMManager.succeed(callback);
        } catch (V2TIMLocalServer.IMError e) {
            V2TIMManager.fail(callback, e.code, e.getMessage());
        }
    }

    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        String actor = V2TIMManager.getInstance().checkLogin(callback);
        if (actor == null) {
            return;
        }
        V2TIMManager.succeed(callback, V2TIMLocalServer.getTotalUnread(actor));
    }
}
