/*
 * Static wrappers that pass input and flags straight to android.util.Base64, so the results and
 * exceptions are those of the platform class.
 */
package com.xy51.litepal.util;

/**
 * Base64 of the library, handed on to android.util.Base64 (as {@link Base64Helper} does), with
 * the same flags.
 */
public class Base64 {

    /**
     * Leaves out every line terminator, so the output is one line.
     */
    public static final int NO_WRAP = android.util.Base64.NO_WRAP;

    private Base64() {
    }

    public static byte[] encode(byte[] input, int flags) {
        return android.util.Base64.encode(input, flags);
    }

    public static byte[] decode(byte[] input, int flags) {
        // Malformed input makes the platform decoder throw IllegalArgumentException.
        return android.util.Base64.decode(input, flags);
    }
}
