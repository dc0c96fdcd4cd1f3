/*
 * One SDK friendship listener passes each event on to every registered presenter listener, in the
 * order they were added. init() registers that dispatcher with the friendship manager at most
 * once. Until init() has run, registered listeners receive nothing. Presenters may add and remove
 * their listeners at any time.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.contact;

import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendshipListener;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listens to the IM SDK's friendship events once and passes them to every contact presenter
 * that registered.
 */
public class TUIContactService {
    private static final TUIContactService instance = new TUIContactService();
    /**
     * The list is copy-on-write, so the dispatcher can iterate while listeners are added or
     * removed. Each loop sees the list as it was when the loop began.
     */
    private final List<V2TIMFriendshipListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * This is read and written only inside the synchronized init(), so concurrent calls register
     * the dispatcher only once.
     */
    private boolean initialized;

    private final V2TIMFriendshipListener dispatcher = new V2TIMFriendshipListener() {
        @Override
        public void onFriendApplicationListAdded(List<V2TIMFriendApplication> applicationList) {
            for (V2TIMFriendshipListener l : listeners) {
                l.onFriendApplicationListAdded(applicationList);
            }
        }

        @Override
        public void onFriendApplicationListDeleted(List<String> userIDList) {
            for (V2TIMFriendshipListener l : listeners) {
                l.onFriendApplicationListDeleted(userIDList);
            }
        }

        @Override
        public void onFriendListAdded(List<V2TIMFriendInfo> users) {
            for (V2TIMFriendshipListener l : listeners) {
                l.onFriendListAdded(users);
            }
        }

        @Override
        public void onFriendListDeleted(List<String> userList) {
            for (V2TIMFriendshipListener l : listeners) {
                l.onFriendListDeleted(userList);
            }
        }

        @Override
        public void onBlackListAdd(List<V2TIMFriendInfo> infoList) {
            for (V2TIMFriendshipListener l : listeners) {
                l.onBlackListAdd(infoList);
            }
        }

        @Override
        public void onBlackListDeleted(List<String> userList) {
            for (V2TIMFriendshipListener l : listeners) {
                l.onBlackListDeleted(userList);
            }
        }
    };

    private TUIContactService() {
    }

    public static TUIContactService getInstance() {
        return instance;
    }

    public synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        V2TIMManager.getFriendshipManager().addFriendListener(dispatcher);
    }

    /**
     * The check uses equals, so adding the same listener twice still gives it each event once.
     */
    public void addFriendshipListener(V2TIMFriendshipListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeFriendshipListener(V2TIMFriendshipListener listener) {
        // Removing a listener that was never added changes nothing.
        listeners.remove(listener);
    }
}
