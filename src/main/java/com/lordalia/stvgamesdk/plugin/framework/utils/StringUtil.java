/*
 * Blank-string check: trim drops every character up to U+0020, so tabs and newlines count as
 * blanks too.
 */
package com.lordalia.stvgamesdk.plugin.framework.utils;

/**
 * String helpers.
 */
public class StringUtil {

    private StringUtil() {
    }

    /**
     * True for null, "" and text of blanks only.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
