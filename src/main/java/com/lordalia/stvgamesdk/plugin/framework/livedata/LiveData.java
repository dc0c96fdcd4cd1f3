/*
 * Values come in through setValue on the main thread or postValue from any thread, get a version
 * number, and reach each observer through considerNotify. Each observer is wrapped with its
 * owner's lifecycle and the last version it saw; lifecycle events switch the wrapper active or
 * inactive, and an active wrapper that is behind is brought up to date.
 */
package com.lordalia.stvgamesdk.plugin.framework.livedata;

import com.lordalia.stvgamesdk.plugin.framework.arch.ArchTaskExecutor;
import com.lordalia.stvgamesdk.plugin.framework.lifecycle.Lifecycle;
import com.lordalia.stvgamesdk.plugin.framework.lifecycle.LifecycleObserver;
import com.lordalia.stvgamesdk.plugin.framework.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds a value and hands it to the observers whose owner is at least started. An observer that
 * becomes active gets the latest value it has not seen; observers are removed when their owner is
 * destroyed. Values are delivered on the main thread.
 */
public abstract class LiveData<T> {

    /**
     * The version before any value; every observer starts here, so it is behind as soon as one
     * value is set.
     */
    static final int START_VERSION = -1;
    /**
     * Marks "no value" apart from a real null, so a posted null is still delivered.
     */
    private static final Object NOT_SET = new Object();

    private final Object mDataLock = new Object();
    private final Map<Observer<? super T>, ObserverWrapper> mObservers = new LinkedHashMap<>();
    private volatile Object mData = NOT_SET;
    private volatile Object mPendingData = NOT_SET;
    private int mVersion = START_VERSION;

    private final Runnable mPostValueRunnable = new Runnable() {
        @SuppressWarnings("unchecked")
        @Override
        public void run() {
            Object newValue;
            // The pending slot is emptied under the lock before delivery, so a post that arrives
            // meanwhile schedules a new run.
            synchronized (mDataLock) {
                newValue = mPendingData;
                mPendingData = NOT_SET;
            }
            setValue((T) newValue);
        }
    };

    public LiveData() {
    }

    public LiveData(T value) {
        mData = value;
        // Version 0 marks the value as set, so the first active observer receives it.
        mVersion = START_VERSION + 1;
    }

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        // An observer that is already registered is ignored, even with a different owner.
        if (mObservers.containsKey(observer)) {
            return;
        }
        LifecycleBoundObserver wrapper = new LifecycleBoundObserver(owner, observer);
        mObservers.put(observer, wrapper);
        owner.getLifecycle().addObserver(wrapper);
        // Delivers the current value at once if the owner is already started, because the registry
        // does not replay its state to new observers.
        wrapper.activeStateChanged(wrapper.shouldBeActive());
    }

    public void removeObserver(Observer<? super T> observer) {
        ObserverWrapper removed = mObservers.remove(observer);
        if (removed != null) {
            removed.detach();
        }
    }

    /**
     * Sets the value from any thread; the observers get it on the main thread. Of several posts
     * before the main thread runs, only the last value is delivered.
     */
    protected void postValue(T value) {
        boolean postTask;
        synchronized (mDataLock) {
            // For example, with postValue(1) then postValue(2) before the main thread runs, only
            // the first call schedules the runnable, which then delivers 2.
            postTask = mPendingData == NOT_SET;
            mPendingData = value;
        }
        if (postTask) {
            ArchTaskExecutor.getInstance().postToMainThread(mPostValueRunnable);
        }
    }

    /**
     * Sets the value and tells the active observers at once; call it on the main thread.
     */
    protected void setValue(T value) {
        mVersion++;
        mData = value;
        // Iterates a copy, because an observer may remove itself or another observer while being
        // notified.
        for (ObserverWrapper wrapper : new ArrayList<>(mObservers.values())) {
            considerNotify(wrapper);
        }
    }

    @SuppressWarnings("unchecked")
    public T getValue() {
        Object data = mData;
        return data != NOT_SET ? (T) data : null;
    }

    public boolean hasObservers() {
        return !mObservers.isEmpty();
    }

    @SuppressWarnings("unchecked")
    private void considerNotify(ObserverWrapper wrapper) {
        // mActive can lag when a value arrives while the registry is still telling observers about
        // a new state, so the lifecycle is checked again.
        if (!wrapper.mActive || !wrapper.shouldBeActive()) {
            return;
        }
        // Each version reaches an observer only once, however often the observer turns inactive
        // and active again.
        if (wrapper.mLastVersion >= mVersion) {
            return;
        }
        wrapper.mLastVersion = mVersion;
        wrapper.mObserver.onChanged((T) mData);
    }

    private abstract class ObserverWrapper {
        final Observer<? super T> mObserver;
        boolean mActive;
        int mLastVersion = START_VERSION;

        ObserverWrapper(Observer<? super T> observer) {
            mObserver = observer;
        }

        abstract boolean shouldBeActive();

        void detach() {
        }

        void activeStateChanged(boolean newActive) {
            if (newActive == mActive) {
                return;
            }
            mActive = newActive;
            if (mActive) {
                considerNotify(this);
            }
        }
    }

    private class LifecycleBoundObserver extends ObserverWrapper implements LifecycleObserver {
        final LifecycleOwner mOwner;

        LifecycleBoundObserver(LifecycleOwner owner, Observer<? super T> observer) {
            super(observer);
            mOwner = owner;
        }

        @Override
        boolean shouldBeActive() {
            return mOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            // A destroyed owner removes the observer from both this LiveData and the owner's
            // lifecycle; LifecycleRegistry iterates a copy of its list, so this removal is allowed
            // in the middle of dispatch.
            if (mOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                removeObserver(mObserver);
                return;
            }
            activeStateChanged(shouldBeActive());
        }

        @Override
        void detach() {
            mOwner.getLifecycle().removeObserver(this);
        }
    }
}
