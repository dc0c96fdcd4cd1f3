/*
 * Plain holder for a tab's text, text size and focus background resource.
 */
package com.lordalia.stvgamesdk.plugin.bean;

public class TabModel {
    public String text;
    public int textSize;
    public int focusBackgroundResouse = -1;

}
