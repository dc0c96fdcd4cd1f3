/*
 * Wraps one integer bind status with a getter and setter; its values follow the field's comment.
 */
package com.lordalia.stvgamesdk.plugin.bean;

public class ThirdBindStatus {


    /**
     * bindStatus : 0未绑定， 1 绑定， 2 过期
     */

    private int bindStatus;

    public int getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }
}
