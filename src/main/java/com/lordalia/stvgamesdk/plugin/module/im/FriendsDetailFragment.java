/*
 * Shows a profile card for a person or group and offers actions on it: chat, delete or blacklist a
 * friend, add a friend, delete, recover or clear a conversation, report, or block. The static toGO
 * methods pack the contact and two display flags into an Intent, build the fragment and add it to
 * the given manager, and the constructor unpacks them before any view exists. onCreateView then
 * picks which buttons show from the contact, the signed-in user id and the exit code, attaches the
 * click handlers and fills the text. Most actions post an event on RxBus or TUICore, or call the
 * presenter or Api, and then pop this card.
 */
package com.lordalia.stvgamesdk.plugin.module.im;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.FocusFinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventContactId;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentManager;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.im.tencent.XYTIMManager;
import com.lordalia.stvgamesdk.plugin.im.tencent.chat.classicui.page.TUIBaseChatFragment;
import com.lordalia.stvgamesdk.plugin.im.tencent.common.component.gatherimage.UserIconView;
import com.lordalia.stvgamesdk.plugin.im.tencent.common.component.interfaces.IUIKitCallback;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.bean.ContactItemBean;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.bean.DeleteC2CTUIMessage;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.bean.DeleteGroupTUIMessage;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.bean.RecoverTUIMessage;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.presenter.FriendProfilePresenter;
import com.lordalia.stvgamesdk.plugin.im.tencent.core.TUICore;
import com.lordalia.stvgamesdk.plugin.im.tencent.core.TUILogin;
import com.lordalia.stvgamesdk.plugin.im.tencent.core.util.ToastUtil;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.widgets.CustomLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新联系人发送消息，基本信息显示
 */
public class FriendsDetailFragment extends BaseFragment {
    /**
     * Extras of the launching Intent, kept after construction.
     */
    Bundle bundle;
    /**
     * Contact read from the "content" extra; every view and every action reads it.
     */
    ContactItemBean mContactInfo;
    /**
     * From the "sendMessage" extra, default true; when false, initView hides the send button.
     */
    private boolean isShowSendMessage;
    /**
     * Exit code from the "exitFragment" extra, -1 when absent; toGO passes 1 and toPersionGO
     * passes 3. Values 2 and 3 change which buttons appear, and the value is forwarded to the chat
     * fragment.
     */
    private int backWhereZFragment = -1;
    private FriendProfilePresenter presenter;

    private TextView mSignatureView, mNickNameView;

    private CustomLinearLayout detailListLayout;
    private TextView friend_id;
    private UserIconView mHeadImageView;
    private Button addFriendSendBtn, deleteFriendBtn, clearMsgAll, addBlackList;
    private Button addFriends, deleteMsg, recoverMsg, report, blockPerson;

    /**
     * All extras are read here at construction time, so the fields are set before onCreateView
     * runs.
     */
    public FriendsDetailFragment(Intent intent) {
        bundle = intent.getExtras();
        if (bundle == null) {
            ToastUtil.toastLongMessage("群组数据ID输入异常");
        }
        mContactInfo = (ContactItemBean) bundle.getSerializable("content");
        isShowSendMessage = bundle.getBoolean("sendMessage", true);
        backWhereZFragment = bundle.getInt("exitFragment", -1);
    }

    /**
     * Opens the card with sending enabled and exit code 1.
     */
    public static void toGO(YTSFragmentManager manager, ContactItemBean contactItemBean) {
        toGO(manager, contactItemBean, true, 1);
    }

    /**
     * Like toGO but with exit code 3. For a one-to-one contact this keeps the delete and report
     * buttons hidden, and on the signed-in user's own card it makes the avatar focusable.
     */
    public static void toPersionGO(YTSFragmentManager manager, ContactItemBean contactItemBean) {
        toGO(manager, contactItemBean, true, 3);
    }

    /**
     * A new instance is built on every call. It is added under the manager's root unless it
     * already reports itself as added, in which case it is shown instead.
     */
    public static void toGO(YTSFragmentManager manager, ContactItemBean contactItemBean, boolean sendMessage, int extra) {
        Intent intent = new Intent();
        intent.putExtra("content", contactItemBean);
        intent.putExtra("sendMessage", sendMessage);
        intent.putExtra("exitFragment", extra);
        FriendsDetailFragment friendsDetailFragment = new FriendsDetailFragment(intent);
        YTSFragmentTransaction transaction = manager.beginTransaction();
        if (friendsDetailFragment.isAdded()) {
            transaction.show(friendsDetailFragment, true);
        } else {
            transaction.add(manager.getRoot(), friendsDetailFragment, true);
        }
        transaction.commit();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: initView finds the buttons and sets visibility and focus,
        // initListener needs those button references, and setViewContentFromItemBean fills the
        // text last.
        View rootView = inflater.inflate(R.layout.fragment_friends_detail, container, false);
        initView(rootView);
        initListener();
        setViewContentFromItemBean();
        return rootView;
    }


    private void initView(View view) {
        detailListLayout = view.findViewById(R.id.detailListLayout);
        friend_id = view.findViewById(R.id.friend_id);
        mHeadImageView = view.findViewById(R.id.friend_icon);
        mNickNameView = view.findViewById(R.id.friend_nick_name);
        mSignatureView = view.findViewById(R.id.friend_signature);

        addFriendSendBtn = view.findViewById(R.id.addFriendSendBtn);
        deleteFriendBtn = view.findViewById(R.id.deleteFriendBtn);
        clearMsgAll = view.findViewById(R.id.clearMsgAll);
        addBlackList = view.findViewById(R.id.addBlackList);

        addFriends = view.findViewById(R.id.addFriends);
        deleteMsg = view.findViewById(R.id.deleteMsg);
        recoverMsg = view.findViewById(R.id.recoverMsg);
        report = view.findViewById(R.id.report);
        blockPerson = view.findViewById(R.id.blockPerson);
        presenter = new FriendProfilePresenter();
        // Own card: a one-to-one contact shows clear and delete only for exit code 2, and only
        // focuses the avatar for code 3. A group always shows clear and delete.
        if (TUILogin.getUserId().equals(mContactInfo.getId())) {//登录账户
            if (!mContactInfo.isGroup()) {
                switch (backWhereZFragment) {
                    case 2:
                        clearMsgAll.setVisibility(View.VISIBLE);
                        deleteMsg.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        mHeadImageView.setFocusable(true);
                        mHeadImageView.requestFocus();
                        break;
                }
            } else {
                clearMsgAll.setVisibility(View.VISIBLE);
                deleteMsg.setVisibility(View.VISIBLE);
            }
        } else {
            // Any other contact gets an unfocusable avatar, and isItemUI chooses its buttons.
            mHeadImageView.setFocusable(false);
            isItemUI();
        }
        // This runs after isItemUI, so it hides the send button even for a friend.
        if (!isShowSendMessage) {
            addFriendSendBtn.setVisibility(View.GONE);
        }
        // Keeps D-pad focus inside detailListLayout. When FocusFinder has no next view in that
        // direction, the focused view is returned and keeps focus.
        detailListLayout.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                View nextFocus = FocusFinder.getInstance().findNextFocus(detailListLayout, focused, direction);
                return null == nextFocus ? focused : nextFocus;
            }
        });

    }

    /**
     * Group controls come first, then friendship decides the rest. Example: a one-to-one
     * non-friend with exit code 1 ends up with addFriends, deleteMsg and report visible and
     * addFriends focused.
     */
    private void isItemUI() {
        addBlackList.setVisibility(View.VISIBLE);
        if (mContactInfo.isGroup()) {
            clearMsgAll.setVisibility(View.VISIBLE);
            deleteMsg.setVisibility(View.VISIBLE);
            recoverMsg.setVisibility(View.VISIBLE);
            report.setVisibility(View.VISIBLE);
            blockPerson.setVisibility(View.VISIBLE);
        }
        boolean isFriend = mContactInfo.isFriend();
        addFriendSendBtn.setVisibility(isFriend ? View.VISIBLE : View.GONE);//添加到黑名单 和删除好友，只出现在好友页面
        deleteFriendBtn.setVisibility(isFriend ? View.VISIBLE : View.GONE);
        // This overrides the visibility set at the top of the method, so the blacklist button
        // stays only for friends.
        addBlackList.setVisibility(isFriend ? View.VISIBLE : View.GONE);

        addFriends.setVisibility(isFriend ? View.GONE : View.VISIBLE);
        if (!mContactInfo.isGroup()) {
            // Exit code 3, from toPersionGO, keeps delete and report hidden for one-to-one
            // contacts.
            if (backWhereZFragment != 3) {
                deleteMsg.setVisibility(View.VISIBLE);
                report.setVisibility(View.VISIBLE);
            }
        }
        // Initial focus goes to whichever main action is visible.
        if (isFriend) {
            addFriendSendBtn.requestFocus();
        } else {
            addFriends.requestFocus();
        }
    }

    /**
     * An empty nickname falls back to the raw id, and the ID label is left unset when the id is
     * empty. Example: id "u1" with no nickname shows "u1" as the name and "ID：u1" as the label.
     */
    private void setViewContentFromItemBean() {
        String id = mContactInfo.getId();
        String nickName = mContactInfo.getNickName();

        if (!TextUtils.isEmpty(nickName)) {
            mNickNameView.setText(nickName);
        } else {
            mNickNameView.setText(id);
        }

        if (!TextUtils.isEmpty(id)) {
            friend_id.setText("ID：" + id);
        }
        //签名
        setupServerInfo(id);
        mHeadImageView.setIconUrls(mContactInfo.getAvatarUrl());

    }

    /**
     * Asks the IM SDK for the full profile of this one id. The reply arrives later, through the
     * callback, after the view is built.
     */
    private void setupServerInfo(String id) {
        List<String> userIdList = new ArrayList<>();
        userIdList.add(id);
        V2TIMManager.getInstance().getUsersInfo(userIdList, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                // Reads the "server" custom field as bytes. It is decoded with the platform
                // default charset, or a fixed placeholder is shown when the field is absent.
                byte[] server = v2TIMUserFullInfos.get(0).getCustomInfo().get("server");
                if (null != server) {
                    mSignatureView.setText(new String(server));
                } else {
                    mSignatureView.setText("暂未公开");
                }
            }

            // On error the signature keeps whatever text the layout gave it.
            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * Each handler acts on mContactInfo, and most close this card with backFragment afterwards.
     */
    private void initListener() {
        // Posts a group or one-to-one delete event carrying the conversation's message bean, so
        // subscribers elsewhere remove the conversation, then closes the card.
        deleteMsg.setOnClickListener(v -> {//删除会话
            if (mContactInfo.isGroup()) {
                //发送群组会话删除
                RxBus.getDefault().post(new DeleteGroupTUIMessage(mContactInfo.getTUIMessageBean()));
            } else {
                //发送个人会话删除
                RxBus.getDefault().post(new DeleteC2CTUIMessage(mContactInfo.getTUIMessageBean()));
            }

            backFragment(this);
        });
        recoverMsg.setOnClickListener(v -> {//恢复会话
            // Recovery is posted the same way for both chat types.
            RxBus.getDefault().post(new RecoverTUIMessage(mContactInfo.getTUIMessageBean()));
            backFragment(this);
        });
        report.setOnClickListener(new View.OnClickListener() {//举报
            @Override
            public void onClick(View v) {
                // Passes the group id, the contact id, and the message bean's server info and
                // extra to ReportFragment, then closes this card.
                ReportFragment.toGO(getFragmentLayoutManager(), mContactInfo.getGroupId(), mContactInfo.getId(), mContactInfo.getTUIMessageBean().getServerInfo(), mContactInfo.getTUIMessageBean().getExtra());
                backFragment(FriendsDetailFragment.this);
            }
        });
        blockPerson.setOnClickListener(new View.OnClickListener() {//屏蔽
            @Override
            public void onClick(View v) {
                // The server call comes first. The local block list is set, EventContactId is
                // broadcast and the card closes only after a response. On error a toast is shown
                // and the card stays open.
                Api.getImAddShield(mContactInfo.getId(), new JsonCallback<Object>() {
                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        ToastUtil.toastLongMessage("屏蔽失败，请退出后重试！");
                    }

                    @Override
                    public void onResponse(Object response) {
                        XYTIMManager.getInstance().setBlockList(mContactInfo.getId(), true);
                        RxBus.getDefault().post(new EventContactId(mContactInfo.getId()));
                        backFragment(FriendsDetailFragment.this);
                    }
                });
            }
        });
        // showC2CChat replaces this card with the chat.
        addFriendSendBtn.setOnClickListener(view -> {
            //发起会话
            showC2CChat(mContactInfo.getId());

        });
        deleteFriendBtn.setOnClickListener(view -> {
            deleteFriend();
        });
        clearMsgAll.setOnClickListener(view -> {
            //删除该会话信息
            boolean isGroup = mContactInfo.isGroup();
            // Group and one-to-one chats use different TUICore event keys and parameter names.
            Map<String, Object> param = new HashMap<>();
            if (isGroup) {
                param.put("groupId", mContactInfo.getGroupId());
                TUICore.notifyEvent("eventGroup", "eventSubKeyGroupClearMessage", param);
            } else {
                param.put("friendId", mContactInfo.getGroupId());
                TUICore.notifyEvent("eventUser", "eventSubKeyC2CClearMessage", param);
            }
            backFragment(this);
        });
        addBlackList.setOnClickListener(view -> {
            addBlack();
        });
        addFriends.setOnClickListener(view -> {
            // Opens the add-friend screen for this contact and closes the card.
            AddFriendsFragment.toGOAddFriendS(getFragmentLayoutManager(), mContactInfo);
            backFragment(this);
        });
    }

    /**
     * 显示当前好友的聊天界面
     *
     * @param chatId 好友的id
     */
    private void showC2CChat(String chatId) {
        // Builds a one-to-one chat fragment with sending disabled and forwards this card's exit
        // code to it.
        PersonalMsgFragment fragment = new PersonalMsgFragment();
        Intent intent2 = new Intent();
        intent2.putExtra("chatType", TUIBaseChatFragment.CHAT_TYPE_C2C);
        intent2.putExtra("chatId", chatId);
        intent2.putExtra("sendMessage", false);
        intent2.putExtra("exitFragment", backWhereZFragment);
        fragment.chat(intent2);
        YTSFragmentTransaction transaction2 = getFragmentLayoutManager().beginTransaction();
        if (fragment.isAdded()) {
            transaction2.show(fragment, true);

        } else {
            transaction2.add(getFragmentLayoutManager().getRoot(), fragment, true);

        }
        // Removing this card in the same commit leaves the chat in its place, so going back from
        // the chat does not land here.
        transaction2.remove(FriendsDetailFragment.this);//清栈
        transaction2.commit();
    }

    /**
     * 删除用户的好友
     */
    public void deleteFriend() {
        // Passes a one-item id list to the presenter. The card closes only on success; on failure
        // a toast shows the error code and description.
        List<String> list = new ArrayList<>();
        list.add(mContactInfo.getId());
        presenter.deleteFriend(list, new IUIKitCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                backFragment(FriendsDetailFragment.this);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastShortMessage("deleteFriend Error code = " + errCode + ", desc = " + errMsg);
            }
        });
    }

    private void addBlack() {
        String id = mContactInfo.getId();
        // The id is split on commas, so "a,b" blacklists two ids in one call and a plain id gives
        // a one-item list.
        String[] strings = id.split(",");
        List<String> friendList = new ArrayList<>(Arrays.asList(strings));
        presenter.addToBlackList(friendList, new IUIKitCallback<Void>() {

            @Override
            public void onSuccess(Void data) {
                backFragment(FriendsDetailFragment.this);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastShortMessage("addToBlackList Error code = " + errCode + ", desc = " + errMsg);
            }
        });
    }


    public void addFriend(String id, String mFriendRemark, String mFriendGroup, String mWording) {
        // Public. On success it toasts the second value of the returned pair; on error it toasts a
        // localized failure string.
        presenter.addFriend(id, mFriendRemark, mFriendGroup, mWording, new IUIKitCallback<Pair<Integer, String>>() {
            @Override
            public void onSuccess(Pair<Integer, String> data) {
                ToastUtil.toastShortMessage(data.second);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastShortMessage(mContext.getString(R.string.contact_add_failed));
            }
        });
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public View getFirstFocusView() {
        // The root view is the first focus target.
        return getView();
    }

    @Override
    public boolean onBackPressed() {
        // Back is always consumed, since the method returns true, and the card is popped only
        // while it is added.
        if (isAdded()) {
            backFragment(this);
        }
        return true;
    }
}
