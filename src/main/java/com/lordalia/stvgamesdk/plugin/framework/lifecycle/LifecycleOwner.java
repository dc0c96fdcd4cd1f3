/*
 * Exposes the lifecycle that LiveData observers bind to.
 */
package com.lordalia.stvgamesdk.plugin.framework.lifecycle;

/**
 * A class that has a {@link Lifecycle}.
 */
public interface LifecycleOwner {
    Lifecycle getLifecycle();
}
