/*
 * Copies plain text to the system clipboard under the label "text". A missing clipboard service
 * does nothing, and null content becomes an empty string.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Clipboard helper.
 */
public class ClickBoardUtil {

    private ClickBoardUtil() {
    }

    /**
     * Puts the text on the system clipboard.
     */
    public static void copy2ClickBoard(Context context, String content) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null) {
            return;
        }
        manager.setPrimaryClip(ClipData.newPlainText("text", content == null ? "" : content));
    }
}
