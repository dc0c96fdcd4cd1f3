/*
 * A stateless helper: injectIfNeededIn gives an owner a DispatchCallbacks, and each callback the
 * owner then calls becomes an event on its lifecycle through dispatch.
 */
package com.lordalia.stvgamesdk.plugin.framework.lifecycle;

import android.os.Bundle;

/**
 * Turns an owner's lifecycle callbacks into {@link Lifecycle.Event}s on its
 * {@link LifecycleRegistry}.
 */
public class ReportFragment {

    private ReportFragment() {
    }

    public static void injectIfNeededIn(LifecycleCallbackOwner owner) {
        // Each call creates a new DispatchCallbacks; it holds no state, and the owner is passed
        // with every callback.
        owner.setLifecycleCallbacks(new DispatchCallbacks());
    }

    /**
     * Does nothing for a null owner or for a lifecycle that is not a LifecycleRegistry, since only
     * the registry can be driven by events.
     */
    static void dispatch(LifecycleOwner owner, Lifecycle.Event event) {
        if (owner == null) {
            return;
        }
        Lifecycle lifecycle = owner.getLifecycle();
        if (lifecycle instanceof LifecycleRegistry) {
            ((LifecycleRegistry) lifecycle).handleLifecycleEvent(event);
        }
    }

    /**
     * The lifecycle steps an owner reports, named after the activity callbacks.
     */
    public interface LifecycleCallbacks {
        void onActivityCreated(LifecycleOwner owner, Bundle savedInstanceState);

        void onActivityStarted(LifecycleOwner owner);

        void onActivityResumed(LifecycleOwner owner);

        void onActivityPaused(LifecycleOwner owner);

        void onActivityStopped(LifecycleOwner owner);

        void onActivityDestroyed(LifecycleOwner owner);
    }

    /**
     * Maps each callback to the event of the same step; for example, onActivityStopped sends
     * ON_STOP, which leaves the registry CREATED. The saved-state bundle is not used.
     */
    static class DispatchCallbacks implements LifecycleCallbacks {
        @Override
        public void onActivityCreated(LifecycleOwner owner, Bundle savedInstanceState) {
            dispatch(owner, Lifecycle.Event.ON_CREATE);
        }

        @Override
        public void onActivityStarted(LifecycleOwner owner) {
            dispatch(owner, Lifecycle.Event.ON_START);
        }

        @Override
        public void onActivityResumed(LifecycleOwner owner) {
            dispatch(owner, Lifecycle.Event.ON_RESUME);
        }

        @Override
        public void onActivityPaused(LifecycleOwner owner) {
            dispatch(owner, Lifecycle.Event.ON_PAUSE);
        }

        @Override
        public void onActivityStopped(LifecycleOwner owner) {
            dispatch(owner, Lifecycle.Event.ON_STOP);
        }

        @Override
        public void onActivityDestroyed(LifecycleOwner owner) {
            dispatch(owner, Lifecycle.Event.ON_DESTROY);
        }
    }
}
