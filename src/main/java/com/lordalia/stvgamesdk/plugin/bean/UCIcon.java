/*
 * Holds one avatar entry for the avatar picker.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One selectable avatar: its image url and the code sent as the user's head portrait. selected is
 * local state of the picker and not part of the reply.
 */
public class UCIcon {
    private String url;
    /**
     * The JSON key is "code" while the Java field is codeX, so getCodeX returns the reply's code.
     */
    @SerializedName("code")
    private String codeX;
    /**
     * transient keeps Gson from reading or writing it, so every parsed icon starts unselected.
     */
    private transient boolean selected;

    public String getUrl() {
        return url;
    }

    public String getCodeX() {
        return codeX;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
