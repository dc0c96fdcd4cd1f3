/*
 * Read-only holder for one account-bind reply. The fields have no setters, so they hold only what
 * the reply filled in, and an int left unset reads 0.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Reply of the visitor/QQ/WeChat account-bind calls. code: 200 bound (registered account),
 * 201 visitor account, 202 still waiting for the scan, 204 failed with a message; exists is 1
 * when a checked user name is already taken.
 */
public class AccountBindBean {
    private int code;
    private String message;
    /**
     * 绑定二维码地址
     */
    private String codeUrl;
    /**
     * 微信绑定轮询用的标识
     */
    private String uuid;
    /**
     * Compare this with 1. An unset field reads 0, which does not mean taken.
     */
    private int exists;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getCodeUrl() {
        return codeUrl;
    }

    public String getUuid() {
        return uuid;
    }

    public int getExists() {
        return exists;
    }

    @Override
    public String toString() {
        // Lists every field, for logs.
        return "AccountBindBean{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", codeUrl='" + codeUrl + '\'' +
                ", uuid='" + uuid + '\'' +
                ", exists=" + exists +
                '}';
    }
}
