/*
 * Holds the messages of one chat and keeps them in step with the IM SDK. loadMessages replaces the
 * list with the newest history page. onRecvNewMessage appends received messages, and sendMessage
 * appends outgoing ones at once. deleteMessage and clearHistoryMessage remove messages only after
 * the SDK confirms. Subclasses supply the chat id, whether the chat is a group, and extra
 * filtering through acceptMessage; the same filter applies to history and to live messages. Every
 * change reaches the ChatDataListener through notifyDataChanged on the UI thread, which passes the
 * live list itself. initListener registers this presenter with TUIChatService so it receives new
 * messages, and destroy must undo that.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.chat.presenter;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.im.tencent.chat.TUIChatService;
import com.lordalia.stvgamesdk.plugin.im.tencent.chat.util.ChatMessageBuilder;
import com.lordalia.stvgamesdk.plugin.im.tencent.common.bean.TUIMessageBean;
import com.lordalia.stvgamesdk.plugin.im.tencent.core.util.ErrorMessageConverter;
import com.lordalia.stvgamesdk.plugin.im.tencent.core.util.ToastUtil;
import com.lordalia.stvgamesdk.plugin.im.tencent.utils.ThreadUtils;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The messages of one chat, oldest first: the latest history page when the chat opens, then
 * what is sent and received. The chat view is told after every change.
 */
public abstract class ChatPresenter {
    private static final String TAG = "ChatPresenter";
    /**
     * The number of messages requested per history page. With no last message given, the request
     * is for the newest ones.
     */
    public static final int PAGE_COUNT = 20;

    public interface ChatDataListener {
        void onDataChanged(List<TUIMessageBean> messages, boolean scrollToEnd);
    }

    /**
     * getDataSource returns this same instance and the listener is handed it too, so callers see
     * it, and can change it, in place. It is cleared but never replaced.
     */
    protected final List<TUIMessageBean> loadedMessageInfoList = new ArrayList<>();
    /**
     * Read on the UI thread when each notification runs, so changing it also affects notifications
     * that are already posted.
     */
    private ChatDataListener dataListener;

    /**
     * The user id (one-to-one) or group id of the chat; null before it is set.
     */
    public abstract String getChatId();

    public abstract boolean isGroup();

    public void setChatDataListener(ChatDataListener dataListener) {
        this.dataListener = dataListener;
    }

    /**
     * Starts receiving the chat's new messages.
     */
    public void initListener() {
        TUIChatService.getInstance().addChatPresenter(this);
    }

    public void destroy() {
        TUIChatService.getInstance().removeChatPresenter(this);
    }

    public List<TUIMessageBean> getDataSource() {
        return loadedMessageInfoList;
    }

    /**
     * Loads the latest page of history and marks the chat read.
     */
    public void loadMessages() {
        // Without a chat id no request is made, and the chat is not marked read either.
        final String chatId = getChatId();
        if (TextUtils.isEmpty(chatId)) {
            return;
        }
        V2TIMValueCallback<List<V2TIMMessage>> callback = new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                List<TUIMessageBean> beans = new ArrayList<>();
                if (messages != null) {
                    for (V2TIMMessage message : messages) {
                        // The subclass filter also runs here, so typing signals and, for groups,
                        // blocked senders never appear in history.
                        if (acceptMessage(message)) {
                            beans.add(new TUIMessageBean(message));
                        }
                    }
                }
                // the SDK answers newest first
                Collections.reverse(beans);
                // Replaces the whole list rather than merging. A message appended before this
                // answer arrives survives only if the page also contains it.
                loadedMessageInfoList.clear();
                loadedMessageInfoList.addAll(beans);
                notifyDataChanged(true);
            }

            @Override
            public void onError(int code, String desc) {
                LOG.e(TAG, "load history " + code + " " + desc);
            }
        };
        if (isGroup()) {
            V2TIMManager.getMessageManager().getGroupHistoryMessageList(chatId, PAGE_COUNT, null, callback);
        } else {
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(chatId, PAGE_COUNT, null, callback);
        }
        // Runs right after the request rather than in its callback, so the chat is marked read
        // even if loading fails.
        markRead();
    }

    private void markRead() {
        // Errors are only logged, and success needs no action.
        V2TIMCallback ignore = new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
                LOG.e(TAG, "mark read " + code + " " + desc);
            }
        };
        if (isGroup()) {
            V2TIMManager.getMessageManager().markGroupMessageAsRead(getChatId(), ignore);
        } else {
            V2TIMManager.getMessageManager().markC2CMessageAsRead(getChatId(), ignore);
        }
    }

    /**
     * Whether a message (received or from history) is shown in this chat; subclasses drop
     * signals and blocked senders.
     */
    protected boolean acceptMessage(V2TIMMessage message) {
        return ChatMessageBuilder.parseTypingStatus(message) < 0;
    }

    /**
     * A group chat matches on the group id. A one-to-one chat needs an empty group id and a user
     * id equal to the chat id. For example, chat "u1" accepts a message with userID "u1" and no
     * groupID, but not one carrying groupID "g1".
     */
    protected boolean belongsHere(V2TIMMessage message) {
        String chatId = getChatId();
        if (chatId == null) {
            return false;
        }
        if (isGroup()) {
            return chatId.equals(message.getGroupID());
        }
        return TextUtils.isEmpty(message.getGroupID()) && chatId.equals(message.getUserID());
    }

    public void onRecvNewMessage(V2TIMMessage message) {
        // Both checks must pass. A message from another chat, or one that is filtered out, changes
        // nothing and does not mark the chat read.
        if (!belongsHere(message) || !acceptMessage(message)) {
            return;
        }
        loadedMessageInfoList.add(new TUIMessageBean(message));
        notifyDataChanged(true);
        // Each message that is shown is marked read as soon as it arrives.
        markRead();
    }

    /**
     * Sends the message into this chat (or the given one): it shows at once and stays when the
     * send fails, with a toast.
     */
    public void sendMessage(final TUIMessageBean messageBean, String id, boolean isGroup) {
        V2TIMMessage message = messageBean.getV2TIMMessage();
        if (message == null || TextUtils.isEmpty(id)) {
            return;
        }
        // The message is shown only when the target is this presenter's own chat of the same kind.
        // For example, id "g1" with isGroup true on a group presenter for "g1" is shown; a send to
        // any other chat leaves the list untouched.
        final boolean shown = TextUtils.equals(id, getChatId()) && isGroup == isGroup();
        if (shown) {
            loadedMessageInfoList.add(messageBean);
            notifyDataChanged(true);
        }
        // A one-to-one send passes the id as the receiver and no group; a group send does the
        // reverse. Priority is normal, the online-only flag is off, and there is no offline push
        // info.
        V2TIMManager.getMessageManager().sendMessage(message, isGroup ? null : id, isGroup ? id : null,
                V2TIMMessage.V2TIM_PRIORITY_NORMAL, false, null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(V2TIMMessage sent) {
                        // The bean copies its fields again from the message the SDK returns,
                        // including the id that removeFromList matches on. Only a shown message
                        // triggers a refresh, and that refresh does not scroll.
                        messageBean.setV2TIMMessage(sent);
                        if (shown) {
                            notifyDataChanged(false);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // A message that fails to send is not removed from the list. The toast
                        // shows the converted error.
                        ToastUtil.toastShortMessage("发送失败：" + ErrorMessageConverter.convertIMError(code, desc));
                    }
                });
    }

    /**
     * Sends text typed on the chat page.
     */
    public void sendTextMessage(String text) {
        sendMessage(ChatMessageBuilder.buildTextMessage(text), getChatId(), isGroup());
    }

    public void deleteMessage(final TUIMessageBean messageBean) {
        if (messageBean == null) {
            return;
        }
        final V2TIMMessage message = messageBean.getV2TIMMessage();
        // A bean without an SDK message is removed from the list with no SDK call.
        if (message == null) {
            removeFromList(messageBean);
            return;
        }
        V2TIMManager.getMessageManager().deleteMessages(Collections.singletonList(message), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // The list changes only after the SDK confirms. On error the message stays and a
                // toast is shown.
                removeFromList(messageBean);
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage("删除失败：" + ErrorMessageConverter.convertIMError(code, desc));
            }
        });
    }

    private void removeFromList(TUIMessageBean messageBean) {
        for (int i = 0; i < loadedMessageInfoList.size(); i++) {
            TUIMessageBean bean = loadedMessageInfoList.get(i);
            // Matches by identity or by an equal message id, so a different bean for the same
            // message is removed too. Only the first match is removed.
            if (bean == messageBean || (bean.getId() != null && bean.getId().equals(messageBean.getId()))) {
                loadedMessageInfoList.remove(i);
                notifyDataChanged(false);
                return;
            }
        }
    }

    /**
     * Deletes the chat's whole history.
     */
    public void clearHistoryMessage() {
        // The local list is emptied only after the SDK clears the stored history. On failure the
        // list is kept and a toast is shown.
        V2TIMCallback callback = new V2TIMCallback() {
            @Override
            public void onSuccess() {
                loadedMessageInfoList.clear();
                notifyDataChanged(false);
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage(ErrorMessageConverter.convertIMError(code, desc));
            }
        };
        if (isGroup()) {
            V2TIMManager.getMessageManager().clearGroupHistoryMessage(getChatId(), callback);
        } else {
            V2TIMManager.getMessageManager().clearC2CHistoryMessage(getChatId(), callback);
        }
    }

    protected void notifyDataChanged(final boolean scrollToEnd) {
        // Always posted to the UI thread, so the listener runs there no matter which thread
        // changed the list.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dataListener != null) {
                    dataListener.onDataChanged(loadedMessageInfoList, scrollToEnd);
                }
            }
        });
    }
}
