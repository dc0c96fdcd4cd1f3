/*
 * ContactPresenter calls both methods on the UI thread. The second one carries no data and only
 * signals a change.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.contact.interfaces;

import com.lordalia.stvgamesdk.plugin.im.tencent.contact.bean.ContactItemBean;

import java.util.List;

/**
 * The contact list as ContactPresenter updates it.
 */
public interface IContactListView {
    void onDataSourceChanged(List<ContactItemBean> dataSource);

    void onFriendApplicationChanged();
}
