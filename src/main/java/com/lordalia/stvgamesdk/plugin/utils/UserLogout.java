/*
 * Callback that UserLogoutObservable.notifyChanged calls on each registered observer when the user
 * logs out.
 */
package com.lordalia.stvgamesdk.plugin.utils;

/**
 * Observer of the user's logout, registered with UserLogoutObservable.
 */
public interface UserLogout {

    void userLogout();
}
