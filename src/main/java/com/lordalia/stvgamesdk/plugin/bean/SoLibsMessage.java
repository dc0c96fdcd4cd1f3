/*
 * Built locally rather than parsed. Setters fill in the package name and one SoNamesEntity per
 * library, and the filled object is what becomes the JSON.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * The game's native library names, pushed to the game as JSON by PluginMessage.pushSoLibsName.
 */
public class SoLibsMessage {
    /**
     * The spelling is kept as it stands; when serialized by field name, it is also the JSON key
     * the game sees.
     */
    private String packgeName;
    private List<SoNamesEntity> soNames;

    public void setPackgeName(String packgeName) {
        this.packgeName = packgeName;
    }

    public void setSoNames(List<SoNamesEntity> soNames) {
        this.soNames = soNames;
    }

    public static class SoNamesEntity {
        private String name;

        public void setName(String name) {
            this.name = name;
        }
    }
}
