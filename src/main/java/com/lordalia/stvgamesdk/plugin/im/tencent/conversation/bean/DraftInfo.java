/*
 * A serializable pair of unsent text and its time, kept on a ConversationInfo.
 * ConversationPresenter keeps an existing draft when an SDK update arrives without one.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.conversation.bean;

import java.io.Serializable;

/**
 * The unsent text of a conversation and when it was written (seconds).
 */
public class DraftInfo implements Serializable {
    private String draftText;
    private long draftTime;

    public String getDraftText() {
        return draftText;
    }

    public void setDraftText(String draftText) {
        this.draftText = draftText;
    }

    public long getDraftTime() {
        return draftTime;
    }

    public void setDraftTime(long draftTime) {
        this.draftTime = draftTime;
    }
}
