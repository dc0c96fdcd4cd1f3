/*
 * Plain data holder for one tip: a display type, an x and y position, a click flag and a local
 * image string. It has only getters and setters; no method checks or interprets the values.
 * toString prints all five fields with the strings quoted.
 */
package com.lordalia.stvgamesdk.plugin.windows;

public class TipsDataBean {

    private String showType;
    private int showPosX;
    private int showPosY;
    /**
     * The click flag is kept as an int, not a boolean; this class gives no meaning to its values,
     * and it is 0 when never set.
     */
    private int isClick;
    /**
     * A plain string that this class never checks; it is null when not set.
     */
    private String localImage;

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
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

    public int getIsClick() {
        return isClick;
    }

    public void setIsClick(int isClick) {
        this.isClick = isClick;
    }

    public String getLocalImage() {
        return localImage;
    }

    public void setLocalImage(String localImage) {
        this.localImage = localImage;
    }

    @Override
    public String toString() {
        return "TipsDataBean{" +
                "showType='" + showType + '\'' +
                ", showPosX=" + showPosX +
                ", showPosY=" + showPosY +
                ", isClick=" + isClick +
                ", localImage='" + localImage + '\'' +
                '}';
    }
}
