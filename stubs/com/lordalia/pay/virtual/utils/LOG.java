// Stand-in for the log helper of the maker's channel ("virtual layer") SDK,
// com.lordalia.pay.virtual.utils.LOG: writes to the Android log.
package com.lordalia.pay.virtual.utils;

import android.util.Log;

public class LOG {
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
