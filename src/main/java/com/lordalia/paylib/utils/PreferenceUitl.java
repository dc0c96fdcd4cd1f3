/*
 * Forwards to the plug-in's PreferenceUitl, so the pay library reads and writes the plug-in's
 * stored preferences instead of keeping its own.
 */
package com.lordalia.paylib.utils;

import android.content.Context;

/**
 * The pay library keeps its preferences in the plug-in's preference file: getInstance hands back
 * the plug-in's PreferenceUitl.
 */
public class PreferenceUitl {

    private PreferenceUitl() {
    }

    public static com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl getInstance(Context context) {
        return com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl.getInstance(context);
    }
}
