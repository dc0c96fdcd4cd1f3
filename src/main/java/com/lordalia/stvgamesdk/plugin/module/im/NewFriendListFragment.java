/*
 * Lists pending friend applications and keeps that list in step with accept events. onCreateView
 * builds the views, then creates the presenter and adapter, then wires listeners. Listeners come
 * last because they attach to the adapter created in the previous step. While shown, the fragment
 * subscribes to FriendApplicationBean events on RxBus; each event is accepted through the
 * presenter, and on success the entry is removed and the list redrawn. onHide drops that
 * subscription. onDataSourceChanged switches between the list and an empty-state tip, and
 * getFirstFocusView picks whichever of the two is visible.
 */
package com.lordalia.stvgamesdk.plugin.module.im;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.FocusFinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.paylib.view.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentManager;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.framework.ui.BaseRecyclerAdapter;
import com.lordalia.stvgamesdk.plugin.framework.ui.FocusBaseRecyclerView;
import com.lordalia.stvgamesdk.plugin.framework.ui.itemDecoration.SpacesItemDecoration;
import com.lordalia.stvgamesdk.plugin.im.tencent.common.component.interfaces.IUIKitCallback;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.bean.FriendApplicationBean;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.classicui.widget.NewFriendListAdapter;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.interfaces.INewFriendActivity;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.presenter.NewFriendPresenter;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.widgets.EmptyView;
import com.lordalia.stvgamesdk.plugin.widgets.FocusRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class NewFriendListFragment extends BaseFragment implements INewFriendActivity {

    private FocusRelativeLayout rootFocusView;
    private FocusBaseRecyclerView mRecyclerView;
    private NewFriendListAdapter mAdapter;
    private EmptyView notFoundTip;
    private NewFriendPresenter presenter;
    private ScoreTopBarLayout topBack;

    /**
     * Holds the RxBus subscription made in onShow so that onHide can end it; every show creates a
     * new one.
     */
    private Subscription subscription;


    /**
     * Builds a fresh fragment and adds it under the manager's root view, then commits the
     * transaction.
     */
    public static void gotoNewFriendListFragment(YTSFragmentManager gameAppPager) {
        Intent intent = new Intent();
        NewFriendListFragment fragment = new NewFriendListFragment(intent);
        YTSFragmentTransaction transaction = gameAppPager.beginTransaction();
        if (fragment.isAdded()) {
            transaction.show(fragment, true);
        } else {
            transaction.add(gameAppPager.getRoot(), fragment, true);
        }
        transaction.commit();
    }

    /**
     * The intent is accepted but not read; this fragment takes no arguments.
     */
    public NewFriendListFragment(Intent intent) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_new_friend_fragment, container, false);
        // Order matters: initPendency creates mAdapter, which initListener then uses, so swapping
        // these two calls would dereference a null adapter.
        initView(view);
        initPendency();
        initListener();
        return view;
    }

    private void initView(View view) {
        rootFocusView = view.findViewById(R.id.rootFocusView);
        mRecyclerView = view.findViewById(R.id.newFriendLv);
        // Item spacing of 20 is scaled vertically through DisplayHelper, and a vertical
        // LinearLayoutManager stacks the applications one per row.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(DisplayHelper.int4scalY(20)));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        notFoundTip = view.findViewById(R.id.not_found_tip);
        notFoundTip.setData(R.drawable.ic_no_friend, mContext.getResources().getString(R.string.contact_no_new_friend_application));
        topBack = view.findViewById(R.id.top_back);

    }

    private void initListener() {
        rootFocusView.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                // Asks FocusFinder for the next view in the given direction inside the root
                // layout; when it finds none, focus goes to the recycler's first child, and null
                // is returned when a normal target exists.
                View nextFocus = FocusFinder.getInstance().findNextFocus(rootFocusView, focused, direction);
                if(nextFocus==null){
                    return mRecyclerView.getChildAt(0);
                }
                return null;
            }
        });

        // 返回
        topBack.setRlBackListener(true, v -> {
            backFragment(NewFriendListFragment.this);
        });

        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener(){

            @Override
            public void onItemClick(View view, int position) {
                FriendApplicationBean data = mAdapter.getData(position);
                // Opens the agree-friend screen for the clicked application, looked up by its
                // adapter position.
                AddFriendsFragment.toGOAgreeFriend(getFragmentLayoutManager(),data);
            }

        });
    }

    /**
     * Registers this fragment as the presenter's view, marks all applications as read, starts
     * loading, and then binds the adapter to the presenter's data list.
     */
    private void initPendency() {
        presenter = new NewFriendPresenter();
        presenter.setFriendActivity(this);
        // Success and failure of marking as read are both ignored; loading continues either way.
        presenter.setFriendApplicationListAllRead(new IUIKitCallback<Void>() {
            @Override
            public void onSuccess(Void data) {

            }

            @Override
            public void onError(String module, final int errCode, final String errMsg) {

            }
        });
        presenter.loadFriendApplicationList();
        mAdapter = new NewFriendListAdapter(mContext, R.layout.contact_new_friend_item);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setData(presenter.getDataSource());
    }

    @Override
    public void onShow() {
        super.onShow();

        // Each posted FriendApplicationBean triggers an accept request; null events are skipped.
        subscription = RxBus.getDefault().toObservable(FriendApplicationBean.class).subscribe(new Action1<FriendApplicationBean>() {
            @Override
            public void call(FriendApplicationBean friendApplicationBean) {

                if(friendApplicationBean!=null){

                    presenter.acceptFriendApplication(friendApplicationBean, new IUIKitCallback<Void>() {
                        @Override
                        public void onSuccess(Void data) {

                            // On success the bean is flagged accepted and removed with
                            // List.remove(Object), which drops the first entry equal to it. If
                            // none matches, the list is left as it was but is still pushed back
                            // and redrawn.
                            friendApplicationBean.setAccept(true);
                            List<FriendApplicationBean> datas = presenter.getDataSource();
                            datas.remove(friendApplicationBean);
                            presenter.setDataSource(datas);
                            onDataSourceChanged(datas);
                        }

                        @Override
                        public void onError(String module, int errCode, String errMsg) {
                            // Failures are only logged; the application stays in the list.
                            LOG.e(TAG, "acceptFriendApplication error " + errCode + "  " + errMsg);
                        }
                    });
                }

            }
        });
    }

    @Override
    public void onHide() {
        // Ending the subscription stops accept handling while the fragment is hidden; onShow
        // subscribes again.
        super.onHide();
        if(subscription!=null){
            subscription.unsubscribe();
        }
    }

    @Override
    public View getFirstFocusView() {

        // While the empty-state tip is visible it takes first focus, since the list has no rows to
        // focus.
        if(notFoundTip.getVisibility()== View.VISIBLE){
            return notFoundTip;
        }

        return mRecyclerView;
    }

    @Override
    public boolean onBackPressed() {
        // Always reports the back press as handled, and closes this fragment only while it is
        // added.
        if(isAdded()){
            backFragment(NewFriendListFragment.this);
        }
        return true;
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }


    @Override
    public void onDataSourceChanged(List<FriendApplicationBean> dataSource) {
        // With an empty list only the tip is shown and focused. The recycler is emptied but keeps
        // its visibility.
        if(noData(dataSource)){
            mAdapter.setData(dataSource);
            return;
        }
        mRecyclerView.setVisibility(View.VISIBLE);
        mAdapter.setData(dataSource);
        mRecyclerView.setFocus(dataSource);
    }

    /**
     * Has side effects beyond the check: an empty list shows the tip and moves focus to it, and
     * any non-empty list hides the tip.
     */
    private boolean noData(List<FriendApplicationBean> dataSource) {
        if (dataSource.isEmpty()) {
            notFoundTip.setVisibility(View.VISIBLE);
            notFoundTip.requestFocus();
            return true;
        } else {
            notFoundTip.setVisibility(View.GONE);
            return false;
        }

    }
}
