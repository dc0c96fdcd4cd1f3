/*
 * A read-only pair of strings with getters only; either is null if it was never set, and nothing
 * here checks for that.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle.model;

/**
 * Where to get the app: the Android apk url and the H5 page.
 */
public class RequestDownloadBean {
    private String androidApkUrl;
    private String h5Url;

    public String getAndroidApkUrl() {
        return androidApkUrl;
    }

    public String getH5Url() {
        return h5Url;
    }
}
