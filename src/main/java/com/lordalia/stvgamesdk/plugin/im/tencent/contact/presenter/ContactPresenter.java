/*
 * Holds the last loaded friend list and blacklist. Whenever either one reloads, it merges them
 * into one list for the view, so reloading one side still shows the other. Group members are paged
 * into a separate list that grows with each page. Both kinds of result reach the view through
 * ThreadUtils on the UI thread. The set*Listener methods register with TUIContactService so that
 * SDK changes trigger reloads, and destroy() unregisters them.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.contact.presenter;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.im.tencent.common.component.interfaces.IUIKitCallback;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.TUIContactService;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.bean.ContactItemBean;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.interfaces.IContactListView;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.model.ContactProvider;
import com.lordalia.stvgamesdk.plugin.im.tencent.utils.ThreadUtils;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendshipListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds the contact list: the friends ({@link #CONTACT_LIST}) and the blacklist
 * ({@link #BLACK_LIST}) shown as one list (blacklisted users marked), or a group's members
 * ({@link #GROUP_MEMBER_LIST}) page by page. It reloads when the IM SDK reports changes.
 */
public class ContactPresenter {
    private static final String TAG = "ContactPresenter";
    /**
     * These are the values accepted by loadDataSource's switch. Group members are loaded through
     * loadGroupMemberList instead.
     */
    public static final int BLACK_LIST = 2;
    public static final int CONTACT_LIST = 4;
    public static final int GROUP_MEMBER_LIST = 5;

    private final ContactProvider provider = new ContactProvider();
    private IContactListView contactListView;
    /**
     * The last results of each loader. They are replaced whole on success and kept on failure, so
     * notifyContacts always has both sides to merge.
     */
    private List<ContactItemBean> friends = new ArrayList<>();
    private List<ContactItemBean> blacks = new ArrayList<>();
    private final List<ContactItemBean> groupMembers = new ArrayList<>();
    /**
     * The paging cursor, copied from the provider after each page.
     */
    private long nextSeq;
    /**
     * True while group members are being paged. A friend or blacklist load clears it, so the next
     * loadGroupMemberList starts again from the first page with an empty list.
     */
    private boolean showGroupMembers;
    private V2TIMFriendshipListener friendListListener;
    private V2TIMFriendshipListener blackListListener;

    public void setContactListView(IContactListView contactListView) {
        this.contactListView = contactListView;
    }

    public void loadDataSource(int dataSourceType) {
        switch (dataSourceType) {
            case CONTACT_LIST:
                showGroupMembers = false;
                provider.loadFriendList(new IUIKitCallback<List<ContactItemBean>>() {
                    @Override
                    public void onSuccess(List<ContactItemBean> data) {
                        friends = data;
                        notifyContacts();
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        LOG.e(TAG, "loadFriendList " + errCode + " " + errMsg);
                        // On failure the previous friend list is kept, and the view receives the
                        // old merged list again.
                        notifyContacts();
                    }
                });
                break;
            case BLACK_LIST:
                showGroupMembers = false;
                provider.loadBlackList(new IUIKitCallback<List<ContactItemBean>>() {
                    @Override
                    public void onSuccess(List<ContactItemBean> data) {
                        blacks = data;
                        notifyContacts();
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        LOG.e(TAG, "loadBlackList " + errCode + " " + errMsg);
                        notifyContacts();
                    }
                });
                break;
            default:
                LOG.i(TAG, "unknown data source " + dataSourceType);
                break;
        }
    }

    /**
     * Friends and blacklisted users as one list; a friend on the blacklist appears once, marked.
     */
    private void notifyContacts() {
        List<ContactItemBean> merged = new ArrayList<>();
        for (ContactItemBean friend : friends) {
            // The flag is reset first because the same bean objects are reused across merges.
            // Without the reset, a user removed from the blacklist would stay marked.
            friend.setBlackList(false);
            merged.add(friend);
        }
        for (ContactItemBean black : blacks) {
            // For example, friends a and b with blacklist b and c give a, then b marked as
            // blacklisted, then c marked as blacklisted, in that order.
            ContactItemBean existing = find(merged, black.getId());
            if (existing != null) {
                existing.setBlackList(true);
            } else {
                merged.add(black);
            }
        }
        deliver(merged);
    }

    private static ContactItemBean find(List<ContactItemBean> list, String id) {
        for (ContactItemBean bean : list) {
            if (TextUtils.equals(bean.getId(), id)) {
                return bean;
            }
        }
        return null;
    }

    private void deliver(final List<ContactItemBean> list) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view may be unset or cleared by the time the UI thread runs this, so it is
                // checked here rather than when posting.
                if (contactListView != null) {
                    contactListView.onDataSourceChanged(list);
                }
            }
        });
    }

    /**
     * The next page of the group's members (the first page when none was loaded yet).
     */
    public void loadGroupMemberList(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        // Coming from another mode resets paging. While already paging, each call appends the next
        // page starting from nextSeq.
        if (!showGroupMembers) {
            showGroupMembers = true;
            groupMembers.clear();
            nextSeq = 0;
        }
        provider.loadGroupMembers(groupId, nextSeq, new IUIKitCallback<List<ContactItemBean>>() {
            @Override
            public void onSuccess(List<ContactItemBean> data) {
                nextSeq = provider.getNextSeq();
                groupMembers.addAll(data);
                // A copy is delivered, so later pages appended to groupMembers don't change the
                // list the view holds.
                deliver(new ArrayList<>(groupMembers));
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // Failures are only logged. The view keeps its list and nextSeq is unchanged, so
                // calling again retries the same page.
                LOG.e(TAG, "loadGroupMembers " + errCode + " " + errMsg);
            }
        });
    }

    public long getNextSeq() {
        return nextSeq;
    }

    public void getFriendApplicationUnreadCount(IUIKitCallback<Integer> callback) {
        provider.getFriendApplicationUnreadCount(callback);
    }

    /**
     * Reloads the friends when they change and tells the view when friend requests change.
     */
    public void setFriendListListener() {
        // Registers at most once per presenter. TUIContactService forwards events only after its
        // init() has run.
        if (friendListListener != null) {
            return;
        }
        friendListListener = new V2TIMFriendshipListener() {
            @Override
            public void onFriendApplicationListAdded(List<V2TIMFriendApplication> applicationList) {
                // A change to friend requests only signals the view; no list is reloaded.
                notifyApplicationChanged();
            }

            @Override
            public void onFriendApplicationListDeleted(List<String> userIDList) {
                notifyApplicationChanged();
            }

            @Override
            public void onFriendListAdded(List<V2TIMFriendInfo> users) {
                // Any friend change reloads the whole friend list and merges it again with the
                // kept blacklist.
                loadDataSource(CONTACT_LIST);
            }

            @Override
            public void onFriendListDeleted(List<String> userList) {
                loadDataSource(CONTACT_LIST);
            }
        };
        TUIContactService.getInstance().addFriendshipListener(friendListListener);
    }

    /**
     * Reloads the blacklist when it changes.
     */
    public void setBlackListListener() {
        if (blackListListener != null) {
            return;
        }
        blackListListener = new V2TIMFriendshipListener() {
            @Override
            public void onBlackListAdd(List<V2TIMFriendInfo> infoList) {
                loadDataSource(BLACK_LIST);
            }

            @Override
            public void onBlackListDeleted(List<String> userList) {
                loadDataSource(BLACK_LIST);
            }
        };
        TUIContactService.getInstance().addFriendshipListener(blackListListener);
    }

    private void notifyApplicationChanged() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (contactListView != null) {
                    contactListView.onFriendApplicationChanged();
                }
            }
        });
    }

    public void destroy() {
        if (friendListListener != null) {
            TUIContactService.getInstance().removeFriendshipListener(friendListListener);
            // Cleared so that the set*Listener methods can register new listeners if the presenter
            // is reused.
            friendListListener = null;
        }
        if (blackListListener != null) {
            TUIContactService.getInstance().removeFriendshipListener(blackListListener);
            blackListListener = null;
        }
    }
}
