/*
 * Helpers shared by the log classes: null and empty checks, a null-aware string comparison,
 * stack-trace text for a throwable and the level names written into CSV rows.
 */
package com.lordalia.stvgamesdk.plugin.log;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

/**
 * Small helpers of the log package.
 */
final class Utils {

    private Utils() {
    }

    static <T> T checkNotNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        // Returns its argument, so a value can be checked and assigned in one expression, as the
        // constructors do.
        return obj;
    }

    static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    static boolean equals(CharSequence a, CharSequence b) {
        // The same reference, including both null, is equal and a single null is not. Otherwise
        // the contents are compared, so a StringBuilder and a String holding the same text are
        // equal.
        if (a == b) {
            return true;
        }
        return a != null && b != null && a.toString().equals(b.toString());
    }

    /**
     * The stack trace of the throwable as text; empty for none, and for an UnknownHostException
     * anywhere in the chain (so a missing network does not fill the log).
     */
    static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        Throwable t = tr;
        while (t != null) {
            // Walks the whole cause chain, so a wrapped UnknownHostException also suppresses the
            // trace.
            if (t instanceof UnknownHostException) {
                return "";
            }
            t = t.getCause();
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    static String logLevel(int value) {
        switch (value) {
            case Log.VERBOSE:
                return "VERBOSE";
            case Log.DEBUG:
                return "DEBUG";
            case Log.INFO:
                return "INFO";
            case Log.WARN:
                return "WARN";
            case Log.ERROR:
                return "ERROR";
            case Log.ASSERT:
                return "ASSERT";
            default:
                // Any other number, e.g. 0, is written as "UNKNOWN" instead of failing.
                return "UNKNOWN";
        }
    }
}
