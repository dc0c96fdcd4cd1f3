/*
 * Shows a TV-focusable contact list with a new-friends entry above it, and an empty view when
 * there are no rows. loadDataSource asks the presenter for data and shows a progress bar. The
 * presenter's results come back through onDataSourceChanged, which sorts blacklisted contacts last
 * and hands that same list to ContactAdapter. Every data or friend-application change also
 * re-queries the unread application count, which hides or labels the new-friends entry. Scrolling
 * to the end loads more group members while the presenter reports a next sequence above zero.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.contact.classicui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.FocusFinder;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordalia.paylib.view.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.ui.TvSmoothMoveListView;
import com.lordalia.stvgamesdk.plugin.im.tencent.common.component.interfaces.IUIKitCallback;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.bean.ContactItemBean;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.interfaces.IContactListView;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.presenter.ContactPresenter;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CustomLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.EmptyView;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 联系人列表
 */
public class ContactListView extends LinearLayout implements IContactListView {
    private static final String TAG = "ContactListView";
    private PercentRelativeLayout newFriends;
    private EmptyView emptyView;
    private ContactAdapter mAdapter;//adapter
    private TvSmoothMoveListView mListview;//listview
    private List<ContactItemBean> mData = new ArrayList<>();
    /**
     * 联系人presenter
     */
    private ContactPresenter presenter;

    /**
     * Forwards the current group flag to the adapter, and only here, so setIsGroupList must run
     * before setPresenter for the adapter to see it; the unread count is then fetched right away.
     */
    public void setPresenter(ContactPresenter presenter) {
        this.presenter = presenter;
        if (mAdapter != null) {
            mAdapter.setPresenter(this.presenter);
            mAdapter.setIsGroupList(isGroupList);
        }
        getFriendUnreadCount();
    }

    /**
     * Does nothing until a presenter exists. The callback hides the new-friends entry for a count
     * of zero and otherwise shows it with the count as text, so a count of 3 shows "3".
     */
    private void getFriendUnreadCount() {
        if (presenter == null) {
            return;
        }
        presenter.getFriendApplicationUnreadCount(new IUIKitCallback<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                if (data == 0) {
                    newFriends.setVisibility(View.GONE);
                } else {
                    newFriends.setVisibility(View.VISIBLE);
                    conversationUnread.setText("" + data);
                }
                Log.i("IUIKitCallback:", data + "");
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // On failure the entry's visibility stays as it was, and the error code and
                // description appear in a toast on the launcher activity.
                ToastUtil.show(Launcher.activity, "Error code = " + errCode + ", desc = " + errMsg);

            }
        });
    }
    private TextView conversationUnread,tvCityNewFriends;
    private CustomLinearLayout cfl;
    private ProgressBar mContactLoadingBar;
    private boolean isGroupList = false;

    public void setIsGroupList(boolean isGroupList) {
        this.isGroupList = isGroupList;
    }


    /**
     * An empty or null source shows the empty view, but the list reference is still replaced (a
     * null source by a new empty list) and sorted.
     */
    @Override
    public void onDataSourceChanged(List<ContactItemBean> dataSource) {
        if (dataSource == null || dataSource.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        mContactLoadingBar.setVisibility(View.GONE);
        // The passed list is kept by reference, so the caller's own list is sorted in place and is
        // the one that item clicks index into.
        mData = dataSource == null ? new ArrayList<ContactItemBean>() : dataSource;
        sort(mData);
        mAdapter.setDataSource(mData);
        getFriendUnreadCount();

    }

    /**
     * Collections.sort is stable, so returning 0 for equal blacklist states keeps the incoming
     * order within each group; [black X, A, black Y, B] becomes [A, B, X, Y].
     */
    public void sort(List<ContactItemBean> mData) {
        Collections.sort(mData, new Comparator<ContactItemBean>() {
            @Override
            public int compare(ContactItemBean o1, ContactItemBean o2) {
                ContactItemBean entitySetA = o1;
                ContactItemBean entitySetB = o2;
                //黑名单联系人排在非黑名单联系人之后
                if (entitySetA.isBlackList() == true && entitySetB.isBlackList() == false) {
                    return 1;
                }

                if (entitySetA.isBlackList() == false && entitySetB.isBlackList() == true) {
                    return -1;
                }

                //两者同为黑名单或同为非黑名单，保持原顺序
                return 0;
            }

        });
    }

    @Override
    public void onFriendApplicationChanged() {
        //4：联系人列表
        if (dataSourceType == 4) {
            // Only the contact-list type refreshes its first row, but the unread count is re-read
            // for every type.
            mAdapter.notifyItemChanged(0);
        }
        getFriendUnreadCount();
    }

    public void setOnNewFriendsClickListener(OnNewFriendsClickListener onNewFriendsClickListener) {

        this.onNewFriendsClickListener = onNewFriendsClickListener;
    }

    public interface OnNewFriendsClickListener {
        void onClick(View view);
    }

    private OnNewFriendsClickListener onNewFriendsClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, ContactItemBean contactItemBean);
    }

    public ContactListView(Context context) {
        super(context);
        init();
    }

    public ContactListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContactListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Inflates the layout into this view. cfl must be looked up before iniFocus installs a
     * listener on it, and the adapter starts out sharing the empty mData list.
     */
    private void init() {
        inflate(getContext(), R.layout.contact_list, this);
        cfl = (CustomLinearLayout) findViewById(R.id.cfl);
        mListview = (TvSmoothMoveListView) findViewById(R.id.contact_member_list);
        mListview.setDividerHeight(DisplayHelper.int4scalY(20));
        conversationUnread = (TextView) findViewById(R.id.conversation_unread);
        newFriends=(PercentRelativeLayout) findViewById(R.id.newFriends);
        tvCityNewFriends = (TextView) findViewById(R.id.tvCityNewFriends);
        tvCityNewFriends.setText(getResources().getString(R.string.new_friend));

        iniFocus();
        emptyView = (EmptyView) findViewById(R.id.emptyView);
        emptyView.setData(R.drawable.empty_no_massage, "暂无消息");
        mAdapter = new ContactAdapter(getContext(), mData);
        mListview.setAdapter(mAdapter);
        mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //滑到底部且还有下一页时加载更多群成员
                if (firstVisibleItem + visibleItemCount == totalItemCount
                        && totalItemCount > 0
                        && presenter.getNextSeq() > 0) {
                    // For example, a first visible row of 10 with 5 visible rows reaches a total
                    // of 15 and counts as the end; the request uses the id set through setGroupId.
                    presenter.loadGroupMemberList(groupId);
                }
            }
        });
        mContactLoadingBar = (ProgressBar) findViewById(R.id.contact_loading_bar);
        // The listener field is read at click time, so a listener set after init still takes
        // effect, and with none set the click is ignored.
        newFriends.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNewFriendsClickListener != null) {
                    onNewFriendsClickListener.onClick(v);
                }
            }

        });
    }

    /**
     * Lets focus leave the header block downward into the list when the platform finder finds no
     * further target inside cfl; other directions and found targets pass through unchanged.
     */
    private void iniFocus() {
        cfl.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                View nextFocus = FocusFinder.getInstance().findNextFocus(cfl, focused, direction);
                if (nextFocus == null && direction == View.FOCUS_DOWN) {
                        return mListview;
                }
                return nextFocus;
            }
        });

    }

    public ContactAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Prefers the new-friends entry when it is visible; otherwise it selects the first row and
     * returns the list, or returns null when the entry is hidden and the list is empty.
     */
    public View getFirstFocusView(){
        if (newFriends.getVisibility()==VISIBLE){
            return newFriends;
        }else if (mListview.getCount()>0){
            mListview.setSelection(0);
            return mListview;
        }else {
            return null;
        }
    }

    /**
     * Maps the list position to the mData element at that position, which matches the adapter's
     * rows because both hold the same list after onDataSourceChanged.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemClick(position, mData.get(position));
                }
            }
        });
    }

    private int dataSourceType = -1;

    /**
     * The type is recorded even without a presenter, but the adapter is told and the request is
     * sent only once a presenter is set; the loading bar shown here is hidden again in
     * onDataSourceChanged.
     */
    public void loadDataSource(int dataSource) {
        dataSourceType = dataSource;
        if (presenter == null) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.setDataSourceType(dataSource);
        }
        mContactLoadingBar.setVisibility(View.VISIBLE);
        presenter.loadDataSource(dataSource);
    }

    /**
     * Read only by the scroll listener's load-more request.
     */
    private String groupId;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
