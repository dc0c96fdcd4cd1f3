/*
 * Holds one string state exactly as sent; this class does not check its values.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Game state sent by the game for the ad control.
 */
public class GameStatus {
    private String gameStatus;

    public String getGameStatus() {
        return gameStatus;
    }
}
