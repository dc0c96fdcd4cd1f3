/*
 * Writes text into an edit field and ignores any view that is not an EditText.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.view.View;
import android.widget.EditText;

/**
 * Puts text from the remote input into whatever edit field has the focus.
 */
public class EditTextUtil {

    private EditTextUtil() {
    }

    /**
     * Sets the text when the view is an EditText and moves the cursor to its end; other views
     * (or null) are left alone.
     */
    public static void setText(View view, String content) {
        if (!(view instanceof EditText)) {
            return;
        }
        EditText editText = (EditText) view;
        // Null content clears the field instead of throwing.
        editText.setText(content == null ? "" : content);
        // The length is read after setText, so the cursor lands after the last character actually
        // stored and further typing appends.
        editText.setSelection(editText.getText().length());
    }
}
