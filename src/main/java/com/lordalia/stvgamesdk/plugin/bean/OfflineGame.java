/*
 * Read-only shutdown switches for login, registration and payment, kept as strings, with display
 * texts for registration and payment; toString prints all five.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Shutdown state of the game: a status "1" means the function is still available, otherwise the
 * matching text is shown (pay status "0" blocks payment).
 */
public class OfflineGame {
    /**
     * Has no matching text field, unlike registerStatus and payStatus.
     */
    private String loginStatus;
    private String registerStatus;
    private String registerTextShow;
    /**
     * Compared as strings, so a null status equals neither "1" nor "0" and falls into neither
     * case.
     */
    private String payStatus;
    private String payTextShow;

    public String getLoginStatus() {
        return loginStatus;
    }

    public String getRegisterStatus() {
        return registerStatus;
    }

    public String getRegisterTextShow() {
        return registerTextShow;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getPayTextShow() {
        return payTextShow;
    }

    @Override
    public String toString() {
        return "OfflineGame{" +
                "loginStatus='" + loginStatus + '\'' +
                ", registerStatus='" + registerStatus + '\'' +
                ", registerTextShow='" + registerTextShow + '\'' +
                ", payStatus='" + payStatus + '\'' +
                ", payTextShow='" + payTextShow + '\'' +
                '}';
    }
}
