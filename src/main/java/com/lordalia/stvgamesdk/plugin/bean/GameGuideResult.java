/*
 * Exposes public fields with no accessors. appGuidance stays null unless it is filled, so check it
 * for null before reading its title.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * The game guide shown in the handbook window; read through its public fields.
 */
public class GameGuideResult {
    public AppGuidance appGuidance;

    /**
     * Title, text and image of the guide; a missing title means no guide.
     */
    public static class AppGuidance {
        public String title;
        public String description;
        public String imageUrl;
    }
}
