/*
 * Shows a D-pad friendly list of help questions loaded from the server, where the row that was
 * last selected or clicked is highlighted and expanded to show its joined answer text. initView
 * wires the list, its adapter, a copy-on-click device id label and a root-level focus-search hook.
 * onShow re-fetches the questions and refreshes the device id label each time the fragment is
 * shown. The field currentView links the list listeners to the adapter: the listeners store a row
 * view and call notifyDataSetChanged, and getView compares every row it binds against that stored
 * view.
 */
package com.lordalia.stvgamesdk.plugin.module.helper;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.UCQuestion;
import com.lordalia.stvgamesdk.plugin.cloud.BasePlayerWindow;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ClickBoardUtil;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.TvListView;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.ArrayList;
import java.util.List;

public class HelperFragment extends BaseFragment {

    private final static String TAG = "HelperFragment";
    private ScoreTopBarLayout topBarLayout;
    private CustomRelativeLayout root_view;
    private TvListView lv_questions;
    private TextView tv_version;
    private TextView tv_cid;
    /**
     * Created in initView and filled in place on every server response. The adapter keeps this
     * same instance after the first setQuestions call, so clearing and refilling it is enough for
     * the adapter to see new data.
     */
    private List<UCQuestion> questions;

    private QuestionAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_helper, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Must exist before getServerData runs, because its response handler clears and refills
        // this list rather than replacing it.
        questions = new ArrayList<>();
        topBarLayout = (ScoreTopBarLayout) view.findViewById(R.id.rl_title);
        topBarLayout.getFirstFocusView().setVisibility(View.GONE);
        topBarLayout.setTitleAndAction("常见问题", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        lv_questions = (TvListView) view.findViewById(R.id.lv_questions);
        lv_questions.setFocusable(false);
        // Lets rows take focus instead of the list itself; on non-phone devices getView also makes
        // each row's root focusable so D-pad focus can land on it.
        lv_questions.setItemsCanFocus(true);
        lv_questions.setFocusableInTouchMode(true);
        // The alpha byte is 00, so the divider is fully transparent and only the divider height
        // below produces visible spacing between rows.
        lv_questions.setDivider(new ColorDrawable(Color.parseColor("#00999999")));
        lv_questions.setDividerHeight(DisplayHelper.getInstance(mContext).getSizeByMinWidth(15));
        lv_questions.requestFocus();
        lv_questions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LOG.i(TAG, "onItemSelected:" + position);
                // Storing the selected row view and redrawing makes getView highlight and expand
                // only the row whose view is identical to currentView, collapsing all others.
                currentView = view;
                adapter.notifyDataSetChanged();
                lv_questions.smoothScrollToPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        lv_questions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks follow the same highlight path as selection, so touch and D-pad both
                // expand the chosen row.
                HelperFragment.this.currentView = view;
                adapter.notifyDataSetChanged();
            }
        });
        lv_questions.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // scrollState 0 is AbsListView.SCROLL_STATE_IDLE; both branches here only write
                // log lines.
                if (scrollState == 0) {
                    LOG.i(TAG, "滚动到底部 scrollState:" + scrollState);
                }
                LOG.i(TAG, "onScrollStateChanged scrollState:" + scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LOG.i(TAG, "--- onScroll ---");
            }
        });
        tv_version = (TextView) view.findViewById(R.id.tv_version);
        // The version label is filled and then hidden, so it shows only if another part of the
        // code later makes it visible.
        tv_version.setText(String.format("v%s", Launcher.getVersion()));
        tv_version.setVisibility(View.GONE);
        adapter = new QuestionAdapter();
        lv_questions.setAdapter(adapter);
        tv_cid = view.findViewById(R.id.tv_cid);
        tv_cid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies whatever text the label shows at click time, which is the cloud device id
                // set by showCid.
                ClickBoardUtil.copy2ClickBoard(mContext, tv_cid.getText().toString());
            }
        });
        showCid();
        root_view = (CustomRelativeLayout)view.findViewById(R.id.root_view);
        root_view.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                if (direction == View.FOCUS_LEFT) {
                    if (focused == lv_questions || focused == currentView) {
                        if (getOnNextFocusViewListener() != null) {
                            return getOnNextFocusViewListener().nextFocusView();
                        }
                    }
                }else if (direction == View.FOCUS_UP
                        || direction == View.FOCUS_DOWN) {
                    return focused;
                }
                return null;
            }
        });
    }

    private void showCid() {
        // The label is filled only when Launcher.presenter is set; otherwise it keeps whatever
        // visibility and text the layout gave it.
        if (Launcher.presenter != null) {
            tv_cid.setVisibility(View.VISIBLE);
            String cloudDeviceId = BasePlayerWindow.getCloudDeviceId(mContext);
            tv_cid.setText(cloudDeviceId);
            LOG.i("cloudDeviceId:", "" + cloudDeviceId);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // Fetching on every show refreshes the list each time the fragment returns to view, not
        // only on its first creation.
        getServerData();
        showCid();
    }

    @Override
    public View getFirstFocusView() {
        return lv_questions;
    }

    public void getServerData() {
        Api.getQuestionList(mContext, new JsonCallback<List<UCQuestion>>() {
            @Override
            public void onResponse(List<UCQuestion> response) {
                // Clearing and adding keeps the list instance the adapter already holds. An empty
                // response leaves the list empty and skips flagging the first item.
                questions.clear();
                questions.addAll(response);
                if (questions.size() > 0) {
                    questions.get(0).setFocuse(true);
                }
                adapter.setQuestions(questions);
                adapter.notifyDataSetChanged();
                // Moves selection back to the first row after each refresh, so a reload always
                // starts at the top.
                lv_questions.setSelection(0);
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Joins the content of every sub-entry with newlines and drops one trailing newline. Example:
     * contents "A" and "B" build "A\nB\n", which becomes "A\nB". Null subs and an empty list both
     * give "". A single empty content gives "\n", which is kept because its length is only 1.
     */
    public static String getAnswers(UCQuestion bean) {
        StringBuffer sb = new StringBuffer();
        List<UCQuestion.SubsBean> subs = bean.getSubs();
        if(subs == null) return "";
        for (UCQuestion.SubsBean sub : subs) {
            sb.append(sub.getContentStr());
            sb.append("\n");
        }
        String str = sb.toString();
        if (str.endsWith("\n") && str.length() > 1) {
            return str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * Binds questions to rows and uses the fragment's currentView to decide which row is drawn
     * highlighted with its answer visible.
     */
    private class QuestionAdapter extends BaseAdapter {
        private List<UCQuestion> questions;
        private  int defItem = 0;
        public void setQuestions(List<UCQuestion> questions) {
            this.questions = questions;
        }

        @Override
        public int getCount() {
            // Before the first server response no list has been set, so the list view shows zero
            // rows.
            return questions == null ? 0 : questions.size();
        }

        @Override
        public UCQuestion getItem(int i) {
            return questions == null ? null : questions.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            // New rows inflate the layout once and cache their child views in a ViewHolder tag;
            // recycled rows reuse that tag.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_question_list_item, viewGroup, false);
                viewHolder.tv_title = view.findViewById(R.id.tv_title);
                viewHolder.tv_spec = view.findViewById(R.id.tv_spec);
                viewHolder.rl_root = view.findViewById(R.id.rl_root);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            UCQuestion bean = questions.get(i);
            viewHolder.tv_title.setText(bean.getInfoTitle());
            viewHolder.tv_spec.setText(getAnswers(bean));
            // Rows are compared by object identity with the stored view. A match gets the
            // highlight color and a visible answer; every other row is drawn in white with its
            // answer hidden.
            if (view == currentView) {
                viewHolder.tv_title.setTextColor(mContext.getResources().getColor(R.color.text_color_ffe600));
                viewHolder.tv_spec.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_title.setTextColor(Color.WHITE);
                viewHolder.tv_spec.setVisibility(View.GONE);
            }
            // Only non-phone devices make the row root focusable, which is what lets D-pad
            // navigation move between rows.
            if (!DensityUtil.isPhone(mContext)) {
                viewHolder.rl_root.setFocusable(true);
            }
            return view;
        }
    }

    /**
     * Holds one row's child views so getView skips repeated findViewById calls on recycled rows.
     */
    private static class ViewHolder {
        private TextView tv_title;
        private TextView tv_spec;
        private PercentRelativeLayout rl_root;
    }

    /**
     * The row view last reported by selection or click. It is shared between the list listeners,
     * which set it, and the adapter and focus-search hook, which read it.
     */
    private View currentView;

}
