/*
 * Process-wide singleton list of InfoChange observers, guarded by the instance lock. Registration,
 * removal and lookup hold the lock. notifyChanged holds it only to copy the list and calls the
 * observers outside it.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes a changed user info to every registered InfoChange. An observer registered twice is
 * kept once.
 */
public class UserInfoChangeObservable {

    private static UserInfoChangeObservable instance;

    private final List<InfoChange> observers = new ArrayList<>();

    private UserInfoChangeObservable() {
    }

    public static synchronized UserInfoChangeObservable getInstance() {
        if (instance == null) {
            instance = new UserInfoChangeObservable();
        }
        return instance;
    }

    public synchronized void registerObserver(InfoChange observer) {
        // Duplicates are found with the observer's equals, so two instances equal to each other
        // count as one.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void unregisterObserver(InfoChange observer) {
        observers.remove(observer);
    }

    public synchronized boolean hasContains(InfoChange observer) {
        return observers.contains(observer);
    }

    /**
     * Calls onChanged on each observer registered at the time of the call, in registration
     * order.
     */
    public void notifyChanged(UCUserInfo info) {
        List<InfoChange> copy;
        synchronized (this) {
            // Iterating over a snapshot lets an observer register or unregister from inside
            // onChanged without a ConcurrentModificationException. It also keeps observer code
            // from running while the lock is held. A change made during delivery takes effect on
            // the next call.
            copy = new ArrayList<>(observers);
        }
        for (InfoChange observer : copy) {
            observer.onChanged(info);
        }
    }
}
