/*
 * Interface for anything that can hand a ViewModelProvider its ViewModelStore.
 */
package com.lordalia.stvgamesdk.plugin.framework.viewmodel;

/**
 * A class that owns a {@link ViewModelStore}.
 */
public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
