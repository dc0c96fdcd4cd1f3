/*
 * Singleton holding an application context. It compares the backend update time for an entry code
 * with the time PreferenceUitl stored under that code.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;

import java.util.Map;

/**
 * Red points of the user-centre entries. The backend gives each entry code an update time; the
 * user centre saves the time it showed under the code (PreferenceUitl int) when the entry is
 * opened. An entry needs its point while the backend's time is newer than the saved one.
 */
public class UpdateRedPointUtils {

    private static UpdateRedPointUtils instance;

    private final Context context;

    private UpdateRedPointUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UpdateRedPointUtils getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateRedPointUtils(context);
        }
        return instance;
    }

    /**
     * True when the map holds an update time for the code that is newer than the one last seen.
     */
    public boolean isNeedShow(String code, Map<String, Integer> updateTimes) {
        if (code == null || updateTimes == null) {
            return false;
        }
        Integer updateTime = updateTimes.get(code);
        if (updateTime == null) {
            return false;
        }
        // A code never saved reads as 0. Example: backend 5 against saved 0 shows the point, and
        // backend 5 against saved 5 does not.
        int seen = PreferenceUitl.getInstance(context).getInt(code, 0);
        return updateTime > seen;
    }
}
