/*
 * Gson target with one field naming the scene the game reports.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Scene the game entered; "main" is the game's main scene.
 */
public class ScreenName {
    private String sceneName;

    public String getSceneName() {
        return sceneName;
    }
}
