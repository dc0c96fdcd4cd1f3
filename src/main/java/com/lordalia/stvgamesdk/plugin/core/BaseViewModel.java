/*
 * Base view model that captures Launcher.activity once, at construction. A view model built before
 * the activity is set or replaced keeps the old value, possibly null.
 */
package com.lordalia.stvgamesdk.plugin.core;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModel;

/**
 * Base of the plug-in's view models. mContext is the game's activity, so dialogs such as the
 * loading view can be shown from a view model.
 */
public class BaseViewModel extends ViewModel {

    protected Context mContext;

    public BaseViewModel() {
        mContext = Launcher.activity;
    }
}
