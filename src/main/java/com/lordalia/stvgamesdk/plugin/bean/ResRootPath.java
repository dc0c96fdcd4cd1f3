/*
 * Gson target of the game's message. Its single path field is read-only here, and toString prints
 * it for debug output.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Sent by the game: the folder the resource packages unzip to.
 */
public class ResRootPath {
    private String resUnZipToPath;

    public String getResUnZipToPath() {
        return resUnZipToPath;
    }

    @Override
    public String toString() {
        return "ResRootPath{" +
                "resUnZipToPath='" + resUnZipToPath + '\'' +
                '}';
    }
}
