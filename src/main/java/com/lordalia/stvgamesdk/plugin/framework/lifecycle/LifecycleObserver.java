/*
 * A single callback that receives the owner and the event.
 */
package com.lordalia.stvgamesdk.plugin.framework.lifecycle;

/**
 * Receives every lifecycle event of the owner it is added to.
 */
public interface LifecycleObserver {
    void onStateChanged(LifecycleOwner source, Lifecycle.Event event);
}
