/*
 * Null-tolerant string checks and masking.
 */
package com.lordalia.stvgamesdk.plugin.utils;

/**
 * String helpers.
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null and "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Keeps the first `front` and the last `end` characters and puts a star in place of each one
     * between: ("13812345678", 3, 4) -> "138****5678". Text too short for both ends is returned
     * as it is.
     */
    public static String getStarString3(String content, int front, int end) {
        // The >= test keeps at least one character to mask, so ("1234", 2, 2) returns "1234"
        // unchanged. Negative counts and null also return the input.
        if (content == null || front < 0 || end < 0 || front + end >= content.length()) {
            return content;
        }
        StringBuilder sb = new StringBuilder(content.substring(0, front));
        // Adds one star for each index from front up to length minus end. For 11 characters with 3
        // and 4, that gives 4 stars.
        for (int i = front; i < content.length() - end; i++) {
            sb.append('*');
        }
        sb.append(content.substring(content.length() - end));
        return sb.toString();
    }
}
