/*
 * A single int version that stays 0 when unset.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Content of the local res.json: the version of the unpacked resources.
 */
public class GameResVersion {
    private int version;

    public int getVersion() {
        return version;
    }
}
