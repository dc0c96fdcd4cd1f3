/*
 * Holds a single float frame rate, which stays 0.0 when unset.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Frame rate reported by the game.
 */
public class FpsBean {
    private float currentFPS;

    public float getCurrentFPS() {
        return currentFPS;
    }
}
