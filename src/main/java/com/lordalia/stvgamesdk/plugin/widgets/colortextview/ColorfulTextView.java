/*
 * Joins the pieces into one SpannableStringBuilder in list order and gives each piece's range a
 * ForegroundColorSpan in its own colour. The finished builder then replaces the view's text.
 */
package com.lordalia.stvgamesdk.plugin.widgets.colortextview;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

/**
 * A text view that shows several pieces of text one after another, each in its own colour.
 */
public class ColorfulTextView extends TextView {

    public ColorfulTextView(Context context) {
        super(context);
    }

    public ColorfulTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStringList(List<ColorfulText> stringList) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // An empty list leaves the view with empty text.
        for (ColorfulText piece : stringList) {
            if (piece.getText() == null) {
                continue;
            }
            int start = builder.length();
            builder.append(piece.getText());
            // EXCLUSIVE_EXCLUSIVE keeps a span from growing over text appended later. For example,
            // "ab" then "cde" get the ranges [0,2) and [2,5).
            builder.setSpan(new ForegroundColorSpan(piece.getColor()), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(builder);
    }
}
