/*
 * Builds one user's profile row in three asynchronous steps: the profile lookup, then the friend
 * check, then the blacklist check. Each step starts from the previous step's callback and fills
 * the same ContactItemBean, so the caller hears back only after all three. Only the profile lookup
 * can fail the whole request. The two checks leave their flag unset when they fail. Friend
 * requests turn the SDK's result code into a fixed message, and the list operations pass straight
 * through to ContactProvider.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.contact.presenter;

import android.util.Pair;

import com.lordalia.stvgamesdk.plugin.im.tencent.common.component.interfaces.IUIKitCallback;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.bean.ContactItemBean;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.model.ContactProvider;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.util.ContactUtils;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;

import java.util.Collections;
import java.util.List;

/**
 * One user's profile page: loads the user with friend and blacklist state, and does the friend
 * operations (add, delete, block, unblock).
 */
public class FriendProfilePresenter {
    private static final String TAG = "FriendProfilePresenter";
    /** Result codes of adding a friend. */
    public static final int ADD_FRIEND_SUCCESS = 0;
    /**
     * Compared with V2TIMFriendOperationResult.getResultCode() in addFriend. Any code not named
     * here gets the generic failure text, with the code and the SDK's info appended.
     */
    public static final int ADD_FRIEND_PENDING = 30539;
    public static final int ADD_FRIEND_IN_SELF_BLACK_LIST = 30515;
    public static final int ADD_FRIEND_IN_OTHER_BLACK_LIST = 30525;
    public static final int ADD_FRIEND_ALREADY = 31704;
    public static final int ADD_FRIEND_FORBIDDEN = 30516;

    /**
     * One provider per presenter, used by every method here.
     */
    private final ContactProvider provider = new ContactProvider();

    /**
     * The user's profile, then whether they are a friend and whether they are blocked.
     */
    public void getUsersInfo(final String id, final IUIKitCallback<ContactItemBean> callback) {
        // The id is wrapped in a one-element list because the lookup takes many ids; only the
        // first result is used.
        provider.getUserInfo(Collections.singletonList(id), new IUIKitCallback<List<ContactItemBean>>() {
            @Override
            public void onSuccess(List<ContactItemBean> data) {
                // A null or empty result still gives a row: a bare bean holding only the id. The
                // later checks then have something to fill, and the caller still gets success.
                final ContactItemBean bean = data == null || data.isEmpty() ? new ContactItemBean(id) : data.get(0);
                provider.isFriend(id, bean, new IUIKitCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean isFriend) {
                        bean.setFriend(isFriend);
                        checkBlack(bean, callback);
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        // A failed friend check is not reported. The bean keeps the friend flag it
                        // already had, and the blacklist check still runs.
                        checkBlack(bean, callback);
                    }
                });
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // A failed profile lookup ends the chain, so neither check runs.
                ContactUtils.callbackOnError(callback, errCode, errMsg);
            }
        });
    }

    /**
     * Last step of getUsersInfo. It always reports success, with or without the blacklist flag
     * set.
     */
    private void checkBlack(final ContactItemBean bean, final IUIKitCallback<ContactItemBean> callback) {
        provider.isInBlackList(bean.getId(), new IUIKitCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean black) {
                bean.setBlackList(black);
                ContactUtils.callbackOnSuccess(callback, bean);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // A failed blacklist check is swallowed so that the profile still shows.
                ContactUtils.callbackOnSuccess(callback, bean);
            }
        });
    }

    /**
     * Sends a friend request (the remark is not kept: the IM SDK here stores none); the result
     * pairs the SDK's code with the text to show.
     */
    public void addFriend(String id, String addWording, String friendGroup, String remark,
                          final IUIKitCallback<Pair<Integer, String>> callback) {
        provider.addFriend(id, addWording, friendGroup, new IUIKitCallback<V2TIMFriendOperationResult>() {
            @Override
            public void onSuccess(V2TIMFriendOperationResult result) {
                // Refusals such as the blacklist codes arrive on this success path. The caller
                // gets success with a pair and must read the code: ADD_FRIEND_IN_OTHER_BLACK_LIST
                // gives that code paired with the blocked-by-other text.
                int code = result.getResultCode();
                String text;
                switch (code) {
                    case ADD_FRIEND_SUCCESS:
                        text = "添加好友成功";
                        break;
                    case ADD_FRIEND_PENDING:
                        text = "已发送好友申请，等待对方验证";
                        break;
                    case ADD_FRIEND_IN_SELF_BLACK_LIST:
                        text = "对方在你的黑名单中";
                        break;
                    case ADD_FRIEND_IN_OTHER_BLACK_LIST:
                        text = "你已被对方拉黑";
                        break;
                    case ADD_FRIEND_ALREADY:
                        text = "对方已是你的好友";
                        break;
                    case ADD_FRIEND_FORBIDDEN:
                        text = "对方已禁止加好友";
                        break;
                    default:
                        // Example: a code of 12345 with result info "x" gives the failure prefix
                        // followed by "12345 x".
                        text = "添加好友失败：" + code + " " + result.getResultInfo();
                        break;
                }
                ContactUtils.callbackOnSuccess(callback, new Pair<>(code, text));
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // Only a failed request arrives here. The error goes out through ContactUtils,
                // which converts the message from the code.
                ContactUtils.callbackOnError(callback, errCode, errMsg);
            }
        });
    }

    /**
     * The callback is handed to the provider unchanged, so a null callback reaches it as null.
     */
    public void deleteFriend(List<String> ids, IUIKitCallback<Void> callback) {
        provider.deleteFriend(ids, callback);
    }

    public void addToBlackList(List<String> ids, IUIKitCallback<Void> callback) {
        provider.addToBlackList(ids, callback);
    }

    /**
     * Takes no callback. Success is silent and failure is only logged, so the caller cannot tell
     * whether the user was unblocked.
     */
    public void deleteFromBlackList(List<String> ids) {
        provider.deleteFromBlackList(ids, new IUIKitCallback<Void>() {
            @Override
            public void onError(String module, int errCode, String errMsg) {
                LOG.e(TAG, "deleteFromBlackList " + errCode + " " + errMsg);
            }
        });
    }
}
