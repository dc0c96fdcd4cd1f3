/*
 * Keeps a single listener in a lazily created singleton and forwards the dismiss event to it.
 * Setting a listener replaces the previous one, and setting null clears it.
 */
package com.lordalia.stvgamesdk.plugin.utils;

/**
 * Passes the game-package (gift) window events to the float menu button.
 */
public class EventUtils {

    private static EventUtils instance;

    /**
     * Held strongly, so the listener stays reachable until it is replaced or cleared.
     */
    private OnGamePackagedEventListener onGamePackagedEventListener;

    public interface OnGamePackagedEventListener {
        void onShow();

        void onDismiss();
    }

    private EventUtils() {
    }

    public static synchronized EventUtils getInstance() {
        if (instance == null) {
            instance = new EventUtils();
        }
        return instance;
    }

    public void setOnGamePackagedEventListener(OnGamePackagedEventListener listener) {
        this.onGamePackagedEventListener = listener;
    }

    /**
     * The package window is going away: tells the listener, if one is set.
     */
    public void executeOnDismess() {
        // With no listener set, the event is simply dropped.
        if (onGamePackagedEventListener != null) {
            onGamePackagedEventListener.onDismiss();
        }
    }
}
