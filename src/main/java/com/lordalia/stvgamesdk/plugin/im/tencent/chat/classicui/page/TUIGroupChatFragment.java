/*
 * Group chat page. initChat makes sure it holds a GroupInfo and makes a new GroupChatPresenter.
 * When the view is created, initView links both to the chat view, but no typing listener is set.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.chat.classicui.page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.im.tencent.chat.bean.ChatInfo;
import com.lordalia.stvgamesdk.plugin.im.tencent.chat.bean.GroupInfo;
import com.lordalia.stvgamesdk.plugin.im.tencent.chat.presenter.GroupChatPresenter;

/**
 * The plain group chat page.
 */
public class TUIGroupChatFragment extends TUIBaseChatFragment {
    private GroupInfo groupInfo;
    private GroupChatPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        baseView = super.onCreateView(inflater, container, savedInstanceState);
        // Wiring needs both the view and a group, so it runs only when chat() came first.
        if (groupInfo != null) {
            initView();
        }
        return baseView;
    }

    @Override
    protected void initView() {
        super.initView();
        // The presenter is set before setChatInfo so the history can load through it.
        chatView.setPresenter(presenter);
        presenter.setGroupInfo(groupInfo);
        chatView.setChatInfo(groupInfo);
    }

    @Override
    public void initChat(ChatInfo chatInfo) {
        // A plain ChatInfo is turned into a GroupInfo that copies id and name and so reports the
        // group type.
        if (chatInfo instanceof GroupInfo) {
            groupInfo = (GroupInfo) chatInfo;
        } else {
            groupInfo = new GroupInfo();
            groupInfo.setId(chatInfo.getId());
            groupInfo.setChatName(chatInfo.getChatName());
        }
        // A new presenter on every call.
        presenter = new GroupChatPresenter();
        presenter.initListener();
    }

    @Override
    public ChatInfo getChatInfo() {
        return groupInfo;
    }

    @Override
    public GroupChatPresenter getPresenter() {
        return presenter;
    }

    @Override
    public boolean onBackPressed() {
        goToBack(this);
        // Consumes back after leaving the chat the way goToBack chooses.
        return true;
    }
}
