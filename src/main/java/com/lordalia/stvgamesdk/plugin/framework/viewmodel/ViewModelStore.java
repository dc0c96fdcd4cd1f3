/*
 * Key-to-object map of one owner's view models. put clears whatever it replaces, and clear calls
 * clear on every ViewModel before emptying the map.
 */
package com.lordalia.stvgamesdk.plugin.framework.viewmodel;

import java.util.HashMap;

/**
 * Keeps the view models of one owner by key until the owner clears it.
 */
public class ViewModelStore {

    private final HashMap<String, Object> mMap = new HashMap<>();

    final void put(String key, Object viewModel) {
        // HashMap.put returns the previous value, so a model swapped out under the same key is
        // cleared at once.
        Object oldViewModel = mMap.put(key, viewModel);
        if (oldViewModel instanceof ViewModel) {
            ((ViewModel) oldViewModel).clear();
        }
    }

    final Object get(String key) {
        return mMap.get(key);
    }

    /**
     * Clears every view model (see {@link ViewModel#onCleared()}) and forgets them.
     */
    public final void clear() {
        for (Object viewModel : mMap.values()) {
            if (viewModel instanceof ViewModel) {
                ((ViewModel) viewModel).clear();
            }
        }
        // The map is emptied after every model is cleared, so a later get on the same store
        // creates new models.
        mMap.clear();
    }
}
