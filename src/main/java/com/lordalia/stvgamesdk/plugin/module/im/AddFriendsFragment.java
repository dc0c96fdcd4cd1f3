/*
 * Shows a confirmation screen for one user, with two modes chosen by the type of the serializable
 * "content" extra. A ContactItemBean means the current user may send a friend request; a
 * FriendApplicationBean means they are answering an incoming request. The static entry points wrap
 * the bean in an Intent and add a new fragment under the fragment manager's root. The constructor
 * reads the bean back, and initView fills the title, nickname, ID, avatar and signature from
 * whichever bean was set. The agree and cancel handlers branch on whether mContactInfo is null,
 * and successful outcomes close the screen with backFragment.
 */
package com.lordalia.stvgamesdk.plugin.module.im;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentManager;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.im.tencent.common.component.gatherimage.UserIconView;
import com.lordalia.stvgamesdk.plugin.im.tencent.common.component.interfaces.IUIKitCallback;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.bean.ContactItemBean;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.bean.FriendApplicationBean;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.presenter.FriendProfilePresenter;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.presenter.NewFriendPresenter;
import com.lordalia.stvgamesdk.plugin.im.tencent.core.util.ToastUtil;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddFriendsFragment extends BaseFragment {


    private TextView titleName;
    private TextView friend_id;
    private UserIconView friendIcon;
    private TextView nickName;
    private TextView friendSignatureMsg;
    private Button agree;
    private Button cancle;
    private FriendProfilePresenter friendProfilePresenter;
    private NewFriendPresenter newFriendPresenter;

    /**
     * At most one of these two fields is set by the constructor. Every later branch treats a null
     * mContactInfo as the friend-application mode.
     */
    ContactItemBean mContactInfo = null;
    FriendApplicationBean friendApplicationBean = null;
    Bundle bundle;

    public AddFriendsFragment(Intent intent) {
        bundle = intent.getExtras();
        if (bundle == null) {
            ToastUtil.toastLongMessage("群组数据ID输入异常");
        }
        // The same "content" extra is tested against each bean type, so its runtime class alone
        // picks the mode.
        if (bundle.getSerializable("content") instanceof ContactItemBean) {
            mContactInfo = (ContactItemBean) bundle.getSerializable("content");
        }
        if (bundle.getSerializable("content") instanceof FriendApplicationBean) {
            friendApplicationBean = (FriendApplicationBean) bundle.getSerializable("content");
        }
    }

    /**
     * Builds a fresh fragment for the contact on every call, then either shows or adds it under
     * the manager root in one committed transaction.
     */
    public static void toGOAddFriendS(YTSFragmentManager mFragmentManager,ContactItemBean data) {
        Intent intent = new Intent();
        intent.putExtra("content",data);
        AddFriendsFragment addFriendsFragment = new AddFriendsFragment(intent);
        YTSFragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        if (addFriendsFragment.isAdded()) {
            fragmentTransaction.show(addFriendsFragment, true);
        } else {
            fragmentTransaction.add(mFragmentManager.getRoot(), addFriendsFragment,true);
        }
        fragmentTransaction.commit();
    }

    /**
     * Same flow as toGOAddFriendS, but the passed bean is an incoming friend application, so the
     * screen opens in agree-or-refuse mode.
     */
    public static void toGOAgreeFriend(YTSFragmentManager mFragmentManager,FriendApplicationBean data) {
        Intent intent = new Intent();
        intent.putExtra("content",data);
        AddFriendsFragment addFriendsFragment = new AddFriendsFragment(intent);
        YTSFragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        if (addFriendsFragment.isAdded()) {
            fragmentTransaction.show(addFriendsFragment, true);
        } else {
            fragmentTransaction.add(mFragmentManager.getRoot(), addFriendsFragment,true);
        }
        fragmentTransaction.commit();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_friends_list, container, false);
        initView(view);
        initListener();
        return view;
    }

    /**
     * The view lookups must come first, because the mode helpers called below write into titleName
     * and cancle.
     */
    private void initView(View view) {
        friend_id =view.findViewById(R.id.friend_id);
        titleName =view.findViewById(R.id.titleName);
        friendIcon = view.findViewById(R.id.friendIcon);
        nickName = view.findViewById(R.id.friendNickName);
        friendSignatureMsg = view.findViewById(R.id.friendSignatureMsg);
        agree = view.findViewById(R.id.agree);
        cancle =view.findViewById(R.id.cancle);
        friendProfilePresenter = new FriendProfilePresenter();
        newFriendPresenter = new NewFriendPresenter();

        String id = "";
        String nickname = "";
        String signature = "";
        String avatarUrl = "";

        if (mContactInfo != null) {
            // The expression reduces to isBlackList or not isFriend, so any contact who is not a
            // friend is flagged as blacklisted. Example: blacklisted false and friend false gives
            // true; blacklisted false and friend true gives false. The flag is written back into
            // the passed bean.
            boolean isBlackList = mContactInfo.isBlackList() || (!mContactInfo.isBlackList() && !mContactInfo.isFriend());
            mContactInfo.setBlackList(isBlackList);
            isAddFriendShow();
            id = mContactInfo.getId();
            nickname = mContactInfo.getNickName();
            signature = mContactInfo.getSignature();
            avatarUrl = mContactInfo.getAvatarUrl();
        } else {
            agreeAddFriendShow();
            // This branch reads friendApplicationBean, so it relies on the constructor having set
            // it whenever mContactInfo is null.
            id = friendApplicationBean.getUserId();
            nickname = friendApplicationBean.getNickName();
            signature = friendApplicationBean.getAddWording();
            avatarUrl = friendApplicationBean.getFaceUrl();
        }
        setViewContentFromItemBean(id,nickname,signature,avatarUrl);
    }

    private void setViewContentFromItemBean(String id,String nickname,String signature, String avatarUrl) {
        // An empty nickname falls back to the user id, so the name field is never left blank when
        // an id exists.
        if (!TextUtils.isEmpty(nickname)) {
            nickName.setText(nickname);
        } else {
            nickName.setText(id);
        }

        //checkServerInfo
        setupServerInfo(id, signature);

        friend_id.setText("ID："+id);
        friendIcon.setIconUrls(avatarUrl);
    }

    private void initListener() {
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In request mode the user is first removed from the blacklist, then sent a
                // request under the resource group name. The contact's signature replaces the
                // default request text when it is non-empty.
                if (mContactInfo != null) {
                    deleteBlack();
                    String groupName = mContext.getString(R.string.contact_my_friend);
                    String addWording = "请求添加您为好友！";
                    if (!TextUtils.isEmpty(mContactInfo.getSignature())) {
                        addWording = mContactInfo.getSignature();
                    }

                    agreeAddFriend(mContactInfo.getId(), addWording, groupName, "");
                } else {
                    // In application mode agreeing does not call a presenter here. The application
                    // bean is posted on RxBus for a subscriber to handle, and the screen closes at
                    // once.
                    RxBus.getDefault().post(friendApplicationBean);
                    backFragment(AddFriendsFragment.this);
                }
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContactInfo == null){
                    // Refusing goes through NewFriendPresenter. The screen closes only on success;
                    // on error it stays open and toasts the error code and message.
                    newFriendPresenter.refuseFriendApplication(friendApplicationBean, new IUIKitCallback<Void>() {
                        @Override
                        public void onSuccess(Void data) {
                            backFragment(AddFriendsFragment.this);
                        }

                        @Override
                        public void onError(String module, int errCode, String errMsg) {
                            String desc = "Error code = " + errCode + ", desc = " + errMsg;
                            ToastUtil.toastShortMessage(desc);
                        }
                    });
                }else {
                    backFragment(AddFriendsFragment.this);
                }
            }
        });
    }

    /**
     * A non-empty signature is shown directly. Otherwise the IM SDK is asked for this one user's
     * profile, and the "server" custom-info bytes are decoded with the platform default charset. A
     * fixed fallback text is shown when that key is absent.
     */
    private void setupServerInfo(String id, String signature) {
        if (!TextUtils.isEmpty(signature)) {
            friendSignatureMsg.setText(signature);
            return;
        }
        List<String> userIdList = new ArrayList<>();
        userIdList.add(id);
        V2TIMManager.getInstance().getUsersInfo(userIdList, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                byte[] from = v2TIMUserFullInfos.get(0).getCustomInfo().get("server");
                if (from != null) {
                    friendSignatureMsg.setText(new String(from));
                } else {
                    friendSignatureMsg.setText("暂未公开");
                }
            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }

    /**
     * Sets the title and cancel-button texts for answering an incoming application. It must run
     * after initView has looked up those views.
     */
    public void agreeAddFriendShow(){
        titleName.setText("是否同意添加他为好友？");
        cancle.setText("拒绝");
    }

    /**
     * Sets the title and cancel-button texts for sending a new request. The same view-lookup order
     * applies.
     */
    public void isAddFriendShow(){
        titleName.setText("是否添加他为好友？");
        cancle.setText("取消");
    }

    private void deleteBlack(){
        // The id is split on commas, so "a,b" yields two user ids and an id without commas yields
        // one. Copying into an ArrayList gives the presenter a resizable list.
        String[] split = mContactInfo.getId().split(",");
        List<String> userId = new ArrayList<>(Arrays.asList(split));
        friendProfilePresenter.deleteFromBlackList(userId);
    }

    /**
     * On success the presenter's message, the pair's second element, is toasted and the screen
     * closes. On failure a fixed resource message is toasted and the screen stays open.
     */
    public void agreeAddFriend(String id, String addWording, String groupName, String friendRemark) {
        friendProfilePresenter.addFriend(id, addWording, groupName, friendRemark, new IUIKitCallback<Pair<Integer, String>>() {
            @Override
            public void onSuccess(Pair<Integer, String> data) {
                ToastUtil.toastShortMessage(data.second);
                backFragment(AddFriendsFragment.this);
            }

            @Override
            public void onError(String module, int errCode, String desc) {
                ToastUtil.toastShortMessage(mContext.getString(R.string.contact_add_failed ));
            }
        });
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public View getFirstFocusView() {
        // Gives the whole root view as the first focus target instead of a specific button.
        return getView();
    }

    @Override
    public boolean onBackPressed() {
        // Back is always reported as handled. The fragment is closed only when it is currently
        // added.
        if (this.isAdded()) {
            backFragment(this);
        }
        return true;
    }
}
