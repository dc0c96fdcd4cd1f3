/*
 * Describes one engine package: an engine code, a config version, and the list of library files
 * with their names and paths. All three are read-only.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * Content of gec.json: engine (0 cocos, 1 js, 2 unity3d), the config version and the resource
 * files it brings.
 */
public class GecBean {
    /**
     * Codes outside 0 to 2 are not rejected here, so a reader must handle unknown engines itself.
     */
    private int engine;
    /**
     * A plain int that stays 0 when unset.
     */
    private int version;
    private List<ResFilesEntity> resFiles;

    public int getEngine() {
        return engine;
    }

    public int getVersion() {
        return version;
    }

    public List<ResFilesEntity> getResFiles() {
        return resFiles;
    }

    /**
     * A library file: its name and its path under the files folder.
     */
    public static class ResFilesEntity {
        private String name;
        private String path;

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }
    }
}
