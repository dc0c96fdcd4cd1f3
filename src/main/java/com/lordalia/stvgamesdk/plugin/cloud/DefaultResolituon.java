/*
 * Mutable holder for the default quality index. The value is not range-checked, so anything
 * outside 0 to 2 passes through unchanged.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

/**
 * The default picture quality of a cloud session: 0 high, 1 standard, 2 fluent (the
 * Launcher.resolutionIndex scale).
 */
public class DefaultResolituon {
    private int resolution;

    public int getResolution() {
        return resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    @Override
    public String toString() {
        return "DefaultResolituon{resolution=" + resolution + "}";
    }
}
