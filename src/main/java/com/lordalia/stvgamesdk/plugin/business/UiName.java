/*
 * Reads the current UI name from the ad module of the running Launcher. Every check goes through
 * getCurrentUiName, which gives null when either the Launcher or its AdControl is missing.
 */
package com.lordalia.stvgamesdk.plugin.business;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.module.ad.AdControl;

/**
 * The game's current UI, as its scene changes report it to the ad module.
 */
public class UiName {

    private UiName() {
    }

    /**
     * The name of the UI the game shows now; null before the game reports one.
     */
    public static String getCurrentUiName() {
        Launcher launcher = Launcher.getInstance();
        if (launcher == null) {
            return null;
        }
        AdControl adControl = launcher.getAdControl();
        return adControl == null ? null : adControl.getCurrentUIName();
    }

    public static boolean isThisUi(String uiName) {
        // Null input never matches, and neither does a null current name, since equals with null
        // is false.
        return uiName != null && uiName.equals(getCurrentUiName());
    }

    /**
     * True while the game has not reported any UI of its own yet, i.e. it still waits on its
     * start screen for the player to enter the game.
     */
    public static boolean isEnterIntoGame() {
        // Both null and empty count as the game not having reported a UI.
        return TextUtils.isEmpty(getCurrentUiName());
    }
}
