// Stand-in for the Tencent IM SDK's com.tencent.imsdk.v2.V2TIMFriendshipManager: friends, friend
// applications and the black list of the in-memory IM (see V2TIMManager, V2TIMLocalServer).
// Adding a friend needs the other user's approval unless they asked first.
package com.tencent.imsdk.v2;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMFriendshipManager {
    static final V2TIMFriendshipManager INSTANCE = new V2TIMFriendshipManager();

    private final List<V2TIMFriendshipListener> listeners = new CopyOnWriteArrayList<>();

    private V2TIMFriendshipManager() {
    }

    public void addFriendListener(V2TIMFriendshipListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeFriendListener(V2TIMFriendshipListener listener) {
        listeners.remove(listener);
    }

    void onApplicationAdded(V2TIMFriendApplication application) {
        for (V2TIMFriendshipListener l : listeners) {
            l.onFriendApplicationListAdded(Collections.singletonList(application));
        }
    }

    void onApplicationDeleted(String userID) {
        for (V2TIMFriendshipListener l : listeners) {
            l.onFriendApplicationListDeleted(Collections.singletonList(userID));
        }
    }

    void onApplicationsRead() {
        for (V2TIMFriendshipListener l : listeners) {
            l.onFriendApplicationListRead();
        }
    }

    void onFriendAdded(String userID, V2TIMFriendInfo info) {
        for (V2TIMFriendshipListener l : listeners) {
            l.onFriendListAdded(Collections.singletonList(info));
        }
    }

    void onFriendDeleted(String userID) {
        for (V2TIMFriendshipListener l : listeners) {
            l.onFriendListDeleted(Collections.singletonList(userID));
        }
    }

    void onBlackListAdded(V2TIMFriendInfo info) {
        for (V2TIMFriendshipListener l : listeners) {
            l.onBlackListAdd(Collections.singletonList(info));
        }
    }

    void onBlackListDeleted(String userID) {
        for (V2TIMFriendshipListener l : listeners) {
            l.onBlackListDeleted(Collections.singletonList(userID));
        }
    }

    public void getFriendList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        String actor = V2TIMManager.getInstance().checkLogin(callback);
        if (actor == null) {
            return;
        }
        V2TIMManager.succeed(callback, V2TIMLocalServer.getFriendList(actor));
    }

    /** Result code 0: now friends; 30539: waiting for the other's approval; others: refused. */
    public void addFriend(V2TIMFriendAddApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        String actor = V2TIMManager.getInstance().checkLogin(callback);
        if (actor == null) {
            return;
        }
        V2TIMManager.succeed(callback, V2TIMLocalServer.addFriend(actor, application));
    }

    public void deleteFromFriendList(List<String> userIDList, int deleteType,
                                     V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        String actor = V2TIMManager.getInstance().checkLogin(callback);
        if (actor == null) {
            return;
        }
        V2TIMManager.succeed(callback, V2TIMLocalServer.deleteFromFriendList(actor, userIDList, deleteType));
    }

    public void getFriendApplicationList(V2TIMValueCallback<V2TIMFriendApplicationResult> callback) {
        String actor = V2TIMManager.getInstance().checkLogin(callback);
        if (actor == null) {
            return;
        }
        V2TIMManager.succeed(callback, V2TIMLocalServer.getFriendApplicationList(actor));
    }

    /** Marks the applications coming in to the logged-in user as read. */
    public void setFriendApplicationRead(V2TIMCallback callback) {
        String actor = V2TIMManager.getInstance().checkLogin(callback);
        if (actor == null) {
            return;
        }
        V2TIMLocalServer.setFriendApplicationRead(actor);
        V2TIMManager.succeed(callback);
    }

    /**
     * In this stub responseType is ignored, and accepting makes the same answerFriendApplication
     * call whichever type is passed. In the Tencent IM SDK, V2TIM_FRIEND_ACCEPT_AGREE accepts the
     * request only one way, and V2TIM_FRIEND_ACCEPT_AGREE_AND_ADD makes both users friends of each
     * other.
     */
    public void acceptFriendApplication(V2TIMFriendApplication application, int responseType,
                                        V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        String actor = V2TIMManager.getInstance().checkLogin(callback);
        if (actor == null) {
            return;
        }
        V2TIMManager.succeed(callback, V2TIMLocalServer.answerFriendApplication(actor, application.getUserID(), true));
    }

    public void refuseFriendApplication(V2TIMFriendApplication application,
                                        V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        String actor = V2TIMManager.getInstance().checkLogin(callback);
        if (actor == null) {
            return;
        }
        V2TIMManager.succeed(callback, V2TIMLocalServer.answerFriendApplication(actor, application.getUserID(), false));
    }

    public void addToBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        String actor = V2TIMManager.getInstance().checkLogin(callback);
        if (actor == null) {
            return;
        }
        V2TIMManager.succeed(callback, V2TIMLocalServer.addToBlackList(actor, userIDList));
    }

    public void deleteFromBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        String actor = V2TIMManager.getInstance().checkLogin(callback);
        if (actor == null) {
            return;
        }
        V2TIMManager.succeed(callback, V2TIMLocalServer.deleteFromBlackList(actor, userIDList));
    }

    public void getBlackList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        String actor = V2TIMManager.getInstance().checkLogin(callback);
        if (actor == null) {
            return;
        }
        V2TIMManager.succeed(callback, V2TIMLocalServer.getBlackList(actor));
    }
}
