/*
 * An account-bind event whose optional server reply is held privately with no getter here; the
 * no-argument form leaves the reply null.
 */
package com.lordalia.stvgamesdk.plugin.event.bean;

import com.lordalia.stvgamesdk.plugin.bean.AccountBindBean;

/**
 * Posted when the account got bound (phone, security questions or WeChat). The WeChat bind
 * carries the server's reply; the other binds post it without one.
 */
public class EventAccountBind {
    private AccountBindBean accountBindBean;

    public EventAccountBind() {
    }

    public EventAccountBind(AccountBindBean accountBindBean) {
        this.accountBindBean = accountBindBean;
    }
}
