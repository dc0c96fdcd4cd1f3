// Stand-in for the maker's analytics library com.lordalia.analysis.Analysis.
// It keeps its settings in the process and sends nothing anywhere. The online parameters come
// from the analytics backend, which is not reached here, so no online parameter is known.
package com.lordalia.analysis;

import android.content.Context;

public class Analysis {
    private static String appId;
    private static String channel;
    private static boolean exceptionAnalysis;
    private static boolean debug;
    private static Context context;

    public static void setAppID(String id) {
        appId = id;
    }

    public static void setChannel(String ch) {
        channel = ch;
    }

    public static void setExceptionAnalysis(boolean enable) {
        exceptionAnalysis = enable;
    }

    public static void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static void setDebug(boolean enable) {
        debug = enable;
    }

    /** The online parameter of that name, or null when none is known. */
    public static String getOnlineConfigParams(String key) {
        return null;
    }
}
