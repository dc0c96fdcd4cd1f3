/*
 * Routes new IM messages to every chat presenter that is still alive. A single advanced-message
 * listener, added on the first init, fans each message out to the registered presenters.
 * Presenters are held through weak references: add skips duplicates, and remove and the delivery
 * pass prune references that were cleared. All list access goes through the instance's lock, while
 * delivery works on a snapshot.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.chat;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.im.tencent.chat.presenter.ChatPresenter;
import com.lordalia.stvgamesdk.plugin.im.tencent.core.TUIConfig;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens to the IM SDK's incoming messages once and passes them to the open chat presenters
 * (held weakly, so a page that is gone stops receiving).
 */
public class TUIChatService {
    private static final TUIChatService instance = new TUIChatService();
    /**
     * Registration order is kept; an entry whose presenter was collected stays until the next
     * remove or delivery pass prunes it.
     */
    private final List<WeakReference<ChatPresenter>> presenters = new ArrayList<>();
    private boolean initialized;

    private final V2TIMAdvancedMsgListener msgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            for (ChatPresenter presenter : getPresenters()) {
                presenter.onRecvNewMessage(msg);
            }
        }
    };

    private TUIChatService() {
    }

    public static TUIChatService getInstance() {
        return instance;
    }

    /**
     * Sets the TUIConfig context on every call; the message listener is added only once.
     */
    public synchronized void init(Context context) {
        TUIConfig.init(context);
        if (initialized) {
            return;
        }
        initialized = true;
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener);
    }

    /**
     * Duplicates are found by identity, so adding the same presenter twice leaves one entry.
     */
    public synchronized void addChatPresenter(ChatPresenter presenter) {
        for (WeakReference<ChatPresenter> ref : presenters) {
            if (ref.get() == presenter) {
                return;
            }
        }
        presenters.add(new WeakReference<>(presenter));
    }

    /**
     * Walks backwards so removing index i does not shift the entries still to be visited; cleared
     * references are dropped on the way.
     */
    public synchronized void removeChatPresenter(ChatPresenter presenter) {
        for (int i = presenters.size() - 1; i >= 0; i--) {
            ChatPresenter p = presenters.get(i).get();
            if (p == null || p == presenter) {
                presenters.remove(i);
            }
        }
    }

    /**
     * Returns a copy, so the listener calls the presenters outside the lock, and a presenter may
     * add or remove itself during delivery without disturbing the loop.
     */
    private synchronized List<ChatPresenter> getPresenters() {
        List<ChatPresenter> alive = new ArrayList<>();
        // Example: refs [A, cleared, B]; i=2 gives [B], i=1 removes the cleared ref, i=0 inserts A
        // at the front giving [A, B], which is registration order.
        for (int i = presenters.size() - 1; i >= 0; i--) {
            ChatPresenter p = presenters.get(i).get();
            if (p == null) {
                presenters.remove(i);
            } else {
                alive.add(0, p);
            }
        }
        return alive;
    }
}
