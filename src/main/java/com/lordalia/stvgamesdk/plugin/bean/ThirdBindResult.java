/*
 * Holds a single integer bind status, read and written through plain accessors.
 */
package com.lordalia.stvgamesdk.plugin.bean;

public class ThirdBindResult {

    private int bindStatus;

    public int getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

}
