/*
 * Holds the friend request list for one page and pushes it to the registered INewFriendActivity on
 * the UI thread after each load. The list object is shared: each load clears and refills the same
 * dataSource that getDataSource returned, unless setDataSource has swapped it. Accept, refuse and
 * mark-all-read go straight to ContactProvider and do not reload the list.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.contact.presenter;

import com.lordalia.stvgamesdk.plugin.im.tencent.common.component.interfaces.IUIKitCallback;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.bean.FriendApplicationBean;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.interfaces.INewFriendActivity;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.model.ContactProvider;
import com.lordalia.stvgamesdk.plugin.im.tencent.utils.ThreadUtils;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.ArrayList;
import java.util.List;

/**
 * The friend requests page: loads the requests and accepts or refuses one.
 */
public class NewFriendPresenter {
    private static final String TAG = "NewFriendPresenter";
    private final ContactProvider provider = new ContactProvider();
    /**
     * May be null or set late. A load that finishes without it still updates dataSource but
     * notifies no one.
     */
    private INewFriendActivity friendActivity;
    /**
     * Cleared and refilled in place by each load, so references handed out by getDataSource see
     * the new rows.
     */
    private List<FriendApplicationBean> dataSource = new ArrayList<>();

    public void setFriendActivity(INewFriendActivity friendActivity) {
        this.friendActivity = friendActivity;
    }

    public void loadFriendApplicationList() {
        provider.getFriendApplicationList(new IUIKitCallback<List<FriendApplicationBean>>() {
            @Override
            public void onSuccess(List<FriendApplicationBean> data) {
                // Clearing first makes a reload replace the rows rather than append to them. A
                // null data list would make addAll throw.
                dataSource.clear();
                dataSource.addAll(data);
                // The page is told on the UI thread, whatever thread this callback ran on.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (friendActivity != null) {
                            friendActivity.onDataSourceChanged(dataSource);
                        }
                    }
                });
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // A failed load keeps the previous rows and tells the page nothing.
                LOG.e(TAG, "loadFriendApplicationList " + errCode + " " + errMsg);
            }
        });
    }

    public List<FriendApplicationBean> getDataSource() {
        return dataSource;
    }

    /**
     * Replaces the list object. Later loads clear and fill the new list, not the old one.
     */
    public void setDataSource(List<FriendApplicationBean> dataSource) {
        this.dataSource = dataSource;
    }

    public void setFriendApplicationListAllRead(IUIKitCallback<Void> callback) {
        provider.setFriendApplicationListAllRead(callback);
    }

    /**
     * Only forwards the request. The list is not reloaded here, so the page keeps the request
     * until the next loadFriendApplicationList.
     */
    public void acceptFriendApplication(FriendApplicationBean bean, IUIKitCallback<Void> callback) {
        provider.acceptFriendApplication(bean, callback);
    }

    public void refuseFriendApplication(FriendApplicationBean bean, IUIKitCallback<Void> callback) {
        provider.refuseFriendApplication(bean, callback);
    }
}
