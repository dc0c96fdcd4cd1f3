/*
 * Runs a one-to-one chat screen on top of TUIBaseChatFragment, with the conversation held in a
 * C2CChatPresenter. initChat stores the ChatInfo in the arguments and creates the presenter, so it
 * (or setPresenter) must run before the view is built. onCreateView then reads that ChatInfo back
 * and, only when it is present, calls initView. initView binds presenter and chat view, listens on
 * RxBus for message-delete events, adds a title-bar action and turns avatar taps into a
 * friend-detail page. onFinish drops the RxBus subscription before the base class tears down.
 */
package com.lordalia.stvgamesdk.plugin.module.im;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.im.tencent.chat.bean.ChatInfo;
import com.lordalia.stvgamesdk.plugin.im.tencent.chat.classicui.page.TUIBaseChatFragment;
import com.lordalia.stvgamesdk.plugin.im.tencent.chat.classicui.page.TUIC2CChatFragment;
import com.lordalia.stvgamesdk.plugin.im.tencent.chat.presenter.C2CChatPresenter;
import com.lordalia.stvgamesdk.plugin.im.tencent.common.bean.TUIMessageBean;
import com.lordalia.stvgamesdk.plugin.im.tencent.common.component.interfaces.IUIKitCallback;
import com.lordalia.stvgamesdk.plugin.im.tencent.common.interfaces.OnItemClickListener;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.bean.ContactItemBean;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.bean.DeleteC2CTUIMessage;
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

public class PersonalMsgFragment extends TUIBaseChatFragment {

    /**
     * The log tag is TUIC2CChatFragment's simple name, so this class logs under that name, not its
     * own.
     */
    private static final String TAG = TUIC2CChatFragment.class.getSimpleName();

    /**
     * Set by initChat or setPresenter; initView and the delete-event callback dereference it, so
     * it must be non-null before the view is created.
     */
    private C2CChatPresenter presenter;
    /**
     * Filled only from the arguments in onCreateView; stays null if no arguments were set, and
     * then nothing in initView runs.
     */
    private ChatInfo chatInfo;

    private FriendProfilePresenter friendProfilePresenter;

    /**
     * Held so that onFinish can unsubscribe; null before initView and after onFinish.
     */
    private Subscription deleteMessageSubscription;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        LOG.i(TAG, "oncreate view " + this);
        // Both early returns below still hand back the plain base view, only without presenter,
        // listeners or title-bar action.
        baseView = super.onCreateView(inflater, container, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            return baseView;
        }

        // The key must match the one initChat writes.
        chatInfo = (ChatInfo) bundle.getSerializable("chatInfo");
        if (chatInfo == null) {
            return baseView;
        }
        initView();

        return baseView;
    }

    @Override
    protected void initView() {
        super.initView();
        // Created here because clickUserItem, which runs only after initView, uses it to fetch
        // profiles.
        friendProfilePresenter = new FriendProfilePresenter();
        // Reads chatInfo.getId(), which is safe here because onCreateView returned early when
        // chatInfo was null.
        setTitleBarExtension();

        // The subscription lives as long as this view and is released in onFinish. The
        // presenter is read when the event arrives, so it must not be null by then.
        deleteMessageSubscription = RxBus.getDefault().toObservable(DeleteC2CTUIMessage.class)
                .subscribe(new Action1<DeleteC2CTUIMessage>() {
                    @Override
                    public void call(DeleteC2CTUIMessage deleteC2CTUIMessage) {
                        DeleteC2CTUIMessage c2CTUIMessage = deleteC2CTUIMessage;
                        presenter.deleteMessage(c2CTUIMessage.getBean());
                    }
                });

        // The presenter is attached to the chat view before either gets the ChatInfo.
        chatView.setPresenter(presenter);

        presenter.setChatInfo(chatInfo);
        presenter.setTypingListener(chatView.mTypingListener);
        chatView.setChatInfo(chatInfo);


        // Only avatar taps are handled; the message bean may be null, and then the tap is ignored.
        chatView.getMessageLayout().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onUserIconClick(View view, int position, final TUIMessageBean messageBean) {
                if (messageBean == null) {
                    return;
                }
                clickUserItem(messageBean);
            }
        });
    }

    /**
     * Looks up the sender's profile and, on success, opens FriendsDetailFragment. Before that it
     * marks the contact as not a group and records this chat's id as its group id. Nothing happens
     * if the lookup does not succeed, since only onSuccess is overridden.
     */
    private void clickUserItem(TUIMessageBean messageBean) {
        // Without a ChatInfo there is no chat id to attach, so the tap does nothing.
        if (getChatInfo() == null) {
            return;
        }

        ChatInfo infoPresonal = new ChatInfo();
        infoPresonal.setId(messageBean.getSender());
        Bundle bundle = new Bundle();
        bundle.putSerializable("forward_merge_message_key", messageBean);
        bundle.putSerializable("chatInfo", getChatInfo());
        friendProfilePresenter.getUsersInfo(infoPresonal.getId(), new IUIKitCallback<ContactItemBean>() {
            @Override
            public void onSuccess(ContactItemBean data) {
                super.onSuccess(data);
                // The nickname shown in the message replaces the one returned by the profile
                // lookup.
                data.setNickName(messageBean.getNickName());
                data.setTUIMessageBean(messageBean);
                data.setGroupId(chatInfo.getId());
                data.setGroup(false);
                FriendsDetailFragment.toGO(getFragmentLayoutManager(), data, isShowSendMessage, 2);
            }
        });
    }


    @Override
    public void chat(Intent intent) {
        super.chat(intent);
    }

    @Override
    public void onFinish() {
        // Checking and then nulling the field keeps a second onFinish call from unsubscribing
        // twice.
        if (deleteMessageSubscription != null) {
            deleteMessageSubscription.unsubscribe();
            deleteMessageSubscription = null;
        }
        // The subscription is released before the base teardown, so a late delete event cannot
        // reach this fragment during it.
        super.onFinish();
    }

    /**
     * Asks TUICore for the more-item extensions registered for this chat user and uses only the
     * first one. With an empty list the title bar gets no right icon or click handler. The icon
     * object must be an Integer, or the cast throws ClassCastException.
     */
    private void setTitleBarExtension() {
        Map<String, Object> param = new HashMap<>();
        param.put("ChatUserID", chatInfo.getId());
        List<TUIExtensionInfo> moreActionList = TUICore.getExtensionList("ChatNavigationMoreItemExtensionClassicID", param);
        if (!moreActionList.isEmpty()) {
            final TUIExtensionInfo extensionInfo = moreActionList.get(0);
            titleBar.setRightIcon((Integer) extensionInfo.getIcon());
            titleBar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time; if the extension has none, the click
                    // does nothing.
                    final TUIExtensionEventListener listener = extensionInfo.getExtensionListener();
                    if (listener != null) {
                        Map<String, Object> param = new HashMap<>();
                        param.put("ChatUserID", chatInfo.getId());
                        // The inherited background URL is read when clicked, so the listener gets
                        // its current value, not the one at setup.
                        param.put("chatBackgroundUri", mChatBackgroundThumbnailUrl);
                        listener.onClicked(param);
                    }
                }
            });
        }
    }

    public void setPresenter(C2CChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public C2CChatPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void initChat(ChatInfo chatInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("chatInfo", chatInfo);
        setArguments(bundle);
        presenter = new C2CChatPresenter();
        presenter.initListener();
        setPresenter(presenter);
    }

    @Override
    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    @Override
    public boolean onBackPressed() {
        if (super.onBackPressed()) {
            return true;
        }
        goToBack(this);
        return true;
    }
}
