/*
 * A plain holder of the settings BasePopWindow reads once in its constructor; changing a config
 * later does not reach a window already built. Every field starts at 0 or false.
 */
package com.lordalia.stvgamesdk.plugin.ui.window.pop_window;

/**
 * How a {@link BasePopWindow} looks and behaves: size, background colour, animation, and whether
 * back or a touch outside closes it.
 */
public class PopWindowConfig {
    /**
     * In pixels. A value of 0 or less makes BasePopWindow use wrap content.
     */
    private int width;
    private int height;
    /**
     * An ARGB colour for a ColorDrawable background; 0 is fully transparent.
     */
    private int bkgColor;
    /**
     * A style resource id. It is used only when enterAndExitWithAnimation is also true and the id
     * is non-zero.
     */
    private int animationStyle;
    /**
     * Becomes the window's focusability, which is what lets the back key reach the window and
     * close it.
     */
    private boolean cancelByKeyBack;
    private boolean enterAndExitWithAnimation;
    private boolean outsideTouchable;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getBkgColor() {
        return bkgColor;
    }

    public void setBkgColor(int bkgColor) {
        this.bkgColor = bkgColor;
    }

    public int getAnimationStyle() {
        return animationStyle;
    }

    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    public boolean isCancelByKeyBack() {
        return cancelByKeyBack;
    }

    public void setCancelByKeyBack(boolean cancelByKeyBack) {
        this.cancelByKeyBack = cancelByKeyBack;
    }

    public boolean isEnterAndExitWithAnimation() {
        return enterAndExitWithAnimation;
    }

    public void setEnterAndExitWithAnimation(boolean enterAndExitWithAnimation) {
        this.enterAndExitWithAnimation = enterAndExitWithAnimation;
    }

    public boolean isOutsideTouchable() {
        return outsideTouchable;
    }

    public void setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
    }
}
