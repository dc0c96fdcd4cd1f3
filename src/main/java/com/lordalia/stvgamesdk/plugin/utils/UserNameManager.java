/*
 * Singleton that creates one UserNameWindow with the context of its first caller and reuses it.
 * Contexts passed to later getInstance calls are ignored.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.windows.UserNameWindow;

/**
 * Owns the "Hi, name" window of the logged-in user.
 */
public class UserNameManager {

    private static UserNameManager instance;

    private final UserNameWindow userNameWindow;

    private UserNameManager(Context context) {
        userNameWindow = new UserNameWindow(context);
    }

    public static synchronized UserNameManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserNameManager(context);
        }
        return instance;
    }

    /**
     * Closes the name window if it is showing.
     */
    public void hide() {
        // Checking isShowing first makes hide do nothing when the window is already closed.
        if (userNameWindow.isShowing()) {
            userNameWindow.dismiss();
        }
    }
}
