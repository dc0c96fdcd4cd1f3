/*
 * A view that wraps a ContactListView inflated from a layout and forwards focus and click
 * listeners to it. setPresenter must come before initDefault, which links the presenter and the
 * list to each other and starts loading the contacts and the black list.
 */
package com.lordalia.stvgamesdk.plugin.module.im;

import android.content.Context;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.classicui.widget.ContactListView;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.presenter.ContactPresenter;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

public class IMFriendsContainer extends PercentRelativeLayout{

    private static final String TAG = "IMFriendsContainer";

    private ContactListView mContactListView;
    private ContactPresenter presenter;

    public IMFriendsContainer(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {

        // Inflates straight into this layout, so contact_listview becomes a child of the
        // container.
        inflate(context, R.layout.latout_im_friends, this);

        mContactListView = findViewById(R.id.contact_listview);

    }

    /**
     * Throws if setPresenter was not called first. It loads CONTACT_LIST, registers the
     * presenter's black-list listener, then loads BLACK_LIST, in that order.
     */
    public void initDefault() {

        mContactListView.setPresenter(presenter);
        presenter.setContactListView(mContactListView);

        // 先加载黑名单，再加载好友列表
        mContactListView.loadDataSource(ContactPresenter.CONTACT_LIST);
        presenter.setBlackListListener();

        mContactListView.loadDataSource(ContactPresenter.BLACK_LIST);
    }

    public void setPresenter(ContactPresenter presenter) {
        this.presenter = presenter;
    }


    /**
     * Focus goes to whatever element the contact list reports as its first.
     */
    public View getFirstFocusView() {
        return mContactListView.getFirstFocusView();
    }

    public void setOnItemClickListener(ContactListView.OnItemClickListener onItemClickListener) {
        mContactListView.setOnItemClickListener(onItemClickListener);
    }

    public void setOnNewFriendsClickListener(ContactListView.OnNewFriendsClickListener onNewFriendsClickListener) {
        mContactListView.setOnNewFriendsClickListener(onNewFriendsClickListener);
    }

    public void RefreshData() {
    }
}
