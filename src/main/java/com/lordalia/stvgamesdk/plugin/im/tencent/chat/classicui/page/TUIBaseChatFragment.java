/*
 * Base chat page shared by the one-to-one and group pages. chat(intent) builds the ChatInfo, and
 * the subclass's initChat stores it and makes a presenter. onCreateView inflates the layout, and a
 * subclass wires its view in initView only if a chat was set, so chat must come first. initView
 * starts listening for the group "more" event and onFinish stops it. goToBack decides where the
 * page returns.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.chat.classicui.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.im.tencent.chat.bean.ChatInfo;
import com.lordalia.stvgamesdk.plugin.im.tencent.chat.bean.GroupInfo;
import com.lordalia.stvgamesdk.plugin.im.tencent.chat.classicui.ClassicUIService;
import com.lordalia.stvgamesdk.plugin.im.tencent.chat.classicui.widget.ChatView;
import com.lordalia.stvgamesdk.plugin.im.tencent.chat.presenter.ChatPresenter;
import com.lordalia.stvgamesdk.plugin.im.tencent.common.component.TitleBarLayout;
import com.lordalia.stvgamesdk.plugin.im.tencent.core.TUICore;
import com.lordalia.stvgamesdk.plugin.im.tencent.core.interfaces.ITUINotification;
import com.lordalia.stvgamesdk.plugin.module.im.GroupMoreFragment;
import com.lordalia.stvgamesdk.plugin.module.im.TIMHomeFragment;

import java.util.Map;

/**
 * Base of the chat pages: the title bar and the chat view of layout chat_fragment. A page is
 * pointed at a chat with {@link #chat(Intent)} (extras chatType 1 one-to-one / 2 group, chatId,
 * exitFragment - where back leads, 1 the IM home - and sendMessage) before its view is made.
 */
public abstract class TUIBaseChatFragment extends BaseFragment {
    public static final int CHAT_TYPE_C2C = 1;
    public static final int CHAT_TYPE_GROUP = 2;
    /**
     * Value of the exitFragment extra meaning back leads to the IM home.
     */
    public static final int BACK_TO_IM_HOME = 1;

    protected View baseView;
    protected TitleBarLayout titleBar;
    protected ChatView chatView;
    protected boolean isShowSendMessage = true;
    /**
     * -1 (no extra) means back simply pops to the page below.
     */
    protected int backWhereFragment = -1;
    protected String mChatBackgroundThumbnailUrl;

    /**
     * Opens the group menu only when the page is still added and the event's groupId equals this
     * page's chat id, so with several chat pages open only the matching one reacts.
     */
    private final ITUINotification groupMoreNotification = new ITUINotification() {
        @Override
        public void onNotifyEvent(String key, String subKey, Map<String, Object> param) {
            ChatInfo info = getChatInfo();
            if (!isAdded() || info == null || param == null || !TextUtils.equals(info.getId(), String.valueOf(param.get("groupId")))) {
                return;
            }
            GroupMoreFragment.gotoExitGroupFragment(getFragmentLayoutManager(), info.getId());
        }
    };

    public abstract void initChat(ChatInfo chatInfo);

    public abstract ChatInfo getChatInfo();

    public abstract ChatPresenter getPresenter();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        baseView = inflater.inflate(R.layout.chat_fragment, container, false);
        titleBar = (TitleBarLayout) baseView.findViewById(R.id.chat_title_bar);
        chatView = (ChatView) baseView.findViewById(R.id.chat_layout);
        return baseView;
    }

    /**
     * Fills the title and listens for the group menu button; subclasses then wire the chat view.
     */
    protected void initView() {
        ChatInfo info = getChatInfo();
        if (info != null) {
            // An empty chat name falls back to the id, e.g. no name and id "g1" shows "g1".
            titleBar.setTitle(TextUtils.isEmpty(info.getChatName()) ? info.getId() : info.getChatName());
        }
        // Registered on each initView; the matching unRegisterEvent is in onFinish.
        TUICore.registerEvent(ClassicUIService.EVENT_KEY_GROUP, ClassicUIService.EVENT_SUB_KEY_SHOW_GROUP_MORE,
                groupMoreNotification);
    }

    /**
     * Points the page at the chat the intent names.
     */
    public void chat(Intent intent) {
        int chatType = intent.getIntExtra("chatType", CHAT_TYPE_C2C);
        String chatId = intent.getStringExtra("chatId");
        backWhereFragment = intent.getIntExtra("exitFragment", -1);
        isShowSendMessage = intent.getBooleanExtra("sendMessage", true);
        // Any chatType other than 2, including a missing extra, gives a one-to-one ChatInfo.
        // Example: chatType 2 with chatId "g1" gives a GroupInfo with id g1.
        ChatInfo chatInfo = chatType == CHAT_TYPE_GROUP ? new GroupInfo() : new ChatInfo();
        chatInfo.setId(chatId);
        chatInfo.setChatName(intent.getStringExtra("chatName"));
        // Hands the chat to the subclass, which stores it and builds a fresh presenter.
        initChat(chatInfo);
    }

    /**
     * Leaves the chat: back to the IM home when the chat was opened from there (showing it, or
     * adding it when it is gone), otherwise back to the page below.
     */
    public void goToBack(YTSFragment fragment) {
        // A page already detached does nothing.
        if (!isAdded()) {
            return;
        }
        if (backWhereFragment == BACK_TO_IM_HOME) {
            YTSFragment home = getFragmentLayoutManager().getYTSFragment(TIMHomeFragment.class);
            // Adding or showing the home and removing this page go in one transaction, applied
            // together at commit.
            YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
            if (home == null) {
                TIMHomeFragment homeFragment = new TIMHomeFragment();
                // A newly made home page receives this page's focus listener so focus can move on
                // from it.
                homeFragment.setOnNextFocusViewListener(getOnNextFocusViewListener());
                transaction.add(getFragmentLayoutManager().getRoot(), homeFragment, true);
            } else {
                transaction.show(home, true);
            }
            transaction.remove(fragment);
            transaction.commit();
        } else {
            // Any exitFragment value other than 1 returns to the page below.
            backFragment(fragment);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Base pages do not consume back; the concrete pages override this to call goToBack.
        return false;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        TUICore.unRegisterEvent(ClassicUIService.EVENT_KEY_GROUP, ClassicUIService.EVENT_SUB_KEY_SHOW_GROUP_MORE,
                groupMoreNotification);
        // The presenter is null when chat was never called.
        ChatPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public View getFirstFocusView() {
        // Focus starts in the message input; baseView is the fallback when chatView is null.
        return chatView == null ? baseView : chatView.getInputLayout().getInputText();
    }
}
