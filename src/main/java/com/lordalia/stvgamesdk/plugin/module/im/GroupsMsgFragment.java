/*
 * A group chat page built on the shared base chat fragment. initChat runs first: it stores the
 * chat info under the "chatInfo" argument and creates a GroupChatPresenter, which it also
 * registers with XYTIMManager. onCreateView then reads that argument back as a GroupInfo and calls
 * initView. initView connects the presenter to the chat view, subscribes to two RxBus event types,
 * installs the message click handlers and adds the title-bar extension. The bus subscriptions are
 * released in onFinish. A back press that the base class does not consume swaps this page for the
 * IM home page in one transaction.
 */
package com.lordalia.stvgamesdk.plugin.module.im;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventContactId;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.im.tencent.XYTIMManager;
import com.lordalia.stvgamesdk.plugin.im.tencent.chat.bean.ChatInfo;
import com.lordalia.stvgamesdk.plugin.im.tencent.chat.bean.GroupInfo;
import com.lordalia.stvgamesdk.plugin.im.tencent.chat.classicui.page.TUIBaseChatFragment;
import com.lordalia.stvgamesdk.plugin.im.tencent.chat.classicui.page.TUIGroupChatFragment;
import com.lordalia.stvgamesdk.plugin.im.tencent.chat.presenter.GroupChatPresenter;
import com.lordalia.stvgamesdk.plugin.im.tencent.chat.util.TUIChatUtils;
import com.lordalia.stvgamesdk.plugin.im.tencent.common.bean.TUIMessageBean;
import com.lordalia.stvgamesdk.plugin.im.tencent.common.component.interfaces.IUIKitCallback;
import com.lordalia.stvgamesdk.plugin.im.tencent.common.interfaces.OnItemClickListener;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.bean.ContactItemBean;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.bean.DeleteGroupTUIMessage;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.presenter.FriendProfilePresenter;
import com.lordalia.stvgamesdk.plugin.im.tencent.core.TUICore;
import com.lordalia.stvgamesdk.plugin.im.tencent.core.interfaces.TUIExtensionEventListener;
import com.lordalia.stvgamesdk.plugin.im.tencent.core.interfaces.TUIExtensionInfo;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

public class GroupsMsgFragment extends TUIBaseChatFragment {

    /**
     * Log entries from this class appear under TUIGroupChatFragment's simple name, not this
     * class's.
     */
    private static final String TAG = TUIGroupChatFragment.class.getSimpleName();

    /**
     * Read from the "chatInfo" argument in onCreateView and returned by getChatInfo; it stays null
     * until then.
     */
    private GroupInfo groupInfo;
    /**
     * Set by initChat or setPresenter, and initView dereferences it, so one of them must run
     * before the view is created.
     */
    private GroupChatPresenter presenter;

    /**
     * Created only when group info arrives; clickUserItem uses it to look up the sender's profile.
     */
    private FriendProfilePresenter friendProfilePresenter;

    /**
     * Kept so unsubscribeBus can release them on re-init and on finish.
     */
    private Subscription deleteMessageSubscription;
    private Subscription contactIdSubscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        LOG.i(TAG, "oncreate view " + this);
        // The base view is returned on every path, but without arguments or group info initView
        // never runs and the page stays unwired.
        baseView = super.onCreateView(inflater, container, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) return baseView;
        // The key matches the one initChat writes, and the cast means the stored ChatInfo must
        // really be a GroupInfo, otherwise a ClassCastException is thrown.
        groupInfo = (GroupInfo) bundle.getSerializable("chatInfo");
        if (groupInfo == null) return baseView;

        friendProfilePresenter = new FriendProfilePresenter();

        initView();
        return baseView;
    }

    @Override
    protected void initView() {
        super.initView();
        chatView.setPresenter(presenter);
        presenter.setGroupInfo(groupInfo);
        chatView.setChatInfo(groupInfo);

        // Each initView call replaces the previous RxBus subscriptions; they are also released
        // when the fragment finishes.
        unsubscribeBus();
        // The handler reads the presenter field when each event arrives, so a later setPresenter
        // changes which presenter deletes the message.
        deleteMessageSubscription = RxBus.getDefault().toObservable(DeleteGroupTUIMessage.class).subscribe(deleteGroupTUIMessage -> {
            // 删除单条消息
            presenter.deleteMessage(deleteGroupTUIMessage.getBean());
        });

        contactIdSubscription = RxBus.getDefault().toObservable(EventContactId.class).subscribe(new Action1<EventContactId>() {
            @Override
            public void call(EventContactId contactId) {
                // TextUtils.isEmpty is also true for null, so events without an id are dropped;
                // the id itself is not passed on, and the presenter receives the whole current
                // data source instead.
                if (TextUtils.isEmpty(contactId.getId())) return;
                // 判断发来的拉黑id
                presenter.deleteBlockID(chatView.getDataSource());
            }
        });



        // Both the long-press and the text-select handlers open the popup with the position
        // shifted down by one, e.g. a tap at position 5 asks for the menu of index 4.
        chatView.getMessageLayout().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, TUIMessageBean messageBean) {
                chatView.getMessageLayout().showItemPopMenu(position - 1, messageBean, view);
            }

            @Override
            public void onMessageClick(View view, int position, TUIMessageBean messageBean) {
                // A tap on the message body opens the sender's profile, exactly like a tap on the
                // avatar.
                clickUserItem(messageBean);
            }

            @Override
            public void onMessageReadStatusClick(View view, TUIMessageBean messageBean) {
            }

            @Override
            public void onUserIconClick(View view, int position, TUIMessageBean messageBean) {
                if (messageBean == null) return;
                clickUserItem(messageBean);
            }

            @Override
            public void onUserIconLongClick(View view, int position, TUIMessageBean messageBean) {
                // The sender's display name is passed together with the sender id, so the input
                // can show the name while keeping the id.
                String id = messageBean.getV2TIMMessage().getSender();
                String showName = messageBean.getV2TIMMessage().getNickName();
                chatView.getInputLayout().addInputText(showName, id);
            }

            @Override
            public void onReEditRevokeMessage(View view, int position, TUIMessageBean messageBean) {
                if (messageBean == null) {
                    return;
                }

                int type = messageBean.getMsgType();
                // 1 为文本消息
                if (type == 1) {
                    // The text of the revoked message is appended to whatever is already typed,
                    // not swapped in for it.
                    chatView.getInputLayout().appendText(messageBean.getV2TIMMessage().getTextElem().getText());
                } else {
                    LOG.e(TAG, "error type: " + type);
                }
            }

            @Override
            public void onTextSelected(View view, int position, TUIMessageBean messageBean) {
                // Unlike the long-press handler, this one records the selected position before it
                // shows the menu.
                chatView.getMessageLayout().setSelectedPosition(position);
                chatView.getMessageLayout().showItemPopMenu(position - 1, messageBean, view);
            }
        });
        // This runs last, and it needs groupInfo to build the extension parameters.
        setTitleBarExtension();
    }


    /**
     * Fetches the sender's profile asynchronously and, on success, opens FriendsDetailFragment
     * marked as a group member. Only onSuccess is overridden here, so a failed lookup opens
     * nothing. The ChatInfo serves only to carry the sender id.
     */
    private void clickUserItem(TUIMessageBean messageBean) {
        if (getChatInfo() == null) return;

        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setId(messageBean.getSender());
        Bundle data = new Bundle();
        data.putSerializable("forward_merge_message_key", messageBean);
        data.putSerializable("chatInfo", getChatInfo());
        friendProfilePresenter.getUsersInfo(chatInfo.getId(), new IUIKitCallback<ContactItemBean>() {
            @Override
            public void onSuccess(ContactItemBean data) {
                super.onSuccess(data);
                // The nickname taken from the message replaces the one from the fetched profile,
                // and the group id ties the detail page to this chat.
                data.setNickName(messageBean.getNickName());
                data.setTUIMessageBean(messageBean);
                data.setGroupId(groupInfo.getId());
                data.setGroup(true);
                FriendsDetailFragment.toGO(getFragmentLayoutManager(),data,isShowSendMessage, 2);
            }
        });
    }



    /**
     * Picks the topic or group key with isTopicGroup and asks TUICore for the classic "more"
     * navigation extensions. Only the first returned entry is used, and an empty list leaves the
     * title bar unchanged. The icon must be an Integer, or the cast fails.
     */
    private void setTitleBarExtension() {
        Map<String, Object> param = new HashMap<>();
        if (TUIChatUtils.isTopicGroup(groupInfo.getId())) {
            param.put("ChatTopicID", groupInfo.getId());
        } else {
            param.put("ChatGroupID", groupInfo.getId());
        }
        List<TUIExtensionInfo> extensionList = TUICore.getExtensionList("ChatNavigationMoreItemExtensionClassicID", param);
        if (!extensionList.isEmpty()) {
            final TUIExtensionInfo extensionInfo = extensionList.get(0);
            titleBar.setRightIcon((Integer) extensionInfo.getIcon());
            titleBar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TUIExtensionEventListener extensionListener = extensionInfo.getExtensionListener();
                    if (extensionListener != null) {
                        // The parameters are rebuilt at click time, so chatBackgroundUri carries
                        // whatever background value is current when the icon is pressed.
                        Map<String, Object> param = new HashMap<>();
                        if (TUIChatUtils.isTopicGroup(groupInfo.getId())) {
                            param.put("ChatTopicID", groupInfo.getId());
                        } else {
                            param.put("ChatGroupID", groupInfo.getId());
                        }
                        param.put("chatBackgroundUri", mChatBackgroundThumbnailUrl);
                        extensionListener.onClicked(param);
                    }
                }
            });
        }
    }

    /**
     * Null fields are skipped, and clearing them afterwards makes a repeat call do nothing, so it
     * works before the first subscription and after onFinish.
     */
    private void unsubscribeBus() {
        if (deleteMessageSubscription != null) deleteMessageSubscription.unsubscribe();
        if (contactIdSubscription != null) contactIdSubscription.unsubscribe();
        deleteMessageSubscription = null;
        contactIdSubscription = null;
    }

    @Override
    public void onFinish() {
        // Subscriptions are dropped before the base teardown, so no bus event reaches a finished
        // page.
        unsubscribeBus();
        super.onFinish();
    }

    public void setPresenter(GroupChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public GroupChatPresenter getPresenter() {
        return this.presenter;
    }

    /**
     * Must be called before the view is created, because onCreateView reads the arguments set
     * here. Each call replaces the arguments and creates a fresh presenter, which also becomes the
     * one XYTIMManager holds.
     */
    @Override
    public void initChat(ChatInfo chatInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("chatInfo", chatInfo);
        setArguments(bundle);

        presenter = new GroupChatPresenter();
        presenter.initListener();
        XYTIMManager.getInstance().setGroupChatPresenter(presenter);
        setPresenter(presenter);
    }

    @Override
    public ChatInfo getChatInfo() {
        return groupInfo;
    }

    @Override
    public boolean onBackPressed() {
        // The base class gets the first chance to handle the press; this method always returns
        // true, even when the fragment is not added.
        if (super.onBackPressed()) return true;

        if (isAdded()) {
            // IMBoxFragment.onShow checks this flag and skips auto-opening the group chat after
            // the user has backed out of it.
            XYTIMManager.getInstance().setClickBack(true);
            // An existing TIMHomeFragment in the manager is shown again; otherwise a new one is
            // added with this page's focus listener. This page is removed in the same commit.
            YTSFragment fragment = getFragmentLayoutManager().getYTSFragment(TIMHomeFragment.class);
            YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
            if (fragment == null) {
                TIMHomeFragment homeFragment = new TIMHomeFragment();
                homeFragment.setOnNextFocusViewListener(getOnNextFocusViewListener());
                transaction.add(getFragmentLayoutManager().getRoot(), homeFragment, true);
            } else {
                transaction.show(fragment, true);
            }
            transaction.remove(GroupsMsgFragment.this);
            transaction.commit();
        }

        return true;
    }

    @Override
    public View getFirstFocusView() {
        // Focus first lands on the chat's text input field.
        return chatView.getInputLayout().getInputText();
    }

}
