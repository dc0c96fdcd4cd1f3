/*
 * Vertical list with one header row followed by one row per message, so message i is at adapter
 * position i + 1. setDataSource copies the given messages into the list's own list and can scroll
 * to the last one. A row shows the sender, with server info, above the text, aligned right for own
 * messages. Taps and long taps on the name or text go to the item listener with the row's adapter
 * position, which includes the header offset. selectedPosition, also an adapter position, tints a
 * row until the pop menu closes.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.chat.classicui.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.im.tencent.chat.presenter.ChatPresenter;
import com.lordalia.stvgamesdk.plugin.im.tencent.common.bean.TUIMessageBean;
import com.lordalia.stvgamesdk.plugin.im.tencent.common.interfaces.OnItemClickListener;
import com.lordalia.stvgamesdk.plugin.im.tencent.core.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat's message list. Row 0 is a header, so message i is at adapter position i + 1 (the
 * positions the item listener gets). Each row shows the sender and the text; clicks on either go
 * to the {@link OnItemClickListener}. The pop menu copies or deletes a message.
 */
public class MessageLayout extends RecyclerView {
    /**
     * Number of rows before the first message; every change between message index and adapter
     * position adds or subtracts it.
     */
    public static final int HEADER_COUNT = 1;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_MESSAGE = 1;

    /**
     * Owned copy of the presenter's messages, replaced as a whole on each setDataSource.
     */
    private final List<TUIMessageBean> messages = new ArrayList<>();
    private final MessageAdapter adapter = new MessageAdapter();
    private OnItemClickListener onItemClickListener;
    private ChatPresenter presenter;
    /**
     * Adapter position of the tinted row; -1 means none.
     */
    private int selectedPosition = -1;

    public MessageLayout(Context context) {
        this(context, null);
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        setAdapter(adapter);
    }

    public void setPresenter(ChatPresenter presenter) {
        this.presenter = presenter;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setDataSource(List<TUIMessageBean> list, boolean scrollToEnd) {
        messages.clear();
        // Copies the entries, so later changes to the caller's list show only after the next
        // setDataSource.
        messages.addAll(list);
        adapter.notifyDataSetChanged();
        // Example: 3 messages scroll to position 3 - 1 + 1 = 3, the last message row; an empty
        // list does not scroll.
        if (scrollToEnd && !messages.isEmpty()) {
            scrollToPosition(messages.size() - 1 + HEADER_COUNT);
        }
    }

    public List<TUIMessageBean> getMessages() {
        return messages;
    }

    /**
     * Highlights the row at the adapter position (-1 for none).
     */
    public void setSelectedPosition(int position) {
        // Both the old and the new row are refreshed so the tint moves; -1 on either side is
        // skipped.
        int old = selectedPosition;
        selectedPosition = position;
        if (old >= 0) {
            adapter.notifyItemChanged(old);
        }
        if (position >= 0) {
            adapter.notifyItemChanged(position);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * The actions on message index (copy the text, delete), shown at the view.
     */
    public void showItemPopMenu(int index, final TUIMessageBean messageBean, View view) {
        if (messageBean == null || view == null) {
            return;
        }
        PopupMenu menu = new PopupMenu(getContext(), view);
        final int copyId = 1;
        final int deleteId = 2;
        // Copy is offered only for text messages; delete is always offered.
        if (messageBean.getMsgType() == TUIMessageBean.MSG_TYPE_TEXT) {
            menu.getMenu().add(Menu.NONE, copyId, 0, "复制");
        }
        menu.getMenu().add(Menu.NONE, deleteId, 1, "删除");
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == copyId) {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard != null) {
                        // The copied text is getExtra, the same text a text row shows.
                        clipboard.setPrimaryClip(ClipData.newPlainText("message", messageBean.getExtra()));
                        ToastUtil.toastShortMessage("已复制");
                    }
                } else if (item.getItemId() == deleteId && presenter != null) {
                    presenter.deleteMessage(messageBean);
                }
                return true;
            }
        });
        menu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu popupMenu) {
                // Closing the menu by any path clears the highlight.
                setSelectedPosition(-1);
            }
        });
        menu.show();
    }

    /**
     * Keeps the sender and text views of a message row so binding does not look them up again.
     */
    private static class RowHolder extends ViewHolder {
        final TextView name;
        final TextView content;

        RowHolder(View itemView, TextView name, TextView content) {
            super(itemView);
            this.name = name;
            this.content = content;
        }
    }

    private class MessageAdapter extends Adapter<ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // Only position 0 is the header while HEADER_COUNT is 1.
            return position < HEADER_COUNT ? TYPE_HEADER : TYPE_MESSAGE;
        }

        @Override
        public int getItemCount() {
            // Always at least 1, for the header, even with no messages.
            return messages.size() + HEADER_COUNT;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            if (viewType == TYPE_HEADER) {
                View header = new View(context);
                // One pixel high and without content.
                header.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, 1));
                return new ViewHolder(header) {
                };
            }
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            // A 6dp padding converted to pixels for the current screen density.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
            row.setPadding(pad, pad, pad, pad);
            row.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            TextView name = new TextView(context);
            name.setTextColor(Color.parseColor("#99FFFFFF"));
            // The name and text views can take focus, so each can be reached and clicked on its
            // own.
            name.setFocusable(true);
            TextView content = new TextView(context);
            content.setTextColor(Color.WHITE);
            content.setFocusable(true);
            row.addView(name);
            row.addView(content);
            return new RowHolder(row, name, content);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The header has nothing to bind.
            if (!(holder instanceof RowHolder)) {
                return;
            }
            final RowHolder row = (RowHolder) holder;
            // Adapter position 1 is message 0.
            final TUIMessageBean bean = messages.get(position - HEADER_COUNT);
            String sender = bean.getNickName();
            // Server info is appended in full-width parentheses, e.g. "Ann" and "S1" give
            // "Ann（S1）".
            if (!TextUtils.isEmpty(bean.getServerInfo())) {
                sender = sender + "（" + bean.getServerInfo() + "）";
            }
            row.name.setText(sender);
            // Non-text messages show a fixed placeholder. Own messages are aligned to the end,
            // others to the start.
            row.content.setText(bean.getMsgType() == TUIMessageBean.MSG_TYPE_TEXT ? bean.getExtra() : "[暂不支持的消息]");
            ((LinearLayout) row.itemView).setGravity(bean.isSelf() ? Gravity.END : Gravity.START);
            // The selected row gets a translucent tint; every other row is reset to transparent,
            // since recycled rows keep old colors.
            row.itemView.setBackgroundColor(position == selectedPosition ? Color.parseColor("#33FFE600") : Color.TRANSPARENT);
            row.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The reported position is the holder's current adapter position, header
                        // included, so listeners subtract HEADER_COUNT to get the message index.
                        onItemClickListener.onUserIconClick(v, row.getAdapterPosition(), bean);
                    }
                }
            });
            row.name.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onUserIconLongClick(v, row.getAdapterPosition(), bean);
                    }
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
            row.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onMessageClick(v, row.getAdapterPosition(), bean);
                    }
                }
            });
            row.content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onMessageLongClick(v, row.getAdapterPosition(), bean);
                    }
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
    }
}
