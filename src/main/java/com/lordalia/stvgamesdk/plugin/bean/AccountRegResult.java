/*
 * Read-only holder of a registration reply's code and message. The message is kept exactly as the
 * server sent it, and toString shows both fields for logging.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Reply of the Y-account registration: code 200 registered, 401 account exists, 400 bad
 * parameters, 301 refused with the message shown as is, 500/600 other failures.
 */
public class AccountRegResult {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AccountRegResult{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
