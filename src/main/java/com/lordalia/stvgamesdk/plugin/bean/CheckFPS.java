/*
 * Server limits for the frame-rate check. Example: with fps 20, fpsTime 5 and stuckCount 3, a
 * device is flagged when its 5-sample average falls below 20 three times running.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Server rule for the low-FPS check: fps is the threshold, fpsTime the samples per average and
 * stuckCount the number of low averages in a row that flag the device.
 */
public class CheckFPS {
    private int fps;
    private int fpsTime;
    private int stuckCount;

    public int getFps() {
        return fps;
    }

    public int getFpsTime() {
        return fpsTime;
    }

    public int getStuckCount() {
        return stuckCount;
    }
}
