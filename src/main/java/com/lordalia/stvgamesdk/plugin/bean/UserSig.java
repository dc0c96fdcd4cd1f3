/*
 * Gson target for IM login: an int app id and the signature string, both read-only.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * IM parameters: the Tencent IM app id and the user's signature.
 */
public class UserSig {
    private int sdkAppId;
    private String userSig;

    public int getSdkAppId() {
        return sdkAppId;
    }

    public String getUserSig() {
        return userSig;
    }
}
