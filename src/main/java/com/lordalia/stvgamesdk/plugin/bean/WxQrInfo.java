/*
 * Read-only Gson target: the QR image url to display and the uuid used for polling.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * A WeChat login QR code and the uuid to poll its login with.
 */
public class WxQrInfo {
    private String qrCodeUrl;
    private String uuid;

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public String getUuid() {
        return uuid;
    }
}
