/*
 * Builds IM SDK conversation ids from a user or group id.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.group.util;

import android.text.TextUtils;

/**
 * Group helpers of the UI kit.
 */
public class TUIGroupUtils {
    private TUIGroupUtils() {
    }

    /**
     * The IM SDK's conversation id of a chat: "group_" + group id or "c2c_" + user id; "" for an
     * empty id.
     */
    public static String getConversationIdByUserId(String id, boolean isGroup) {
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        // E.g. ("1001", true) gives "group_1001" and ("1001", false) gives "c2c_1001".
        return (isGroup ? "group_" : "c2c_") + id;
    }
}
