/*
 * A process-wide singleton that registers one listener with the SDK's conversation manager. It
 * fans every new or changed conversation out to the listeners added here. Listeners may be added
 * before init, but nothing reaches them until init has registered the dispatcher. Only these two
 * event kinds are relayed.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.conversation;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listens to the IM SDK's conversation events once and passes them to every conversation
 * presenter that registered.
 */
public class TUIConversationService {
    private static final TUIConversationService instance = new TUIConversationService();
    /**
     * Copy-on-write, so a listener may add or remove listeners while a dispatch loop is iterating
     * without a ConcurrentModificationException.
     */
    private final List<V2TIMConversationListener> listeners = new CopyOnWriteArrayList<>();
    private boolean initialized;

    private final V2TIMConversationListener dispatcher = new V2TIMConversationListener() {
        @Override
        public void onNewConversation(List<V2TIMConversation> conversationList) {
            for (V2TIMConversationListener l : listeners) {
                l.onNewConversation(conversationList);
            }
        }

        @Override
        public void onConversationChanged(List<V2TIMConversation> conversationList) {
            for (V2TIMConversationListener l : listeners) {
                l.onConversationChanged(conversationList);
            }
        }
    };

    private TUIConversationService() {
    }

    public static TUIConversationService getInstance() {
        return instance;
    }

    /**
     * Synchronized and guarded so that repeated calls never register the dispatcher twice, which
     * would deliver every event twice.
     */
    public synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        V2TIMManager.getConversationManager().addConversationListener(dispatcher);
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        // A listener already present is not added again, so it gets one delivery per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        listeners.remove(listener);
    }
}
