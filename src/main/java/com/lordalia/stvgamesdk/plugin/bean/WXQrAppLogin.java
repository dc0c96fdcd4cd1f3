/*
 * Read-only Gson target holding the five values the QR auth call needs. timestamp and noncestr
 * stay strings, so they pass on exactly as signed.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Parameters for the WeChat app QR login (DiffDevOAuth.auth).
 */
public class WXQrAppLogin {
    private String weChatAppId;
    private String scope;
    private String noncestr;
    private String timestamp;
    private String signature;

    public String getWeChatAppId() {
        return weChatAppId;
    }

    public String getScope() {
        return scope;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSignature() {
        return signature;
    }
}
