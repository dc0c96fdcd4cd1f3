/*
 * Two inputs feed one list, allList: pages from getConversationList and SDK events relayed by
 * TUIConversationService. Both go through onNewConversation on the UI thread, which merges rows by
 * conversation id, resorts the list and calls refresh. Refresh filters allList into the shown rows
 * and hands them to the adapter. The page marks live in hiddenIds, foldItemHidden and each row's
 * markUnread, so every refresh applies them again. destroy must be called to drop the service
 * listener, or the presenter keeps merging events.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.conversation.presenter;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.im.tencent.common.component.interfaces.IUIKitCallback;
import com.lordalia.stvgamesdk.plugin.im.tencent.conversation.ConversationUtils;
import com.lordalia.stvgamesdk.plugin.im.tencent.conversation.TUIConversationService;
import com.lordalia.stvgamesdk.plugin.im.tencent.conversation.bean.ConversationInfo;
import com.lordalia.stvgamesdk.plugin.im.tencent.conversation.interfaces.IConversationListAdapter;
import com.lordalia.stvgamesdk.plugin.im.tencent.core.util.ErrorMessageConverter;
import com.lordalia.stvgamesdk.plugin.im.tencent.utils.ThreadUtils;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the conversation list: loads it page by page from the IM SDK, merges the rows the SDK
 * reports as new or changed (by conversation id), keeps pinned rows first, and applies the
 * page's own marks (hidden rows, rows marked unread, folded do-not-disturb rows).
 */
public class ConversationPresenter {
    private static final String TAG = "ConversationPresenter";
    public static final String MODULE = "TUIConversation";
    /**
     * Rows asked for per page. The SDK's nextSeq and finished flag decide whether more pages
     * follow.
     */
    public static final int PAGE_COUNT = 100;
    /** Every conversation. */
    public static final int SHOW_TYPE_ALL = 0;
    /** One-to-one and group conversations only. */
    public static final int SHOW_TYPE_C2C_AND_GROUP = 1;

    /**
     * Null until setAdapter and again after destroy. refresh and notifyLoading then do nothing.
     */
    private IConversationListAdapter adapter;
    /**
     * Holds every row merged so far, pinned first and then newest message first after each sort.
     * Filtering happens only in shownList. The merge and delete paths change it on the UI thread.
     */
    private final List<ConversationInfo> allList = new ArrayList<>();
    /**
     * Holds conversation ids, not rows, so a hidden row stays hidden when an SDK update replaces
     * its object.
     */
    private final Set<String> hiddenIds = new HashSet<>();
    private int showType = SHOW_TYPE_ALL;
    private boolean foldItemHidden;
    /**
     * The cursor the SDK returned with the last page. loadMoreConversation passes it back.
     */
    private long nextSeq;
    /**
     * Set from the last page. While true, only a reload from seq 0 is allowed.
     */
    private boolean finished;
    /**
     * Blocks a second request while one is in flight. Both success and failure clear it.
     */
    private boolean loading;
    /**
     * Kept so that destroy can remove the same object. Non-null also means the listener is already
     * registered.
     */
    private V2TIMConversationListener conversationListener;

    public void setAdapter(IConversationListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Takes effect at the next refresh; setting it does not refresh.
     */
    public void setShowType(int showType) {
        this.showType = showType;
    }

    /**
     * A second call returns early. Events arrive only after TUIConversationService.init has
     * registered its dispatcher.
     */
    public void setConversationListener() {
        if (conversationListener != null) {
            return;
        }
        conversationListener = new V2TIMConversationListener() {
            @Override
            public void onNewConversation(List<V2TIMConversation> conversationList) {
                // New and changed conversations are handled the same way: both merge by
                // conversation id and resort the list.
                ConversationPresenter.this.onNewConversation(
                        ConversationUtils.convertV2TIMConversationList(conversationList), true);
            }

            @Override
            public void onConversationChanged(List<V2TIMConversation> conversationList) {
                ConversationPresenter.this.onNewConversation(
                        ConversationUtils.convertV2TIMConversationList(conversationList), true);
            }
        };
        TUIConversationService.getInstance().addConversationListener(conversationListener);
    }

    /**
     * The first page (nextSeq 0) or the next one.
     */
    public void loadConversation(long seq) {
        // Example: with finished true, loadConversation(nextSeq) returns at once, but
        // loadConversation(0) reloads from the start. A call made while loading is dropped, not
        // queued.
        if (loading || (seq != 0 && finished)) {
            return;
        }
        loading = true;
        notifyLoading(true);
        V2TIMManager.getConversationManager().getConversationList(seq, PAGE_COUNT,
                new V2TIMValueCallback<V2TIMConversationResult>() {
                    @Override
                    public void onSuccess(V2TIMConversationResult result) {
                        loading = false;
                        nextSeq = result.getNextSeq();
                        finished = result.isFinished();
                        notifyLoading(false);
                        // Page rows merge like event rows. A reload from seq 0 updates existing
                        // rows in place instead of duplicating them. Rows missing from the new
                        // page are not removed.
                        onNewConversation(ConversationUtils.convertV2TIMConversationList(result.getConversationList()), true);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // Clearing loading lets a later call retry. nextSeq and finished stay as
                        // they were.
                        loading = false;
                        notifyLoading(false);
                        LOG.e(TAG, "getConversationList " + code + " " + ErrorMessageConverter.convertIMError(code, desc));
                    }
                });
    }

    public void loadMoreConversation() {
        loadConversation(nextSeq);
    }

    public boolean isLoadFinished() {
        return finished;
    }

    /**
     * Shows the list again with the page's marks applied.
     */
    public void loadMarkedConversation() {
        // The marks are already held in the presenter's state, so a plain refresh applies them.
        refresh();
    }

    /**
     * Adds the rows, replacing rows with the same conversation id.
     */
    public void onNewConversation(final List<ConversationInfo> conversations, final boolean needSort) {
        // Merging runs on the UI thread, the same thread that deletes rows and refreshes the
        // adapter.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (ConversationInfo info : conversations) {
                    // A linear search per incoming row, so merging n rows into m rows costs about
                    // n×m comparisons. A null id matches another row with a null id.
                    int index = indexOf(allList, info.getConversationId());
                    if (index >= 0) {
                        ConversationInfo old = allList.get(index);
                        // SDK-built rows carry no draft, so the old draft survives unless the new
                        // row brings one.
                        if (info.getDraft() == null) {
                            info.setDraft(old.getDraft());
                        }
                        // The unread mark is page state, so the old row's mark always overrides
                        // the incoming row's.
                        info.setMarkUnread(old.isMarkUnread());
                        // The new object takes the old one's place. A caller still holding the old
                        // row holds an object no longer in allList.
                        allList.set(index, info);
                    } else {
                        // Rows with unknown ids are appended and only move into place through the
                        // sort.
                        allList.add(info);
                    }
                }
                // Every caller here passes true. With false, new rows would stay at the end.
                if (needSort) {
                    sortByTime(allList);
                }
                refresh();
            }
        });
    }

    /**
     * Example: rows A (pinned, t=5), B (t=9) and C (t=7) sort to A, B, C. Pinned rows come first,
     * then the larger lastMessageTime first. Equal rows keep their order because the sort is
     * stable.
     */
    private static void sortByTime(List<ConversationInfo> list) {
        java.util.Collections.sort(list, new java.util.Comparator<ConversationInfo>() {
            @Override
            public int compare(ConversationInfo o1, ConversationInfo o2) {
                if (o1.isTop() != o2.isTop()) {
                    return o1.isTop() ? -1 : 1;
                }
                return Long.compare(o2.getLastMessageTime(), o1.getLastMessageTime());
            }
        });
    }

    /**
     * Returns the first match in list order, or -1.
     */
    private static int indexOf(List<ConversationInfo> list, String conversationId) {
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getConversationId(), conversationId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The rows shown: without hidden rows, folded rows when folding is on, and other types when
     * only chats are shown.
     */
    private List<ConversationInfo> shownList() {
        List<ConversationInfo> shown = new ArrayList<>();
        for (ConversationInfo info : allList) {
            if (hiddenIds.contains(info.getConversationId())) {
                continue;
            }
            // A pinned do-not-disturb row stays visible while folding is on.
            if (foldItemHidden && info.isShowDisturbIcon() && !info.isTop()) {
                continue;
            }
            // Types other than one-to-one and group are dropped only under
            // SHOW_TYPE_C2C_AND_GROUP; SHOW_TYPE_ALL keeps them.
            if (showType == SHOW_TYPE_C2C_AND_GROUP && info.getType() != V2TIMConversation.V2TIM_C2C
                    && info.getType() != V2TIMConversation.V2TIM_GROUP) {
                continue;
            }
            shown.add(info);
        }
        return shown;
    }

    private void refresh() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter == null) {
                    return;
                }
                // The shown list is computed inside the posted task, so it reflects the state when
                // the task runs, not when refresh was called.
                List<ConversationInfo> shown = shownList();
                // The data is set before the redraw so that the redraw uses the new rows.
                // onConversationChanged receives the same list object.
                adapter.onDataSourceChanged(shown);
                adapter.onViewNeedRefresh();
                adapter.onConversationChanged(shown);
            }
        });
    }

    private void notifyLoading(final boolean isLoading) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.onLoadingStateChanged(isLoading);
                }
            }
        });
    }

    /**
     * Returns a new filtered list on each call; changing it does not change allList.
     */
    public List<ConversationInfo> getConversationList() {
        return shownList();
    }

    /**
     * Pins or unpins the conversation (the opposite of its state now).
     */
    public void setConversationTop(final ConversationInfo conversation, final IUIKitCallback callBack) {
        // The target state is read once, here, from the row passed in.
        final boolean top = !conversation.isTop();
        V2TIMManager.getConversationManager().pinConversation(conversation.getConversationId(), top, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // Only the passed object is updated. The list is refreshed but not resorted, so
                // the row keeps its position until the next merge sorts it.
                conversation.setTop(top);
                refresh();
                if (callBack != null) {
                    callBack.onSuccess(null);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callBack != null) {
                    callBack.onError(MODULE, code, ErrorMessageConverter.convertIMError(code, desc));
                }
            }
        });
    }

    public void deleteConversation(final ConversationInfo conversation) {
        V2TIMManager.getConversationManager().deleteConversation(conversation.getConversationId(), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The position is taken before the removal and matched by object identity,
                        // because ConversationInfo does not override equals. A row replaced by a
                        // later merge is not found, and onItemRemoved is then skipped.
                        int shownIndex = shownList().indexOf(conversation);
                        // The removal itself goes by conversation id, so the row is removed even
                        // when the passed object was replaced.
                        int index = indexOf(allList, conversation.getConversationId());
                        if (index >= 0) {
                            allList.remove(index);
                        }
                        if (adapter != null) {
                            // The adapter gets the shortened list before the removal notice, which
                            // points at the row's old shown position.
                            adapter.onDataSourceChanged(shownList());
                            if (shownIndex >= 0) {
                                adapter.onItemRemoved(shownIndex);
                            }
                            adapter.onConversationChanged(shownList());
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String desc) {
                LOG.e(TAG, "deleteConversation " + code + " " + desc);
            }
        });
    }

    /**
     * Deletes the conversation's messages and keeps the row without a last message.
     */
    public void clearConversationMessage(final ConversationInfo conversation) {
        V2TIMCallback callback = new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // Only the passed object is changed. A later SDK update for this conversation
                // replaces it with the SDK's values.
                conversation.setLastMessage(null);
                conversation.setUnRead(0);
                refresh();
            }

            @Override
            public void onError(int code, String desc) {
                LOG.e(TAG, "clearConversationMessage " + code + " " + desc);
            }
        };
        // isGroup picks the call, and getId supplies the group or user id that call needs.
        if (conversation.isGroup()) {
            V2TIMManager.getMessageManager().clearGroupHistoryMessage(conversation.getId(), callback);
        } else {
            V2TIMManager.getMessageManager().clearC2CHistoryMessage(conversation.getId(), callback);
        }
    }

    public void markConversationHidden(ConversationInfo conversation, boolean hidden) {
        // The hidden state is not sent to the SDK and lasts only as long as this presenter.
        if (hidden) {
            hiddenIds.add(conversation.getConversationId());
        } else {
            hiddenIds.remove(conversation.getConversationId());
        }
        refresh();
    }

    public void markConversationUnread(ConversationInfo conversation, boolean unread) {
        // Set on the given object. If a merge has already replaced that object in allList, the
        // shown row is unaffected.
        conversation.setMarkUnread(unread);
        refresh();
    }

    /**
     * Folding hides the do-not-disturb rows (pinned rows stay).
     */
    public void hideFoldItem(boolean hidden) {
        foldItemHidden = hidden;
        refresh();
    }

    /**
     * Sets or clears the unread mark of the folded (do-not-disturb) rows.
     */
    public void setUnreadStatusOfFoldItem(boolean unread) {
        // Every do-not-disturb row gets the mark, pinned ones included, even though folding leaves
        // pinned rows visible.
        for (ConversationInfo info : allList) {
            if (info.isShowDisturbIcon()) {
                info.setMarkUnread(unread);
            }
        }
        refresh();
    }

    public void destroy() {
        // Removing the service listener stops new events. Tasks already posted still run, and
        // refresh then finds adapter null.
        if (conversationListener != null) {
            TUIConversationService.getInstance().removeConversationListener(conversationListener);
            conversationListener = null;
        }
        adapter = null;
    }
}
