/*
 * Fills a reused conversation row from a ConversationInfo each time layoutViews runs, so every
 * view is set on every call and nothing from an earlier row is left behind. When an adapter is
 * set, the avatar radius, text sizes and unread dot come from it; without one, the layout's sizes
 * stay and the dot is allowed. The bottom line takes the last message first, then the draft, and
 * the time comes from formatTime, which takes epoch seconds.
 */
package com.lordalia.stvgamesdk.plugin.module.im.adapter;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.im.tencent.common.bean.TUIMessageBean;
import com.lordalia.stvgamesdk.plugin.im.tencent.common.component.gatherimage.UserIconView;
import com.lordalia.stvgamesdk.plugin.im.tencent.conversation.bean.ConversationInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Binds one conversation row: avatar, title, last message (or the draft), time and unread
 * count.
 */
public class MessageViewHolder {
    private final View itemView;
    private final UserIconView icon;
    private final TextView title;
    private final TextView lastMsg;
    private final TextView time;
    private final TextView unread;
    private final View disturb;
    private ConversationListAdapter adapter;
    /**
     * Set by the owner before layoutViews. When true, a do-not-disturb conversation shows the
     * disturb icon and an unread badge with no number.
     */
    private boolean showFoldedStyle;

    public MessageViewHolder(View itemView) {
        this.itemView = itemView;
        icon = (UserIconView) itemView.findViewById(R.id.conversation_icon);
        title = (TextView) itemView.findViewById(R.id.conversation_title);
        lastMsg = (TextView) itemView.findViewById(R.id.conversation_last_msg);
        time = (TextView) itemView.findViewById(R.id.conversation_time);
        unread = (TextView) itemView.findViewById(R.id.conversation_unread);
        disturb = itemView.findViewById(R.id.not_disturb);
    }

    public void setAdapter(ConversationListAdapter adapter) {
        this.adapter = adapter;
    }

    public void setShowFoldedStyle(boolean showFoldedStyle) {
        this.showFoldedStyle = showFoldedStyle;
    }

    public void layoutViews(ConversationInfo info, int position) {
        // Falls back to the conversation id when the title is null or empty.
        title.setText(TextUtils.isEmpty(info.getTitle()) ? info.getId() : info.getTitle());
        if (adapter != null) {
            icon.setRadius(adapter.getItemAvatarRadius());
            setSize(title, adapter.getItemTopTextSize());
            setSize(lastMsg, adapter.getItemBottomTextSize());
            setSize(time, adapter.getItemDateTextSize());
        }
        icon.setDefaultImageResId(R.drawable.core_default_user_icon_light);
        String iconUrl = info.getIconPath();
        // When there is no single icon path, the first entry of the icon URL list is used; with
        // neither, the default image set just above stays.
        if (TextUtils.isEmpty(iconUrl) && info.getIconUrlList() != null && !info.getIconUrlList().isEmpty()) {
            iconUrl = String.valueOf(info.getIconUrlList().get(0));
        }
        icon.setIconUrls(iconUrl);

        TUIMessageBean last = info.getLastMessage();
        if (last != null) {
            String text = last.getExtra();
            // In groups, another member's message gets their nickname and a full-width colon in
            // front. Own messages and messages without a nickname get no prefix.
            if (info.isGroup() && !last.isSelf() && !TextUtils.isEmpty(last.getNickName())) {
                text = last.getNickName() + "：" + text;
            }
            lastMsg.setText(text);
            time.setText(formatTime(info.getLastMessageTime()));
        } else if (info.getDraft() != null && !TextUtils.isEmpty(info.getDraft().getDraftText())) {
            lastMsg.setText(info.getDraft().getDraftText());
            // A draft time of zero or less leaves the time blank instead of formatting the epoch.
            time.setText(info.getDraft().getDraftTime() > 0 ? formatTime(info.getDraft().getDraftTime()) : "");
        } else {
            lastMsg.setText("");
            time.setText("");
        }

        // The row is folded only when both the holder's folded style and the conversation's
        // disturb flag are on.
        boolean folded = showFoldedStyle && info.isShowDisturbIcon();
        if (disturb != null) {
            disturb.setVisibility(folded ? View.VISIBLE : View.GONE);
        }
        boolean showDot = adapter == null || adapter.hasItemUnreadDot();
        int count = info.getUnRead();
        // Counts over 99 are capped, so 150 shows "99+", and a folded row shows the badge without
        // a number. A conversation marked unread with a count of 0 still gets an empty badge in
        // the next branch.
        if (showDot && count > 0) {
            unread.setVisibility(View.VISIBLE);
            unread.setText(folded ? "" : (count > 99 ? "99+" : String.valueOf(count)));
        } else if (showDot && info.isMarkUnread()) {
            unread.setVisibility(View.VISIBLE);
            unread.setText("");
        } else {
            unread.setVisibility(View.GONE);
        }
    }

    /**
     * Zero or a negative size means "not configured" and keeps the size from the layout. Sizes are
     * taken as pixels.
     */
    private static void setSize(TextView view, int size) {
        if (size > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /**
     * Today: "HH:mm"; this year: "MM-dd"; otherwise "yyyy-MM-dd".
     */
    static String formatTime(long seconds) {
        if (seconds <= 0) {
            return "";
        }
        // Seconds become milliseconds. The multiplication is done in long, so it cannot overflow
        // int.
        Date date = new Date(seconds * 1000);
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String pattern;
        // The year is compared first, so the same day-of-year number from another year is not
        // taken for today. A time from that day number last year gives yyyy-MM-dd, not HH:mm.
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd";
        } else {
            pattern = "HH:mm";
        }
        // Builds a new SimpleDateFormat on every call; both it and Calendar use the device's
        // default time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
