/*
 * The four calls CloudVipManager needs from the mall window, implemented by CloudVipDialog.
 */
package com.lordalia.stvgamesdk.plugin.cloud.listener;

/**
 * The VIP mall window as CloudVipManager drives it.
 */
public interface CloudVipView {
    boolean isShowing();

    void show();

    void dismissCloudVipDialog();

    void hideLoading();
}
