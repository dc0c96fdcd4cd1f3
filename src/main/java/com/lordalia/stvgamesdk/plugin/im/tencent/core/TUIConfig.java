/*
 * Holds the context the IM pages read through getAppContext, set by init, and the profile stored
 * by setSelfInfo.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.core;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

/**
 * Shared state of the UI kit: the application context and the logged-in user's profile (kept up
 * to date by TUILogin and TIMAppService).
 */
public class TUIConfig {
    public static V2TIMUserFullInfo fullInfo;
    private static Context appContext;

    private TUIConfig() {
    }

    public static void init(Context context) {
        // Prefers the application context, which outlives any activity, so the static field does
        // not pin an activity when one is passed.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getAppContext() {
        // Before init this falls back to Launcher.activity, which may be null too.
        return appContext != null ? appContext : Launcher.activity;
    }

    public static void setSelfInfo(V2TIMUserFullInfo info) {
        fullInfo = info;
    }
}
