/*
 * Stores the auto-login switch as a boolean preference under SWITCH_AOTU_LOGIN, using
 * Launcher.activity as the context. It reads true until a value is saved.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.Launcher;

public class APPSp {

    public final static String SWITCH_AOTU_LOGIN = "isAotuLogin";

    public static void setSwitchAutoLogin(boolean isAotuLogin) {
        PreferenceUitl.getInstance(Launcher.activity).saveBoolean(SWITCH_AOTU_LOGIN, isAotuLogin);
    }

    public static boolean getSwitchAutoLogin() {
        return  PreferenceUitl.getInstance(Launcher.activity).getBoolean(SWITCH_AOTU_LOGIN, true);
    }
}
