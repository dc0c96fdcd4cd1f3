/*
 * Keeps one instance, created eagerly, that holds a single LoginStatus. setLoginStatus replaces
 * any earlier listener, and getLoginStatus returns null until one is set, which callers such as
 * the visitor page check.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import com.lordalia.stvgamesdk.plugin.bean.LoginStatus;

/**
 * Holds the listener of the login dialog that is showing, so every login page and model can report
 * the end of a login attempt to it.
 */
public class LoginStatusManager {
    private static final LoginStatusManager INSTANCE = new LoginStatusManager();
    private LoginStatus loginStatus;

    private LoginStatusManager() {
    }

    public static LoginStatusManager getInstance() {
        return INSTANCE;
    }

    public LoginStatus getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(LoginStatus loginStatus) {
        this.loginStatus = loginStatus;
    }
}
