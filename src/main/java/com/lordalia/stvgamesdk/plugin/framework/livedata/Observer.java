/*
 * Single-method callback that a LiveData calls with each value it hands out.
 */
package com.lordalia.stvgamesdk.plugin.framework.livedata;

/**
 * Receives the values a {@link LiveData} holds.
 */
public interface Observer<T> {
    void onChanged(T t);
}
