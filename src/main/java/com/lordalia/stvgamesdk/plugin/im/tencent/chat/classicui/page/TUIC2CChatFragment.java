/*
 * One-to-one chat page. initChat keeps the ChatInfo and makes a new C2CChatPresenter. When the
 * view is created, initView links presenter, typing listener and chat view.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.chat.classicui.page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.im.tencent.chat.bean.ChatInfo;
import com.lordalia.stvgamesdk.plugin.im.tencent.chat.presenter.C2CChatPresenter;

/**
 * The plain one-to-one chat page.
 */
public class TUIC2CChatFragment extends TUIBaseChatFragment {
    private ChatInfo chatInfo;
    private C2CChatPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        baseView = super.onCreateView(inflater, container, savedInstanceState);
        if (chatInfo != null) {
            // Wiring needs both the view and a chat, so it runs only when chat() came first.
            initView();
        }
        return baseView;
    }

    @Override
    protected void initView() {
        super.initView();
        // The presenter goes into the chat view before setChatInfo so that setChatInfo, last, can
        // load the history through it.
        chatView.setPresenter(presenter);
        presenter.setChatInfo(chatInfo);
        // Only one-to-one chats show the friend's typing line.
        presenter.setTypingListener(chatView.mTypingListener);
        chatView.setChatInfo(chatInfo);
    }

    @Override
    public void initChat(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        // Each call replaces the presenter, so calling chat again starts a new one.
        presenter = new C2CChatPresenter();
        presenter.initListener();
    }

    @Override
    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    @Override
    public C2CChatPresenter getPresenter() {
        return presenter;
    }

    @Override
    public boolean onBackPressed() {
        goToBack(this);
        // Consumes back after leaving the chat the way goToBack chooses.
        return true;
    }
}
