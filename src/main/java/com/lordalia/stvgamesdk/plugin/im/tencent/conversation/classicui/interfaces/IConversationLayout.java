/*
 * The page-level contract for the conversation screen. It gives access to the title bar and list
 * layout, takes per-conversation actions, and can show or hide the folded do-not-disturb rows and
 * clear their unread mark.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.conversation.classicui.interfaces;

import com.lordalia.stvgamesdk.plugin.im.tencent.common.component.TitleBarLayout;
import com.lordalia.stvgamesdk.plugin.im.tencent.common.component.interfaces.IUIKitCallback;
import com.lordalia.stvgamesdk.plugin.im.tencent.conversation.bean.ConversationInfo;
import com.lordalia.stvgamesdk.plugin.module.im.ConversationListLayout;

/**
 * The conversation page: its list and the operations on one conversation.
 */
public interface IConversationLayout {
    /**
     * The parent is an untyped Object; the implementation decides what it accepts.
     */
    void setParentLayout(Object parent);

    TitleBarLayout getTitleBar();

    ConversationListLayout getConversationList();

    void setConversationTop(ConversationInfo conversation, IUIKitCallback callBack);

    void deleteConversation(ConversationInfo conversation);

    void clearConversationMessage(ConversationInfo conversation);

    void markConversationHidden(ConversationInfo conversation);

    void markConversationUnread(ConversationInfo conversation, boolean isUnread);

    void hideFoldedItem(boolean isHidden);

    void clearUnreadStatusOfFoldItem();
}
