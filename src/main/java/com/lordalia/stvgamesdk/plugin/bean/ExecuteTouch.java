/*
 * Three values sent by the game; any executeTouch other than 1, including the default 0, replays
 * no touch.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Sent by the game: when executeTouch is 1, a back press replays a touch at (x, y).
 */
public class ExecuteTouch {
    private int executeTouch;
    private float x;
    private float y;

    public int getExecuteTouch() {
        return executeTouch;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
