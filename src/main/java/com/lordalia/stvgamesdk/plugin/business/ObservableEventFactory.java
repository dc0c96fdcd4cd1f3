/*
 * Maps an event name to a new event instance. Each call returns a fresh object, so events never
 * share data.
 */
package com.lordalia.stvgamesdk.plugin.business;

/**
 * Makes the event that an event name stands for; null for a name no event handles.
 */
public class ObservableEventFactory {

    private ObservableEventFactory() {
    }

    public static ObservableEvent getObservableEvent(String eventName) {
        // A switch on a null String throws NullPointerException, so null is handled first.
        if (eventName == null) {
            return null;
        }
        switch (eventName) {
            case UserLoginEvent.NAME:
                return new UserLoginEvent();
            case StvPayEvent.NAME:
                return new StvPayEvent();
            case GameAccountEvent.NAME:
                return new GameAccountEvent();
            case OnSceneChangeEvent.NAME:
                return new OnSceneChangeEvent();
            case ThirdLoginEvent.NAME:
                return new ThirdLoginEvent();
            case LogoutEvent.NAME:
                return new LogoutEvent();
            case UserLogoutBySdkEvent.NAME:
                return new UserLogoutBySdkEvent();
            // Unknown names give null, so callers must check before setting data and running. A
            // new event needs its NAME constant and a case here.
            default:
                return null;
        }
    }
}
