/*
 * Builds coupon amount text with an optional half-size unit suffix.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

/**
 * Coupon amount texts.
 */
public class SpanUtil {

    private SpanUtil() {
    }

    /**
     * The amount, followed by a smaller "元" when hasUnit is 1 (cash coupons); the amount alone
     * otherwise.
     */
    public static CharSequence getString(Context context, String amount, int hasUnit) {
        String text = amount == null ? "" : amount;
        if (hasUnit != 1) {
            return text;
        }
        SpannableString span = new SpannableString(text + "元");
        // The span covers exactly the one appended character: for "50" it runs from index 2 to 3.
        // A null amount becomes "", so only the unit is shown, shrunk.
        span.setSpan(new RelativeSizeSpan(0.5f), text.length(), text.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
