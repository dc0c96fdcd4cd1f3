/*
 * Every event is a default no-op, so an implementation overrides only the clicks it handles.
 * Because there is no abstract method, the interface is not functional and can't be given as a
 * lambda. Only onMessageReadStatusClick gets no position.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.common.interfaces;

import android.view.View;

import com.lordalia.stvgamesdk.plugin.im.tencent.common.bean.TUIMessageBean;

/**
 * Clicks on the rows of a chat's message list; implement only what you need.
 */
public interface OnItemClickListener {
    default void onMessageLongClick(View view, int position, TUIMessageBean messageBean) {
    }

    default void onMessageClick(View view, int position, TUIMessageBean messageBean) {
    }

    default void onMessageReadStatusClick(View view, TUIMessageBean messageBean) {
    }

    default void onUserIconClick(View view, int position, TUIMessageBean messageBean) {
    }

    default void onUserIconLongClick(View view, int position, TUIMessageBean messageBean) {
    }

    default void onReEditRevokeMessage(View view, int position, TUIMessageBean messageBean) {
    }

    default void onTextSelected(View view, int position, TUIMessageBean messageBean) {
    }
}
