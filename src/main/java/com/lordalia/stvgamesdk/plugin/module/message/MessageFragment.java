/*
 * Shows the paged list of system notice messages in a focus-driven TV list and marks each message
 * read as the user moves over it. initView wires the list listeners, subscribes to the view
 * model's two live data streams and requests page zero. Results come back through updateData,
 * which builds the adapter on the first page and appends later pages. Selecting or clicking a row
 * goes through updateMessageDetail, which marks the row read locally and asks the view model to
 * report it; a failed report flips the row back to unread. The focused row view, kept in
 * currentView, is drawn expanded with its HTML content.
 */
package com.lordalia.stvgamesdk.plugin.module.message;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.NoticeMessageBean;
import com.lordalia.stvgamesdk.plugin.bean.NoticeMessageReportResult;
import com.lordalia.stvgamesdk.plugin.bean.NoticeMessageResult;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.framework.livedata.Observer;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelProvider;
import com.lordalia.stvgamesdk.plugin.utils.DateUtil;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.EmptyView;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.TvListView;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment {

    private static final String TAG = "MessageFragment";
    /**
     * Number of pages loaded so far, which is also the zero-based index of the next page to
     * request; it only grows in updateData after a non-empty result.
     */
    private int pageNumber = 0;
    private int pageSize = 10;

    private EmptyView empty_view;

    private CustomRelativeLayout root_view;
    private View rl_root;
    private TvListView lv_uc_message;

    
    /**
     * Row view that currently holds focus in the list. getView compares recycled row views to it
     * by identity to decide which row is expanded, and it is cleared when the list loses focus.
     */
    private View currentView;
    private ScoreTopBarLayout topBarLayout;


    MessageNoticeVM messageNoticeVM;


    private MessageAdapter messageAdapter;
    private NoticeMessageBean currentMessageInfo;
    /**
     * Backing list for the adapter. The first page's list replaces it and later pages are appended
     * to it. Its positions match list positions, which the read report's position relies on.
     */
    private List<NoticeMessageBean> messageInfoList = new ArrayList<NoticeMessageBean>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        initView(view);
        return view;
    }


    private void initView(View view) {
        root_view = view.findViewById(R.id.root_view);
        empty_view = (EmptyView) view.findViewById(R.id.empty_view);
        empty_view.setData(R.drawable.empty_message, "暂无新消息哦");

        rl_root = view.findViewById(R.id.rl_root);
        lv_uc_message = (TvListView) view.findViewById(R.id.lv_uc_message);
        // The list itself is not focusable but its rows are, so D-pad focus lands on row views,
        // and currentView tracks those row views.
        lv_uc_message.setFocusable(false);
        lv_uc_message.setItemsCanFocus(true);
        lv_uc_message.setFocusableInTouchMode(true);


        /**
         * 设置分割线
         */
        lv_uc_message.setDivider(new ColorDrawable(Color.parseColor("#00999999")));
        // The divider color has zero alpha, so the divider is invisible and only its 15-unit
        // height, scaled by display width, spaces the rows.
        lv_uc_message.setDividerHeight(DisplayHelper.getInstance(mContext).getSizeByMinWidth(15));

        lv_uc_message.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LOG.i(TAG, "onItemSelected lv_uc_message:" + hasFocus);

                if (hasFocus) {
                    // On gaining focus, unless a row is already tracked, adopt the selected row,
                    // or the first child if nothing is selected; an empty list leaves currentView
                    // null.
                    if (currentView == null) {
                        if (lv_uc_message.getSelectedView() != null) {
                            currentView = lv_uc_message.getSelectedView();
                        } else {
                            if (lv_uc_message.getChildCount() > 0) {
                                currentView = lv_uc_message.getChildAt(0);
                            }
                        }
                    }
                } else {
                    currentView = null;
                }

                // Redraws the rows so the expanded row follows the new focus state.
                if (messageAdapter != null) {
                    messageAdapter.notifyDataSetChanged();
                }
            }
        });
        lv_uc_message.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LOG.i(TAG, "onItemSelected:" + position);

                // Selection can change without focus, for example through setSelection in onShow;
                // only a focused list moves the expanded row.
                if (lv_uc_message.hasFocus()) {
                    currentView = view;
                }

                // Selecting the last row requests the next page, as long as every page so far came
                // back full.
                NoticeMessageBean bean = messageInfoList.get(position);
                updateMessageDetail(bean, position);
                // With pageSize 10, after one full page pageNumber is 1 and the list holds 10, so
                // selecting position 9 asks for page 1. If that page returns 7 rows, the size
                // becomes 17 rather than 20, and no further request is made.
                if (position >= messageInfoList.size() - 1 && messageInfoList.size() == pageNumber * pageSize) {
                    messageNoticeVM.getServeceInfo(pageNumber, pageSize);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                LOG.i(TAG, "onNothingSelected");
            }
        });
        // Only logs; paging is driven by selection, not by scrolling.
        lv_uc_message.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    LOG.i(TAG, "滚动到底部 scrollState:" + scrollState);
                }
                LOG.i(TAG, "onScrollStateChanged scrollState:" + scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LOG.i(TAG, "--- onScroll ---");
            }
        });

        topBarLayout = (ScoreTopBarLayout) view.findViewById(R.id.rl_title);
        topBarLayout.setTitleAndAction("系统消息", false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }
        );
        // The view model is created and subscribed to before the first request, because it posts
        // to its live data fields without creating them, and the getters called by observe create
        // them.
        messageNoticeVM = new ViewModelProvider(this).get(MessageNoticeVM.class);
        // A null first page shows the empty view and hides the list. Failed requests post null,
        // so errors look the same as having no messages; a failed later page is ignored.
        messageNoticeVM.getResultMutableLiveData().observe(this, new Observer<NoticeMessageResult>() {
            @Override
            public void onChanged(NoticeMessageResult noticeMessageResult) {
                if (noticeMessageResult == null && pageNumber == 0) {
                    rl_root.setVisibility(View.GONE);
                    empty_view.setVisibility(View.VISIBLE);
                } else {
                    updateData(noticeMessageResult);
                }
            }
        });

        messageNoticeVM.getReportResult().observe(this, new Observer<NoticeMessageReportResult>() {
            @Override
            public void onChanged(NoticeMessageReportResult result) {

                // Only failed reports arrive here, with isRead 0. They undo the read mark that
                // updateMessageDetail set at the position the report carries.
                if (result.getIsRead() == 0) {
                    messageInfoList.get(result.getPosition()).setIsRead(0);
                    messageAdapter.notifyDataSetChanged();
                }
            }
        });
        // First request, for page 0.
        messageNoticeVM.getServeceInfo(pageNumber, pageSize);

        root_view.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                // Moving left from the list, the focused row or the root hands focus to the view
                // supplied by the host listener. Any other direction from the list or the focused
                // row returns the list itself.
                if (direction == View.FOCUS_LEFT) {
                    if (focused == lv_uc_message || focused == currentView || focused == root_view) {
                        if (getOnNextFocusViewListener() != null) {
                            return getOnNextFocusViewListener().nextFocusView();
                        }
                    }
                } else {
                    if (focused == lv_uc_message || focused == currentView) {
                        return lv_uc_message;
                    }
                }
                return null;
            }
        });
    }


    /**
     * Creates the adapter once the first page arrives, then marks the first message read and
     * reports it as if it had been selected.
     */
    private void initData(List<NoticeMessageBean> datas) {
        messageAdapter = new MessageAdapter();
        lv_uc_message.setAdapter(messageAdapter);
        if (datas != null && datas.size() > 0) {
            updateMessageDetail(datas.get(0), 0);
        }
    }

    /**
     * An empty first page hides the list and shows the empty view; an empty later page is ignored.
     */
    public void updateData(NoticeMessageResult messageResult) {
        if (messageResult != null && messageResult.list.size() > 0) {
            if (pageNumber == 0) {
                // The result's own list object becomes the backing list, so later pages are
                // appended to it.
                messageInfoList = messageResult.list;
                LOG.e(TAG, "notice message list:" + messageInfoList.size());
                initData(messageInfoList);
            } else {
                messageInfoList.addAll(messageResult.list);
                if (messageAdapter != null)
                    messageAdapter.notifyDataSetChanged();
            }
            // Counted only after a non-empty page, so an empty later page leaves pageNumber
            // unchanged and the same page can be requested again.
            pageNumber++;
            empty_view.setVisibility(View.GONE);
        } else if (pageNumber == 0) {
            LOG.i(TAG, "getServeceInfo getMessageList onResponse else");
            rl_root.setVisibility(View.GONE);
            empty_view.setVisibility(View.VISIBLE);
        }
    }


    private void updateMessageDetail(NoticeMessageBean noticeMessageBean, int position) {
        currentMessageInfo = noticeMessageBean;

        // Only unread messages are reported. The local flag is set to read right away, so the red
        // dot hides without waiting for the server.
        if (currentMessageInfo.getIsRead() == 0) {
            messageNoticeVM.messageReport(currentMessageInfo.getId(), position);
        }

        messageInfoList.get(position).setIsRead(1);
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }

    }


    @Override
    public void onShow() {
        super.onShow();
        // Returns to the first row each time the fragment is shown.
        lv_uc_message.setSelection(0);
    }


    @Override
    public void onHide() {
        super.onHide();
    }


    @Override
    public View getFirstFocusView() {
        return root_view;
    }


    private class MessageAdapter extends BaseAdapter {

        private int defItem;

        public void setDefSelect(int position) {
            this.defItem = position;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return messageInfoList == null ? 0 : messageInfoList.size();
        }

        @Override
        public NoticeMessageBean getItem(int position) {
            return messageInfoList == null ? null : messageInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // Rows are recycled. A new row caches its child views in a ViewHolder stored as its
            // tag, and a reused row reads them back.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_notice_message_item, parent, false);
                viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.tv_spec = (TextView) convertView.findViewById(R.id.tv_spec);
                viewHolder.tv_spec_open = (TextView) convertView.findViewById(R.id.tv_spec_open);
                viewHolder.tv_effect_time = (TextView) convertView.findViewById(R.id.tv_effect_time);
                viewHolder.tv_current_time = (TextView) convertView.findViewById(R.id.tv_current_time);
                viewHolder.rl_root = convertView.findViewById(R.id.rl_root);
                viewHolder.iv_red_point = convertView.findViewById(R.id.iv_red_point);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final NoticeMessageBean bean = messageInfoList.get(position);
            if (!TextUtils.isEmpty(bean.getMessageIconUrl())) {
                Picasso.with(mContext).load(bean.getMessageIconUrl()).into(viewHolder.iv_icon);
            } else {
                viewHolder.iv_icon.setImageResource(R.drawable.uc_default_icon);
            }

            // Drops the seconds from the start time: input in the form yyyy-MM-dd HH:mm:ss comes
            // out as yyyy-MM-dd HH:mm.
            String dateString = DateUtil.convDateFormat(bean.getStartTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");

            // The red dot shows for any isRead value other than 1.
            if (bean.getIsRead() == 1) {
                viewHolder.iv_red_point.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.iv_red_point.setVisibility(View.VISIBLE);
            }
            viewHolder.tv_effect_time.setText(dateString);
            viewHolder.tv_spec_open.setText(Html.fromHtml(bean.getMessageHtmlContent()));
            viewHolder.tv_spec.setText(Html.fromHtml(bean.getMessageContent()));
            viewHolder.tv_title.setText(bean.getMessageTitle());

            final View finalConvertView = convertView;
            // The focused row shows the HTML content and the others show the plain content.
            // Because views are recycled, this is an identity check against currentView.
            if (finalConvertView == currentView) {
                viewHolder.tv_spec.setVisibility(View.GONE);
                viewHolder.tv_spec_open.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_spec_open.setVisibility(View.GONE);
                viewHolder.tv_spec.setVisibility(View.VISIBLE);
            }
            // Rows take D-pad focus except on phones.
            if (!DensityUtil.isPhone(mContext)) {
                viewHolder.rl_root.setFocusable(true);
            }
            viewHolder.rl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LOG.e(TAG, "onClick ... ");
                    // A click makes this row the expanded one and marks it read, the same path
                    // that selection takes.
                    currentView = finalConvertView;
                    updateMessageDetail(bean, position);
                }
            });

            return convertView;
        }
    }


    /**
     * Cached child views of one row, stored as that row's tag.
     */
    private static class ViewHolder {
        private ImageView iv_icon;
        private TextView tv_title;
        private TextView tv_spec;
        private TextView tv_spec_open;
        private TextView tv_effect_time;
        private TextView tv_current_time;
        private PercentRelativeLayout rl_root;
        private ImageView iv_red_point;
    }

}
