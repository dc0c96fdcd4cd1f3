/*
 * Formats dates and parses date text with SimpleDateFormat, building a new formatter on every call
 * so no formatter instance is shared between calls. Parsing tries the date-time pattern first and
 * falls back to the plain date. A parse failure becomes null rather than an exception, and
 * conversion returns the input unchanged when it cannot parse it.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and parsing.
 */
public class DateUtil {

    public static final String PATTERN_DATE = "yyyy-MM-dd";
    public static final String PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private DateUtil() {
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String currDay() {
        return formatDate(new Date());
    }

    /**
     * The date as "yyyy-MM-dd"; "" for null.
     */
    public static String formatDate(Date date) {
        return formatDate(date, PATTERN_DATE);
    }

    public static String formatDate(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // The default locale is used both here and in parse, so the text follows the device's
        // locale settings.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" (or a plain "yyyy-MM-dd"); null when the text is empty or
     * matches neither.
     */
    public static Date toDateTime(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // The order matters. DateFormat.parse ignores text after a match, so "2020-01-02 10:11:12"
        // would also parse with "yyyy-MM-dd" and lose its time. The longer pattern therefore has
        // to be tried first.
        Date date = parse(text, PATTERN_DATE_TIME);
        if (date == null) {
            date = parse(text, PATTERN_DATE);
        }
        return date;
    }

    /**
     * Rewrites a date text from one pattern to another; the text itself when it does not match
     * the source pattern.
     */
    public static String convDateFormat(String text, String fromPattern, String toPattern) {
        Date date = parse(text, fromPattern);
        if (date == null) {
            // For example, "abc" comes back as "abc"; null or empty text also comes back as it was
            // given.
            return text;
        }
        return formatDate(date, toPattern);
    }

    private static Date parse(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            // Trimming lets surrounding spaces pass. Because trailing text after a match is
            // ignored, "2020-01-02xyz" still parses with the date pattern.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
