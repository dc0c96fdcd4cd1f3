/*
 * Vertical chat body: a hidden typing line, the message list filling the rest of the height, and
 * the input row. Typed text goes to the presenter as a text message. Typing state is sent on only
 * for one-to-one presenters. The presenter's data callback refills the list. setPresenter must
 * come before setChatInfo, since setChatInfo loads history only when a presenter is present.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.chat.classicui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.im.tencent.chat.bean.ChatInfo;
import com.lordalia.stvgamesdk.plugin.im.tencent.chat.presenter.C2CChatPresenter;
import com.lordalia.stvgamesdk.plugin.im.tencent.chat.presenter.ChatPresenter;
import com.lordalia.stvgamesdk.plugin.im.tencent.common.bean.TUIMessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The body of a chat page: the "is typing" line, the message list and the input row, wired to
 * the chat's presenter.
 */
public class ChatView extends LinearLayout {
    private final TextView typingView;
    private final MessageLayout messageLayout;
    private final InputLayout inputLayout;
    private ChatPresenter presenter;
    private ChatInfo chatInfo;

    /**
     * Shows the friend's typing status (one-to-one chats).
     */
    public final C2CChatPresenter.TypingListener mTypingListener = new C2CChatPresenter.TypingListener() {
        @Override
        public void onTyping(boolean typing) {
            // A one-to-one presenter calls this with the friend's typing state; the line is
            // visible only while it is true.
            typingView.setVisibility(typing ? VISIBLE : GONE);
        }
    };

    public ChatView(Context context) {
        this(context, null);
    }

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        typingView = new TextView(context);
        typingView.setText("对方正在输入...");
        typingView.setTextColor(Color.parseColor("#99FFFFFF"));
        typingView.setVisibility(GONE);
        addView(typingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        messageLayout = new MessageLayout(context);
        // Height 0 with weight 1 lets the list take all space left over by the typing line and the
        // input row.
        addView(messageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        inputLayout = new InputLayout(context);
        addView(inputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inputLayout.setOnSendListener(new InputLayout.OnSendListener() {
            @Override
            public void onSend(String text) {
                // Before a presenter is set, sent text goes nowhere; InputLayout still clears the
                // field.
                if (presenter != null) {
                    presenter.sendTextMessage(text);
                }
            }
        });
        inputLayout.setOnTypingListener(new InputLayout.OnTypingListener() {
            @Override
            public void onTypingChanged(boolean typing) {
                // Group presenters send no typing status, so typing in a group chat only changes
                // the local field.
                if (presenter instanceof C2CChatPresenter) {
                    ((C2CChatPresenter) presenter).sendTypingStatus(typing);
                }
            }
        });
    }

    public void setPresenter(ChatPresenter presenter) {
        this.presenter = presenter;
        // The list needs the presenter to delete messages from its pop menu.
        messageLayout.setPresenter(presenter);
        if (presenter != null) {
            presenter.setChatDataListener(new ChatPresenter.ChatDataListener() {
                @Override
                public void onDataChanged(List<TUIMessageBean> messages, boolean scrollToEnd) {
                    // Each change replaces the list's whole content with the presenter's list.
                    messageLayout.setDataSource(messages, scrollToEnd);
                }
            });
        }
    }

    /**
     * Shows the chat: its history is loaded through the presenter.
     */
    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        // Switching chats hides a typing line left over from the previous chat.
        typingView.setVisibility(GONE);
        if (presenter != null) {
            presenter.loadMessages();
        }
    }

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    /**
     * The presenter's messages (the list it keeps, oldest first).
     */
    public List<TUIMessageBean> getDataSource() {
        // Without a presenter a new empty list is returned, never null.
        return presenter == null ? new ArrayList<TUIMessageBean>() : presenter.getDataSource();
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    public InputLayout getInputLayout() {
        return inputLayout;
    }
}
