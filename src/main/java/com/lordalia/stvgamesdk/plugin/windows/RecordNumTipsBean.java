/*
 * Holds settings for a text overlay: the record number string, its x and y position, a colour
 * stored as a string and an integer text size. Plain getters and setters expose each field, and
 * toString lists them all for logging.
 */
package com.lordalia.stvgamesdk.plugin.windows;

public class RecordNumTipsBean {

    private String showRecordNumber;
    private int showPosX;
    private int showPosY;
    private String textColor;
    private int textSize;

    public String getShowRecordNumber() {
        return showRecordNumber;
    }

    public void setShowRecordNumber(String showRecordNumber) {
        this.showRecordNumber = showRecordNumber;
    }

    public int getShowPosX() {
        return showPosX;
    }

    public void setShowPosX(int showPosX) {
        this.showPosX = showPosX;
    }

    public int getShowPosY() {
        return showPosY;
    }

    public void setShowPosY(int showPosY) {
        this.showPosY = showPosY;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public String toString() {
        // textSize is printed inside quotes even though it is an int, so a size of 12 appears as
        // textSize='12'.
        return "RecordNumTipsBean{" +
                "showRecordNumber='" + showRecordNumber + '\'' +
                ", showPosX=" + showPosX +
                ", showPosY=" + showPosY +
                ", textColor='" + textColor + '\'' +
                ", textSize='" + textSize + '\'' +
                '}';
    }
}
