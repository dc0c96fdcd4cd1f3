/*
 * Mutable holder for the cloud loading background url, with a setter for filling it locally and a
 * toString for debug output.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

/**
 * Background image shown while a cloud game loads.
 */
public class CgBgImageBean {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String toString() {
        return "CgBgImageBean{imageUrl='" + imageUrl + "'}";
    }
}
