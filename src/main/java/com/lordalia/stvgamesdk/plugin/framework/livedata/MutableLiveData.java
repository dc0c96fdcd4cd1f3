/*
 * Opens LiveData's two setters to any caller; both overrides only pass the value straight on to
 * the LiveData implementation.
 */
package com.lordalia.stvgamesdk.plugin.framework.livedata;

/**
 * A {@link LiveData} whose value anyone may set.
 */
public class MutableLiveData<T> extends LiveData<T> {

    public MutableLiveData() {
        super();
    }

    public MutableLiveData(T value) {
        super(value);
    }

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
