/*
 * Closes the soft keyboard for a view's window. It does nothing when the context, the view or the
 * input method service is missing.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helper.
 */
public class KeyboardUtil {

    private KeyboardUtil() {
    }

    public static void hideInputKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The view's window token picks which window's input is closed. Flags 0 means no
            // HIDE_IMPLICIT_ONLY restriction, so the keyboard closes however it was opened.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
