/*
 * Singleton list of logout observers. Every method that changes or reads the list locks the
 * instance, and notifyChanged copies the list under the lock before calling each observer.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells every registered UserLogout that the user has logged out. An observer registered twice
 * is kept once.
 */
public class UserLogoutObservable {

    private static UserLogoutObservable instance;

    private final List<UserLogout> observers = new ArrayList<>();

    private UserLogoutObservable() {
    }

    public static synchronized UserLogoutObservable getInstance() {
        if (instance == null) {
            instance = new UserLogoutObservable();
        }
        return instance;
    }

    public synchronized void registerObserver(UserLogout observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void unregisterObserver(UserLogout observer) {
        observers.remove(observer);
    }

    public synchronized void unregisterAll() {
        // Clearing the list while a notifyChanged is running does not stop the observers already
        // in that call's copy.
        observers.clear();
    }

    /**
     * Calls userLogout on each observer registered at the time of the call, in registration
     * order.
     */
    public void notifyChanged() {
        List<UserLogout> copy;
        synchronized (this) {
            // Thanks to the copy, an observer can unregister itself from within userLogout without
            // disturbing the loop.
            copy = new ArrayList<>(observers);
        }
        for (UserLogout observer : copy) {
            observer.userLogout();
        }
    }
}
