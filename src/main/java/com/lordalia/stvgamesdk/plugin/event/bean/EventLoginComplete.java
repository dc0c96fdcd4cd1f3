/*
 * One event type covers two login steps, told apart by the event string; only the LoginResult
 * constructor fills in the result.
 */
package com.lordalia.stvgamesdk.plugin.event.bean;

import com.lordalia.stvgamesdk.plugin.bean.LoginResult;

/**
 * Login events. A login dialog posts the result of its login (event LOGIN_RESULT) so the login
 * is handed to the game; the launcher posts LOGIN_COMPLETE once that is done, so the user centre
 * refreshes.
 */
public class EventLoginComplete {
    public static final String LOGIN_COMPLETE = "login_complete";
    public static final String LOGIN_RESULT = "login_result";

    public String event;
    private LoginResult loginResult;

    public EventLoginComplete(String event) {
        this.event = event;
    }

    public EventLoginComplete(LoginResult loginResult) {
        this.event = LOGIN_RESULT;
        this.loginResult = loginResult;
    }

    /**
     * Null for events built from a string, such as LOGIN_COMPLETE, so check event first.
     */
    public LoginResult getLoginResult() {
        return loginResult;
    }
}
