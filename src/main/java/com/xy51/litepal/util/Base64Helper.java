package com.xy51.litepal.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Base64;

/**
 * Thin wrapper over android.util.Base64, so callers share one entry point and the platform class
 * is referenced in one place.
 */
public class Base64Helper {


    /**
     * Base64-encode the given data.
     *
     * @param input  the data to encode
     * @param flags  controls certain features of the encoded output.
     * @return String containing Base64 encoded data.
     */

    @TargetApi(Build.VERSION_CODES.FROYO)
    public static String encodeToString(byte[] input, int flags) {
        // Flags pass through unchanged, for example Base64.NO_WRAP to omit line breaks.
        return Base64.encodeToString(input, flags);
    }
}
