/*
 * A fixed pair of a text and a colour int with no setters. A null text is allowed, and
 * ColorfulTextView skips such pieces.
 */
package com.lordalia.stvgamesdk.plugin.widgets.colortextview;

/**
 * One piece of a {@link ColorfulTextView}: a text and the colour it is drawn in.
 */
public class ColorfulText {
    private String text;
    private int color;

    public ColorfulText(String text, int color) {
        this.text = text;
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }
}
