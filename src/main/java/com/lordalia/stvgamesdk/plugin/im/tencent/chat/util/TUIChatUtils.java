/*
 * Recognises community topic ids by their group prefix and topic marker; a null or empty id is
 * never a topic.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.chat.util;

import android.text.TextUtils;

/**
 * Chat helpers of the UI kit.
 */
public class TUIChatUtils {
    private TUIChatUtils() {
    }

    /**
     * A topic of a community group has an id like "@TGS#_xxx@TOPIC#_yyy".
     */
    public static boolean isTopicGroup(String groupId) {
        return !TextUtils.isEmpty(groupId) && groupId.startsWith("@TGS#_") && groupId.contains("@TOPIC#_");
    }
}
