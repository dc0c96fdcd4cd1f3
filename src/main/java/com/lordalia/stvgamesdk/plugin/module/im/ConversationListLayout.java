/*
 * A RecyclerView that every constructor sets up with a vertical linear layout and a scroll
 * listener, which asks the presenter for more once scrolling stops at the last row. The adapter
 * and presenter are handed in from outside: setAdapter keeps the IConversationListAdapter and
 * passes it on as a RecyclerView.Adapter, and setPresenter enables loading. Until a presenter is
 * set, the load calls and paging do nothing.
 */
package com.lordalia.stvgamesdk.plugin.module.im;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.lordalia.stvgamesdk.plugin.framework.ui.FocusBaseRecyclerView;
import com.lordalia.stvgamesdk.plugin.im.tencent.conversation.classicui.interfaces.OnConversationAdapterListener;
import com.lordalia.stvgamesdk.plugin.im.tencent.conversation.interfaces.IConversationListAdapter;
import com.lordalia.stvgamesdk.plugin.im.tencent.conversation.presenter.ConversationPresenter;
import com.lordalia.stvgamesdk.plugin.module.im.adapter.ConversationListAdapter;

/**
 * The vertical conversation list of the IM message tab; loads the next page when scrolled to
 * the end.
 */
public class ConversationListLayout extends FocusBaseRecyclerView {
    /**
     * The same object as the RecyclerView's adapter, kept in its interface type for
     * getConversationAdapter.
     */
    private IConversationListAdapter mAdapter;
    private ConversationPresenter presenter;

    public ConversationListLayout(Context context) {
        super(context);
        init();
    }

    public ConversationListLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ConversationListLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Checked only when scrolling settles, so paging is requested once per stop rather
                // than on every scroll step.
                if (newState != SCROLL_STATE_IDLE || presenter == null) {
                    return;
                }
                LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
                RecyclerView.Adapter adapter = getAdapter();
                // With 20 items, a last visible position of 19 (>= 19) loads more, while 18 does
                // not; an empty list gives -1 against -1, so a stop on it would also load more.
                if (manager != null && adapter != null
                        && manager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    presenter.loadMoreConversation();
                }
            }
        });
    }

    /**
     * Overloads RecyclerView.setAdapter instead of overriding it, so a plain adapter set through
     * the RecyclerView method leaves mAdapter unchanged; the cast throws if the object is not also
     * a RecyclerView.Adapter.
     */
    public void setAdapter(IConversationListAdapter adapter) {
        mAdapter = adapter;
        super.setAdapter((RecyclerView.Adapter) adapter);
    }

    public IConversationListAdapter getConversationAdapter() {
        return mAdapter;
    }

    public void setPresenter(ConversationPresenter presenter) {
        this.presenter = presenter;
    }

    public void loadConversation() {
        if (presenter != null) {
            // Loads with argument 0; later pages come from the scroll listener's
            // loadMoreConversation.
            presenter.loadConversation(0);
        }
    }

    public void loadMarkedConversation() {
        if (presenter != null) {
            presenter.loadMarkedConversation();
        }
    }

    public void setOnConversationAdapterListener(OnConversationAdapterListener listener) {
        // Only a ConversationListAdapter takes the listener; with any other adapter, or before
        // setAdapter, it is dropped, so call this after setAdapter.
        if (mAdapter instanceof ConversationListAdapter) {
            ((ConversationListAdapter) mAdapter).setOnConversationAdapterListener(listener);
        }
    }
}
