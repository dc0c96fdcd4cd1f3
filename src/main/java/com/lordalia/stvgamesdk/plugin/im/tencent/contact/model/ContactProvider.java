/*
 * Wraps the IM SDK's user, friendship and group managers for the contact pages. Every method is
 * asynchronous: it starts one SDK call, or in the case of isInBlackList and isFriend reuses the
 * list loaders. It turns the SDK's result into ContactItemBean or FriendApplicationBean lists and
 * reports through ContactUtils to the caller's IUIKitCallback, passing the SDK's error code and
 * description on unchanged. A null result list becomes an empty list, not an error. The only state
 * is the group-member paging cursor, which loadGroupMembers writes and getNextSeq reads.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.contact.model;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.im.tencent.common.component.interfaces.IUIKitCallback;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.bean.ContactItemBean;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.bean.FriendApplicationBean;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.util.ContactUtils;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplicationResult;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMFriendshipManager;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM SDK calls of the contact pages: profiles, friends, blacklist, friend requests and group
 * members, with the results as ContactItemBean / FriendApplicationBean.
 */
public class ContactProvider {

    /**
     * Cursor for the next page of group members. Every loadGroupMembers success on this instance
     * writes it, whatever the group, so the last page to arrive decides its value. It is 0 until a
     * page has loaded.
     */
    private long nextSeq;

    /**
     * Fetched on every call rather than cached, so each request uses whatever friendship manager
     * V2TIMManager returns at that time.
     */
    private static V2TIMFriendshipManager friendship() {
        return V2TIMManager.getFriendshipManager();
    }

    /**
     * Each bean carries only profile fields, with the friend and blacklist flags left false, in
     * the order the SDK returns the profiles.
     */
    public void getUserInfo(List<String> ids, final IUIKitCallback<List<ContactItemBean>> callback) {
        V2TIMManager.getInstance().getUsersInfo(ids, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> infos) {
                List<ContactItemBean> beans = new ArrayList<>();
                if (infos != null) {
                    for (V2TIMUserFullInfo info : infos) {
                        beans.add(new ContactItemBean().fillProfile(info));
                    }
                }
                ContactUtils.callbackOnSuccess(callback, beans);
            }

            @Override
            public void onError(int code, String desc) {
                ContactUtils.callbackOnError(callback, code, desc);
            }
        });
    }

    /**
     * Each friend's bean is marked as a friend. Its blacklist flag stays false even when the same
     * user is blacklisted; ContactPresenter settles that when it merges the lists.
     */
    public void loadFriendList(final IUIKitCallback<List<ContactItemBean>> callback) {
        friendship().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> friends) {
                List<ContactItemBean> beans = new ArrayList<>();
                if (friends != null) {
                    for (V2TIMFriendInfo friend : friends) {
                        ContactItemBean bean = new ContactItemBean().covertTIMFriend(friend);
                        bean.setFriend(true);
                        beans.add(bean);
                    }
                }
                ContactUtils.callbackOnSuccess(callback, beans);
            }

            @Override
            public void onError(int code, String desc) {
                ContactUtils.callbackOnError(callback, code, desc);
            }
        });
    }

    /**
     * Each bean is marked as blacklisted but not as a friend, whatever the friend list says.
     */
    public void loadBlackList(final IUIKitCallback<List<ContactItemBean>> callback) {
        friendship().getBlackList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> blacks) {
                List<ContactItemBean> beans = new ArrayList<>();
                if (blacks != null) {
                    for (V2TIMFriendInfo black : blacks) {
                        ContactItemBean bean = new ContactItemBean().covertTIMFriend(black);
                        bean.setBlackList(true);
                        beans.add(bean);
                    }
                }
                ContactUtils.callbackOnSuccess(callback, beans);
            }

            @Override
            public void onError(int code, String desc) {
                ContactUtils.callbackOnError(callback, code, desc);
            }
        });
    }

    /**
     * Loads the whole blacklist on every call and checks it for id. On failure the module string
     * is dropped, and only the code and message are passed on.
     */
    public void isInBlackList(final String id, final IUIKitCallback<Boolean> callback) {
        loadBlackList(new IUIKitCallback<List<ContactItemBean>>() {
            @Override
            public void onSuccess(List<ContactItemBean> data) {
                ContactUtils.callbackOnSuccess(callback, contains(data, id));
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ContactUtils.callbackOnError(callback, errCode, errMsg);
            }
        });
    }

    /**
     * Whether id is in the friend list; the bean gets the friend's nickname when it has none.
     */
    public void isFriend(final String id, final ContactItemBean bean, final IUIKitCallback<Boolean> callback) {
        loadFriendList(new IUIKitCallback<List<ContactItemBean>>() {
            @Override
            public void onSuccess(List<ContactItemBean> data) {
                // The first friend with the same id decides. TextUtils.equals treats two nulls as
                // equal, so a null id matches a friend that has no id.
                for (ContactItemBean friend : data) {
                    if (TextUtils.equals(friend.getId(), id)) {
                        // The nickname is copied only when the caller passed a bean that has none
                        // yet, so a name already set is never replaced.
                        if (bean != null && TextUtils.isEmpty(bean.getNickName())) {
                            bean.setNickName(friend.getNickName());
                        }
                        ContactUtils.callbackOnSuccess(callback, true);
                        return;
                    }
                }
                ContactUtils.callbackOnSuccess(callback, false);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ContactUtils.callbackOnError(callback, errCode, errMsg);
            }
        });
    }

    /**
     * A linear scan by id using TextUtils.equals, so null ids count as equal. An empty list gives
     * false.
     */
    private static boolean contains(List<ContactItemBean> beans, String id) {
        for (ContactItemBean bean : beans) {
            if (TextUtils.equals(bean.getId(), id)) {
                return true;
            }
        }
        return false;
    }

    public void addFriend(String userId, String addWording, String friendGroup,
                          final IUIKitCallback<V2TIMFriendOperationResult> callback) {
        V2TIMFriendAddApplication application = new V2TIMFriendAddApplication(userId);
        application.setAddWording(addWording);
        application.setFriendGroup(friendGroup);
        // V2TIM_FRIEND_TYPE_BOTH asks for a two-way friendship. The operation result is passed on
        // as the SDK returns it, so the caller inspects it for the outcome.
        application.setAddType(V2TIMFriendAddApplication.V2TIM_FRIEND_TYPE_BOTH);
        friendship().addFriend(application, new V2TIMValueCallback<V2TIMFriendOperationResult>() {
            @Override
            public void onSuccess(V2TIMFriendOperationResult result) {
                ContactUtils.callbackOnSuccess(callback, result);
            }

            @Override
            public void onError(int code, String desc) {
                ContactUtils.callbackOnError(callback, code, desc);
            }
        });
    }

    public void deleteFriend(List<String> ids, final IUIKitCallback<Void> callback) {
        // Removes the friendship in both directions. The per-user results are dropped, and the
        // callback gets null.
        friendship().deleteFromFriendList(ids, V2TIMFriendAddApplication.V2TIM_FRIEND_TYPE_BOTH,
                new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
                    @Override
                    public void onSuccess(List<V2TIMFriendOperationResult> results) {
                        ContactUtils.callbackOnSuccess(callback, null);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        ContactUtils.callbackOnError(callback, code, desc);
                    }
                });
    }

    public void addToBlackList(List<String> ids, final IUIKitCallback<Void> callback) {
        // The per-user results are dropped, and success is reported with null.
        friendship().addToBlackList(ids, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> results) {
                ContactUtils.callbackOnSuccess(callback, null);
            }

            @Override
            public void onError(int code, String desc) {
                ContactUtils.callbackOnError(callback, code, desc);
            }
        });
    }

    public void deleteFromBlackList(List<String> ids, final IUIKitCallback<Void> callback) {
        // As with addToBlackList, the callback receives null on success, whatever the per-user
        // results say.
        friendship().deleteFromBlackList(ids, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> results) {
                ContactUtils.callbackOnSuccess(callback, null);
            }

            @Override
            public void onError(int code, String desc) {
                ContactUtils.callbackOnError(callback, code, desc);
            }
        });
    }

    /**
     * The requests other users sent (not the ones this user sent), and the unread count.
     */
    public void getFriendApplicationList(final IUIKitCallback<List<FriendApplicationBean>> callback) {
        friendship().getFriendApplicationList(new V2TIMValueCallback<V2TIMFriendApplicationResult>() {
            @Override
            public void onSuccess(V2TIMFriendApplicationResult result) {
                List<FriendApplicationBean> beans = new ArrayList<>();
                if (result != null && result.getFriendApplicationList() != null) {
                    for (V2TIMFriendApplication application : result.getFriendApplicationList()) {
                        // Requests that this user sent are skipped, and every other type is kept.
                        // For example, with one incoming and one outgoing request, the list holds
                        // only the incoming one.
                        if (application.getType() != V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_SEND_OUT) {
                            beans.add(new FriendApplicationBean(application));
                        }
                    }
                }
                ContactUtils.callbackOnSuccess(callback, beans);
            }

            @Override
            public void onError(int code, String desc) {
                ContactUtils.callbackOnError(callback, code, desc);
            }
        });
    }

    /**
     * Makes its own request for the application list only to read the unread count. A null result
     * counts as 0.
     */
    public void getFriendApplicationUnreadCount(final IUIKitCallback<Integer> callback) {
        friendship().getFriendApplicationList(new V2TIMValueCallback<V2TIMFriendApplicationResult>() {
            @Override
            public void onSuccess(V2TIMFriendApplicationResult result) {
                ContactUtils.callbackOnSuccess(callback, result == null ? 0 : result.getUnreadCount());
            }

            @Override
            public void onError(int code, String desc) {
                ContactUtils.callbackOnError(callback, code, desc);
            }
        });
    }

    /**
     * Marks every friend request as read through the SDK; no local bean is changed.
     */
    public void setFriendApplicationListAllRead(final IUIKitCallback<Void> callback) {
        friendship().setFriendApplicationRead(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                ContactUtils.callbackOnSuccess(callback, null);
            }

            @Override
            public void onError(int code, String desc) {
                ContactUtils.callbackOnError(callback, code, desc);
            }
        });
    }

    public void acceptFriendApplication(FriendApplicationBean bean, final IUIKitCallback<Void> callback) {
        // Without the SDK object there is nothing to pass to the SDK, so the caller gets code -1
        // and the SDK call is never made.
        if (bean.getFriendApplication() == null) {
            ContactUtils.callbackOnError(callback, -1, "friend application is gone");
            return;
        }
        // AGREE_AND_ADD accepts the request and adds the requester back, making the friendship
        // two-way. The bean's accept flag is not updated here.
        friendship().acceptFriendApplication(bean.getFriendApplication(),
                V2TIMFriendApplication.V2TIM_FRIEND_ACCEPT_AGREE_AND_ADD,
                new V2TIMValueCallback<V2TIMFriendOperationResult>() {
                    @Override
                    public void onSuccess(V2TIMFriendOperationResult result) {
                        ContactUtils.callbackOnSuccess(callback, null);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        ContactUtils.callbackOnError(callback, code, desc);
                    }
                });
    }

    public void refuseFriendApplication(FriendApplicationBean bean, final IUIKitCallback<Void> callback) {
        // The same guard as for accepting: a bean without its SDK application fails with -1 before
        // any SDK call.
        if (bean.getFriendApplication() == null) {
            ContactUtils.callbackOnError(callback, -1, "friend application is gone");
            return;
        }
        friendship().refuseFriendApplication(bean.getFriendApplication(),
                new V2TIMValueCallback<V2TIMFriendOperationResult>() {
                    @Override
                    public void onSuccess(V2TIMFriendOperationResult result) {
                        ContactUtils.callbackOnSuccess(callback, null);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        ContactUtils.callbackOnError(callback, code, desc);
                    }
                });
    }

    /**
     * One page of a group's members from nextSeq (0 for the first); getNextSeq() is then the
     * next page, 0 when there is none.
     */
    public void loadGroupMembers(String groupId, long seq, final IUIKitCallback<List<ContactItemBean>> callback) {
        // FILTER_ALL asks for members of every role. The seq argument, not the nextSeq field,
        // selects the page, so the caller passes 0 for the first page and getNextSeq() after that.
        V2TIMManager.getGroupManager().getGroupMemberList(groupId, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL,
                seq, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                    @Override
                    public void onSuccess(V2TIMGroupMemberInfoResult result) {
                        // This is stored before the beans are built and the callback runs. So
                        // getNextSeq(), when called from inside the callback, already returns the
                        // cursor for the page after this one.
                        nextSeq = result.getNextSeq();
                        List<ContactItemBean> beans = new ArrayList<>();
                        for (V2TIMGroupMemberFullInfo member : result.getMemberInfoList()) {
                            ContactItemBean bean = new ContactItemBean(member.getUserID());
                            // The member's name card is used instead of the nickname whenever it
                            // is non-empty. For example, a member with a name card in this group
                            // shows that card; otherwise the profile nickname is shown.
                            bean.setNickName(TextUtils.isEmpty(member.getNameCard()) ? member.getNickName() : member.getNameCard());
                            bean.setAvatarUrl(member.getFaceUrl());
                            beans.add(bean);
                        }
                        ContactUtils.callbackOnSuccess(callback, beans);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        ContactUtils.callbackOnError(callback, code, desc);
                    }
                });
    }

    /**
     * Returns the cursor from the latest successful page of any group, or 0 before any page has
     * loaded.
     */
    public long getNextSeq() {
        return nextSeq;
    }
}
