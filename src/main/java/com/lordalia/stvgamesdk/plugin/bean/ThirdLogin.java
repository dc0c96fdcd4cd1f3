/*
 * Gson target of the host's login report; age reads as 0 when the report leaves it out.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * The user of a channel's own login, as the host reports it.
 */
public class ThirdLogin {
    private String account;
    private String nickname;
    private int age;

    public String getAccount() {
        return account;
    }

    public String getNickname() {
        return nickname;
    }

    public int getAge() {
        return age;
    }
}
