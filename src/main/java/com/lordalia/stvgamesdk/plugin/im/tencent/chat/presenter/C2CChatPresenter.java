/*
 * Extends the base chat presenter for one friend. The chat id comes from the ChatInfo, the chat is
 * never a group, and the typing signal travels as custom messages that ChatMessageBuilder builds
 * and parses. Each incoming message for this friend first passes a typing check. A typing signal
 * is reported to the TypingListener on the UI thread and stops there; any other message clears the
 * indicator and then goes on to the base class. initListener and destroy must be called in pairs,
 * because each one touches both the chat service registry and the clear-history event
 * subscription.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.chat.presenter;

import com.lordalia.stvgamesdk.plugin.im.tencent.chat.bean.ChatInfo;
import com.lordalia.stvgamesdk.plugin.im.tencent.chat.util.ChatMessageBuilder;
import com.lordalia.stvgamesdk.plugin.im.tencent.core.TUICore;
import com.lordalia.stvgamesdk.plugin.im.tencent.core.interfaces.ITUINotification;
import com.lordalia.stvgamesdk.plugin.im.tencent.utils.ThreadUtils;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

import java.util.Map;

/**
 * A one-to-one chat. Besides the messages it passes the "is typing" signal both ways, and it
 * clears the history on the "eventUser / eventSubKeyC2CClearMessage" event for its friend.
 */
public class C2CChatPresenter extends ChatPresenter {
    private static final String TAG = "C2CChatPresenter";
    public static final String EVENT_KEY_USER = "eventUser";
    public static final String EVENT_SUB_KEY_C2C_CLEAR_MESSAGE = "eventSubKeyC2CClearMessage";

    public interface TypingListener {
        void onTyping(boolean typing);
    }

    private ChatInfo chatInfo;
    private TypingListener typingListener;
    /**
     * The last typing state sent to the friend. It starts false, so a first call with false sends
     * nothing.
     */
    private boolean typingSent;

    /**
     * Registered in initListener under the user clear-message event. An event whose param has no
     * friendId equal to this chat's id does nothing, so clearing another friend's chat leaves this
     * one alone.
     */
    private final ITUINotification clearNotification = new ITUINotification() {
        @Override
        public void onNotifyEvent(String key, String subKey, Map<String, Object> param) {
            if (param != null && chatInfo != null && chatInfo.getId() != null
                    && chatInfo.getId().equals(param.get("friendId"))) {
                clearHistoryMessage();
            }
        }
    };

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    @Override
    public String getChatId() {
        return chatInfo == null ? null : chatInfo.getId();
    }

    @Override
    public boolean isGroup() {
        return false;
    }

    public void setTypingListener(TypingListener typingListener) {
        this.typingListener = typingListener;
    }

    @Override
    public void initListener() {
        super.initListener();
        TUICore.registerEvent(EVENT_KEY_USER, EVENT_SUB_KEY_C2C_CLEAR_MESSAGE, clearNotification);
    }

    @Override
    public void destroy() {
        super.destroy();
        TUICore.unRegisterEvent(EVENT_KEY_USER, EVENT_SUB_KEY_C2C_CLEAR_MESSAGE, clearNotification);
    }

    @Override
    public void onRecvNewMessage(V2TIMMessage message) {
        // Messages from other chats skip the typing check and go to the base class, which drops
        // them as well.
        if (belongsHere(message)) {
            final int typing = ChatMessageBuilder.parseTypingStatus(message);
            // A typing signal (0 or 1) is handled here and never reaches the list. Any other
            // message from the friend means they have stopped typing.
            if (typing >= 0) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (typingListener != null) {
                            typingListener.onTyping(typing == 1);
                        }
                    }
                });
                return;
            }
            if (typingListener != null) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        typingListener.onTyping(false);
                    }
                });
            }
        }
        super.onRecvNewMessage(message);
    }

    /**
     * Tells the friend (online only) that this user started or stopped typing; repeats are not
     * sent.
     */
    public void sendTypingStatus(boolean typing) {
        // If the state is unchanged or there is no chat id, nothing is sent. For example, calling
        // with true twice sends only one message.
        if (typing == typingSent || getChatId() == null) {
            return;
        }
        // Updated before the send result arrives, so quick repeated calls are filtered even while
        // a send is in flight.
        typingSent = typing;
        // Sent to the user id with low priority and the online-only flag set, with no offline push
        // info.
        V2TIMManager.getMessageManager().sendMessage(ChatMessageBuilder.buildTypingMessage(typing), getChatId(), null,
                V2TIMMessage.V2TIM_PRIORITY_LOW, true, null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(V2TIMMessage message) {
                    }

                    @Override
                    public void onError(int code, String desc) {
                        LOG.i(TAG, "typing status not sent: " + code);
                    }
                });
    }
}
