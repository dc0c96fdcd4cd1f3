/*
 * Shows notice messages as a paged list beside a detail pane. When the dialog is shown, it
 * requests page `pageNumber`. A non-empty first page replaces `messageInfoList` and builds the
 * adapter, while later pages are appended to it, and each non-empty response advances
 * `pageNumber`. Selecting or clicking a row goes through `updateMessageDetail`, which fills the
 * title and content, marks the row read at once and, for unread rows, reports it to the server; a
 * failed report flips the flag back. The adapter, the selection listener and both network
 * callbacks all work on the same `messageInfoList` field.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.NoticeMessageBean;
import com.lordalia.stvgamesdk.plugin.bean.NoticeMessageResult;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.TvListView;

import java.util.ArrayList;
import java.util.List;

public class NoticeMessageDialog extends BaseDialog {

    private static final String TAG = "UserMessageDialog";
    /**
     * Shared by the adapter and all callbacks; a non-empty first page replaces the whole
     * reference, and later pages are added into it.
     */
    private List<NoticeMessageBean> messageInfoList = new ArrayList<>();
    private TextView tv_empty;
    private MessageAdapter messageAdapter;
    private TvListView lv_uc_message;
    private TextView tv_message_title;
    private TextView tv_message_content;
    private NoticeMessageBean currentMessageInfo;
    private View rl_root;
    private ScoreTopBarLayout topBarLayout;
    /**
     * Used only to drop queued callbacks when the dialog is dismissed.
     */
    private MyHandler mHandler = new MyHandler();
    /**
     * Number of non-empty pages loaded so far, which is also the page index sent with the next
     * request; starts at 0.
     */
    private int pageNumber = 0;
    private int pageSize = 10;
    private ScrollView sv_content;

    public NoticeMessageDialog(@NonNull Context context) {
        super(context);

    }


    @Override
    public int getLayout() {
        return R.layout.layout_notice_message;
    }


    @Override
    public void initView(View view) {
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        rl_root = view.findViewById(R.id.rl_root);
        lv_uc_message = (TvListView) view.findViewById(R.id.lv_uc_message);
        // The list itself does not take focus but its rows can, so a remote's focus lands on
        // individual rows.
        lv_uc_message.setFocusable(false);
        lv_uc_message.setItemsCanFocus(true);
        lv_uc_message.setFocusableInTouchMode(true);
        lv_uc_message.setDividerHeight(10);
        lv_uc_message.requestFocus();
        lv_uc_message.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                LOG.i(TAG, "onItemSelected:" + i);
                // Adapter positions map one to one onto `messageInfoList`, so the selected index
                // reads the list directly.
                NoticeMessageBean messageInfo = messageInfoList.get(i);
                updateMessageDetail(messageInfo, i);
                // Loads more only when the last row is selected and every loaded page was full.
                // Example: after two full pages, `pageNumber` is 2 and the size is 20, so
                // selecting row 19 requests page 2. If page 2 returned 7 items, the size is 27,
                // not 30, and no further request is made.
                if (i == messageInfoList.size() - 1 && messageInfoList.size() == pageNumber * pageSize) {
                    getServeceInfo();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                LOG.i(TAG, "onNothingSelected");
            }
        });

        lv_uc_message.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Scroll events are only logged; paging is driven by item selection, not
                // scrolling.
                if (scrollState == SCROLL_STATE_IDLE) {
                    LOG.i(TAG, "滚动到底部 scrollState:" + scrollState);
                }
                LOG.i(TAG, "onScrollStateChanged scrollState:" + scrollState);
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                LOG.i(TAG, "--- onScroll ---");
            }
        });

        tv_message_title = (TextView) view.findViewById(R.id.tv_message_title);
        tv_message_content = (TextView) view.findViewById(R.id.tv_message_content);
        topBarLayout = (ScoreTopBarLayout) view.findViewById(R.id.rl_title);
        topBarLayout.setTitleAndAction("系统消息", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Data is requested when the dialog is shown, after the views above exist, because the
        // callbacks write into them.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                getServeceInfo();
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // A null token removes every pending callback and message on `mHandler`.
                mHandler.removeCallbacksAndMessages(null);

            }
        });
        sv_content = (ScrollView) view.findViewById(R.id.sv_content);
    }

    private void getServeceInfo() {

        // The early return and both callbacks hide the loading view again.
        showLoadingView();

        try {
            LOG.i(TAG, "getServeceInfo getMessageList");
            UserLogin userLogin = Launcher.getInstance().getUserLogin();
            // Without a logged-in user carrying init info, no request is made.
            if (userLogin == null || userLogin.getInitInfo() == null) {
                hideLoadingView();
                return;
            }

            // Sends the app id, the cloud user name, the current page index and the page size, all
            // as strings.
            Api.getNoticeMessageList(String.valueOf(Launcher.mAppId), userLogin
                    .getInitInfo().getXyCloudUserName(), String.valueOf(pageNumber), String
                    .valueOf(pageSize), new JsonCallback<NoticeMessageResult>() {
                @Override
                public void onError(Exception e) {
                    hideLoadingView();
                    // An error replaces the pane with the empty text only on the first page;
                    // messages already loaded stay visible.
                    if (pageNumber == 0) {
                        rl_root.setVisibility(View.GONE);
                        tv_empty.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onResponse(NoticeMessageResult noticeMessageResult) {
                    LOG.i(TAG, "getServeceInfo getMessageList onResponse ");
                    hideLoadingView();
                    // A null result or an empty first page hides the list and shows the empty text.
                    // A non-null result must carry a non-null list.
                    if (noticeMessageResult != null && noticeMessageResult.list.size() > 0) {
                        // The first page swaps in the server's list and builds a fresh adapter;
                        // later pages extend the list and refresh the existing adapter.
                        if (pageNumber == 0) {
                            messageInfoList = noticeMessageResult.list;
                            LOG.e(TAG, "notice message list:" + messageInfoList.size());
                            initData(messageInfoList);
                        } else {
                            messageInfoList.addAll(noticeMessageResult.list);
                            if (messageAdapter != null) messageAdapter.notifyDataSetChanged();
                        }
                        // Advances only on a non-empty response, so after an error or an empty
                        // page the next request sends the same index again.
                        pageNumber++;
                    } else if (pageNumber == 0) {
                        LOG.i(TAG, "getServeceInfo getMessageList onResponse else");
                        rl_root.setVisibility(View.GONE);
                        tv_empty.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while issuing the request are logged and not rethrown.
            LOG.CC("getServeceInfo -->" + e.getMessage());
        }

    }

    /**
     * The parameter shadows the field, and at the call site they are the same list.
     */
    private void initData(List<NoticeMessageBean> messageInfoList) {
        // The adapter reads the field `messageInfoList`, not the parameter.
        messageAdapter = new MessageAdapter();
        lv_uc_message.setAdapter(messageAdapter);
        if (messageInfoList != null && messageInfoList.size() > 0) {
            NoticeMessageBean messageInfo = messageInfoList.get(0);
            // Shows the first message straight away; this also reports it as read if it was
            // unread.
            updateMessageDetail(messageInfo, 0);
        }

        sv_content.setFocusable(false);
        sv_content.setFocusableInTouchMode(true);

        // The selection is set only if the list already has child views.
        if (lv_uc_message.getChildCount() > 0) {
            lv_uc_message.setSelection(0);
        }
    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#00000000");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back on key-down dismisses the dialog, and the event still goes on to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    dismiss();
                    break;
            }

        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Content prefers the HTML field over the plain field, and both are parsed with
     * `Html.fromHtml`. If both are empty, the method returns before reporting or marking the
     * message read, so the previous content text stays on screen.
     */
    private void updateMessageDetail(NoticeMessageBean messageInfo, int currentPosition) {
        currentMessageInfo = messageInfo;
        if (StringUtil.isEmpty(messageInfo.getMessageTitle())) {
            tv_message_title.setText("");
        } else {
            tv_message_title.setText(messageInfo.getMessageTitle());
        }

        if (!StringUtil.isEmpty(messageInfo.getMessageHtmlContent())) {
            tv_message_content.setText(Html.fromHtml(messageInfo.getMessageHtmlContent()));
        } else {
            if (StringUtil.isEmpty(messageInfo.getMessageContent())) {
                return;
            }
            tv_message_content.setText(Html.fromHtml(messageInfo.getMessageContent()));
        }

        // Only unread (0) messages are reported, which avoids repeat reports when a row is
        // selected again.
        if (currentMessageInfo.getIsRead() == 0) {
            //消息上报
            messageReport(currentMessageInfo.getId(), currentPosition);
        }

        // Marks the message read locally before the server answers; `messageReport` reverts this
        // to 0 on error or rejection.
        messageInfoList.get(currentPosition).setIsRead(1);
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Caches a row's child views in the row's tag so recycled rows skip the `findViewById`
     * lookups.
     */
    private static class ViewHolder {
        private ImageView iv_icon;
        private TextView tv_spec;
        private TextView tv_effect_time;
        private TextView tv_current_time;
        private PercentRelativeLayout rl_root;
        private ImageView iv_red_point;
    }

    private static class MyHandler extends Handler {

    }

    private class MessageAdapter extends BaseAdapter {
        private int defItem;

        public void setDefSelect(int position) {
            this.defItem = position;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Counts zero when the list is null.
            return messageInfoList == null ? 0 : messageInfoList.size();
        }

        @Override
        public NoticeMessageBean getItem(int i) {
            return messageInfoList == null ? null : messageInfoList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public View getView(final int position, View view, final ViewGroup viewGroup) {
            ViewHolder viewHolder;
            View convertView;
            // A new row is inflated only when the list offers no recycled view.
            if (view == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_notice_message_item, viewGroup, false);
                // view控件初始化
                viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                viewHolder.tv_spec = (TextView) convertView.findViewById(R.id.tv_spec);
                viewHolder.tv_effect_time = (TextView) convertView.findViewById(R.id.tv_effect_time);
                viewHolder.tv_current_time = (TextView) convertView.findViewById(R.id.tv_current_time);
                viewHolder.rl_root = (PercentRelativeLayout) convertView.findViewById(R.id.rl_root);
                viewHolder.iv_red_point = (ImageView) convertView.findViewById(R.id.iv_red_point);
                convertView.setTag(viewHolder);
            } else {
                convertView = view;
                viewHolder = (ViewHolder)convertView.getTag();
            }
            final NoticeMessageBean messageInfo = messageInfoList.get(position);
            // Loads the icon from its URL with Picasso when one is present, otherwise shows the
            // default drawable.
            if (!TextUtils.isEmpty(messageInfo.getMessageIconUrl())) {
                Picasso.with(mContext).load(messageInfo.getMessageIconUrl()).into(viewHolder.iv_icon);
            } else {
                viewHolder.iv_icon.setImageResource(R.drawable.uc_default_icon);
            }
            //判断消息未读或已读   0：未读   1：已读
            viewHolder.iv_red_point.setVisibility(messageInfo.getIsRead() == 1 ? View.INVISIBLE : View.VISIBLE);
            // Row text shows the start time and the message title.
            viewHolder.tv_effect_time.setText("发布时间: " + messageInfo.getStartTime());
            viewHolder.tv_spec.setText(messageInfo.getMessageTitle());
            // Rows are made focusable only on non-phone devices, where they are navigated by key
            // focus.
            if (!DensityUtil.isPhone(mContext)) {
                viewHolder.rl_root.setFocusable(true);
            }

            // A click shows this row's detail through the same path as selection; `position` is
            // fixed when the row is bound.
            viewHolder.rl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LOG.e(TAG, "onClick ... ");
                    updateMessageDetail(messageInfo, position);

                }
            });

            return convertView;
        }
    }

    /**
     * An empty id sends nothing, so the message keeps the local read flag of 1.
     */
    private void messageReport(String MessageId, final int currentPosition) {
        if (TextUtils.isEmpty(MessageId)) return;

        Api.noticeMessageReport(MessageId, new JsonCallback<NoticeMessageResult>() {

            // Reverts the row to unread and refreshes, so its red point shows again.
            @Override
            public void onError(Exception e) {
                //如果上报错误，则存为未读
                messageInfoList.get(currentPosition).setIsRead(0);
                messageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResponse(NoticeMessageResult messageResult) {
                // Success requires a response with `read == 1`. On success it broadcasts the
                // RED_POINT action and asks `FloatMenuBtnWindow` to recheck notices; any other
                // response reverts the row to unread.
                if (messageResult != null && messageResult.read == 1) {
                    LOG.i(TAG, "消息上报成功:" + MessageId);
                    Intent intent = new Intent();
                    intent.setAction("com.lordalia.stvgamesdk.plugin.RED_POINT");
                    getContext().sendBroadcast(intent);
                    FloatMenuBtnWindow.checkNoticeMessage(getContext());
                } else {
                    messageInfoList.get(currentPosition).setIsRead(0);
                    messageAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
