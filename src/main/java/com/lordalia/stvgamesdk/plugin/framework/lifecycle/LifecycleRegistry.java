/*
 * Tracks one owner's state and a list of observers; handleLifecycleEvent maps the event to a
 * state, stores it, then tells every observer.
 */
package com.lordalia.stvgamesdk.plugin.framework.lifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link Lifecycle} that moves with the events it is handed and passes each one on to its
 * observers.
 */
public class LifecycleRegistry extends Lifecycle {

    private final LifecycleOwner mOwner;
    private final List<LifecycleObserver> mObservers = new ArrayList<>();
    private State mState = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner owner) {
        mOwner = owner;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        // An observer added twice is kept once. A newly added observer is not told the current
        // state, so LiveData.observe checks the state itself.
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        mObservers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return mState;
    }

    public void handleLifecycleEvent(Event event) {
        // The state is stored before any observer runs, so an observer that reads getCurrentState
        // sees the new state.
        mState = getStateAfter(event);
        // A copy, because an observer may remove itself while being told.
        for (LifecycleObserver observer : new ArrayList<>(mObservers)) {
            observer.onStateChanged(mOwner, event);
        }
    }

    /**
     * For example, ON_STOP gives CREATED and ON_PAUSE gives STARTED, stepping the state back down.
     */
    static State getStateAfter(Event event) {
        switch (event) {
            case ON_CREATE:
            case ON_STOP:
                return State.CREATED;
            case ON_START:
            case ON_PAUSE:
                return State.STARTED;
            case ON_RESUME:
                return State.RESUMED;
            case ON_DESTROY:
            default:
                return State.DESTROYED;
        }
    }
}
