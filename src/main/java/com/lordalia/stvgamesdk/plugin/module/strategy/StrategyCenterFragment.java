/*
 * Shows the strategy list in a ListView backed by strategyBeans and pages it through StrategyVM.
 * onShow asks for page 1 only while the list is empty, and the scroll listener calls loadNextPage
 * once the last row is visible. Each answer reaches the LiveData observer, which clears the list
 * on page 1, appends the rows, decides hasMore from the page size and toggles the empty text. The
 * loading flag holds back a second request while one is pending. Opening an article replaces any
 * detail page in the same layout manager and hides this list, and the detail reports its counts
 * back to the row at lastClickPosition.
 */
package com.lordalia.stvgamesdk.plugin.module.strategy;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.framework.livedata.Observer;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelProvider;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of the game's strategy articles, loaded a page at a time as the list reaches its end.
 * An article opens in a StrategyDetailFragment beside it; the detail's like and view counts are
 * written back into the list.
 */
public class StrategyCenterFragment extends BaseFragment {
    /**
     * Rows asked for per request; an answer with fewer rows ends paging, e.g. 7 rows on page 3
     * sets hasMore false.
     */
    private static final int PAGE_SIZE = 10;

    private StrategyVM strategyVM;
    private ListView lvStrategy;
    private TextView tvEmpty;
    private StrategyListAdapter adapter;
    /**
     * Given to the adapter in onCreateView; every change to it here is followed by
     * notifyDataSetChanged.
     */
    private final List<StrategyBean> strategyBeans = new ArrayList<>();
    /**
     * Page number of the request last sent, starting at 1; loadNextPage raises it before asking,
     * and the observer uses it to tell a first page, which clears the list, from later ones.
     */
    private int page = 1;
    private boolean hasMore = true;
    /**
     * True from sending a request until its answer reaches the observer; it stops onScroll from
     * sending the same next-page request twice.
     */
    private boolean loading;
    /**
     * Position of the article last opened, -1 before any; syncData writes the detail's counts into
     * this row.
     */
    private int lastClickPosition = -1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_strategy_center, container, false);
        CustomRelativeLayout rootFocusView = (CustomRelativeLayout) view.findViewById(R.id.root_focus_view);
        lvStrategy = (ListView) view.findViewById(R.id.lv_strategy);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        adapter = new StrategyListAdapter(mContext);
        adapter.setData(strategyBeans);
        lvStrategy.setAdapter(adapter);
        adapter.setOnItemClickListener(new StrategyListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                openDetail(position);
            }
        });
        lvStrategy.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll fires again and again while the last row stays visible, e.g. first 5 +
                // visible 5 >= total 10, and loadNextPage's guards turn the repeats into no-ops;
                // the total check skips an empty list.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadNextPage();
                }
            }
        });
        rootFocusView.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                // Only left leaves the list, to the view the host supplies; every other direction
                // returns null and is left to the layout.
                if (direction == View.FOCUS_LEFT && getOnNextFocusViewListener() != null) {
                    return getOnNextFocusViewListener().nextFocusView();
                }
                return null;
            }
        });

        strategyVM = new ViewModelProvider(this).get(StrategyVM.class);
        strategyVM.getResultMutableLiveData().observe(this, new Observer<List<StrategyBean>>() {
            @Override
            public void onChanged(List<StrategyBean> data) {
                // Cleared on success and on failure alike, so a later request is allowed again.
                loading = false;
                // null means the request failed; a short page means there is no more.
                if (data == null) {
                    // A failed request stops paging but keeps the rows already shown; if nothing
                    // was loaded, the next onShow starts again from page 1.
                    hasMore = false;
                } else {
                    if (page == 1) {
                        // Page 1 replaces the list, so a fresh load from onShow never duplicates
                        // rows.
                        strategyBeans.clear();
                    }
                    strategyBeans.addAll(data);
                    hasMore = data.size() >= PAGE_SIZE;
                    adapter.notifyDataSetChanged();
                }
                // Runs on failure too, so a failed or empty first page shows the empty text.
                tvEmpty.setVisibility(strategyBeans.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        return view;
    }

    @Override
    public void onShow() {
        super.onShow();
        // Only a show with nothing loaded starts from page 1; returning from a detail keeps the
        // pages already loaded.
        if (strategyBeans.isEmpty()) {
            page = 1;
            hasMore = true;
            loading = true;
            strategyVM.getStrategyListInfo(page, PAGE_SIZE);
        }
    }

    private void loadNextPage() {
        // The isEmpty check keeps scrolling from asking for page 2 before page 1 has filled the
        // list.
        if (loading || !hasMore || strategyBeans.isEmpty()) {
            return;
        }
        loading = true;
        // page is raised before the answer arrives; a page that fails is not asked for again,
        // since hasMore becomes false.
        page++;
        strategyVM.getStrategyListInfo(page, PAGE_SIZE);
    }

    /**
     * A new detail page is made for each article, since the detail reads its article when its
     * view is built; the previous one is removed.
     */
    private void openDetail(int position) {
        StrategyBean bean = adapter.getItem(position);
        if (bean == null) {
            return;
        }
        lastClickPosition = position;
        StrategyDetailFragment detailFragment = new StrategyDetailFragment(mContext);
        // The detail gets the same left-focus target, so left from the detail goes where left from
        // the list goes.
        detailFragment.setOnNextFocusViewListener(getOnNextFocusViewListener());
        detailFragment.setStrategyBean(bean);
        detailFragment.setOptionsClick(new StrategyDetailFragment.OnOptionsClick() {
            @Override
            public void onLike(int likeStatus) {
                // Only redraws the rows; the like status passed in is not stored here.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void syncData(StrategyBean detail) {
                // The bounds check keeps a stale position from indexing outside the list.
                if (lastClickPosition >= 0 && lastClickPosition < strategyBeans.size()) {
                    StrategyBean item = strategyBeans.get(lastClickPosition);
                    item.setViewNum(detail.getViewNum());
                    item.setPraiseNum(detail.getPraiseNum());
                    item.setPraiseStatus(detail.getPraiseStatus());
                    adapter.notifyDataSetChanged();
                }
            }
        });
        YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
        // At most one detail is kept: an earlier one, found by class, is removed in the same
        // transaction that adds the new one and hides this list.
        YTSFragment oldDetail = getFragmentLayoutManager().getYTSFragment(StrategyDetailFragment.class);
        if (oldDetail != null) {
            transaction.remove(oldDetail);
        }
        transaction.add(getFragmentLayoutManager().getRoot(), detailFragment, true);
        transaction.hide(this);
        transaction.commit();
    }

    @Override
    public View getFirstFocusView() {
        // With no rows the list has nothing to focus, so the base class chooses.
        return strategyBeans.isEmpty() ? super.getFirstFocusView() : lvStrategy;
    }
}
