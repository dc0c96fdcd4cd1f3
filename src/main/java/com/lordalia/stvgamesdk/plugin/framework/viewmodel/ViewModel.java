/*
 * Base class for view models kept in a ViewModelStore. The store calls the package-private clear,
 * which sets the cleared flag and then runs the subclass's onCleared hook.
 */
package com.lordalia.stvgamesdk.plugin.framework.viewmodel;

/**
 * A view model kept in a {@link ViewModelStore}; {@link #onCleared()} runs when the store is
 * cleared, so it can release what it holds.
 */
public abstract class ViewModel {

    /**
     * volatile so a background thread checking isCleared sees the flag as soon as clear sets it.
     */
    private volatile boolean mCleared;

    protected void onCleared() {
    }

    /**
     * True once the store has cleared this view model: work still running must not report back.
     */
    protected boolean isCleared() {
        return mCleared;
    }

    final void clear() {
        mCleared = true;
        onCleared();
    }
}
