/*
 * A read-only pair of a game's numeric app id and its name; nothing here sets them.
 */
package com.lordalia.stvgamesdk.plugin.debug.bean;

/**
 * A game of the debug app-id list.
 */
public class Appids {
    private int appid;
    private String gameName;

    public int getAppid() {
        return appid;
    }

    public String getGameName() {
        return gameName;
    }
}
