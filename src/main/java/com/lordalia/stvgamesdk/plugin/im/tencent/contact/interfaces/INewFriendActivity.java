/*
 * One callback receives the list of friend requests to show, each as a FriendApplicationBean.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.contact.interfaces;

import com.lordalia.stvgamesdk.plugin.im.tencent.contact.bean.FriendApplicationBean;

import java.util.List;

/**
 * The friend-request page as NewFriendPresenter updates it.
 */
public interface INewFriendActivity {
    void onDataSourceChanged(List<FriendApplicationBean> dataSource);
}
