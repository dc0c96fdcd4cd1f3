package com.lordalia.stvgamesdk.plugin.module.ad;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes the game view status the game sends (for example a scene entering a fight) on to the
 * parts of the ad module that watch it.
 */
public class GameViewStatusObservable {

    public interface GameViewStatusObserver {
        void onGameViewStatus(String status);
    }

    private final List<GameViewStatusObserver> observers = new ArrayList<>();

    /**
     * @param observer registered at once; null registers nothing
     */
    public GameViewStatusObservable(GameViewStatusObserver observer) {
        registerObserver(observer);
    }

    public void registerObserver(GameViewStatusObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterObserver(GameViewStatusObserver observer) {
        observers.remove(observer);
    }

    public void notifyObservers(String status) {
        for (GameViewStatusObserver observer : new ArrayList<>(observers)) {
            observer.onGameViewStatus(status);
        }
    }
}
