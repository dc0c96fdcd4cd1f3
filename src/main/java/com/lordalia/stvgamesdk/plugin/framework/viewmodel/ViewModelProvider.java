/*
 * Looks up or creates view models in one ViewModelStore. The class-only get builds a key from the
 * class's canonical name and calls the keyed get. That get returns the stored object when it is an
 * instance of the class; otherwise it makes a new one reflectively and stores it under that key.
 */
package com.lordalia.stvgamesdk.plugin.framework.viewmodel;

/**
 * Hands out the view model of a class for an owner: the one already in the owner's store, or a new
 * one (made with the class's no-argument constructor) that is kept there.
 */
public class ViewModelProvider {

    private static final String DEFAULT_KEY = "ViewModelProvider.DefaultKey";

    private final ViewModelStore mViewModelStore;

    public ViewModelProvider(ViewModelStoreOwner owner) {
        this(owner.getViewModelStore());
    }

    public ViewModelProvider(ViewModelStore store) {
        mViewModelStore = store;
    }

    public <T> T get(Class<T> modelClass) {
        // Local and anonymous classes have no canonical name, so no stable key can be made for
        // them.
        String canonicalName = modelClass.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // For a class a.b.Foo the key is "ViewModelProvider.DefaultKey:a.b.Foo", so each class
        // gets one default model per store.
        return get(DEFAULT_KEY + ":" + canonicalName, modelClass);
    }

    public <T> T get(String key, Class<T> modelClass) {
        Object viewModel = mViewModelStore.get(key);
        // A null entry or one of another class fails this check and is replaced by a new instance.
        if (modelClass.isInstance(viewModel)) {
            return modelClass.cast(viewModel);
        }
        T created;
        try {
            // newInstance needs an accessible no-argument constructor; both reflection failures
            // become a RuntimeException that keeps the cause.
            created = modelClass.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        }
        // The store clears any model this put displaces.
        mViewModelStore.put(key, created);
        return created;
    }
}
