/*
 * Reads the "token" extra from an activity's launch intent. It returns null when the activity, the
 * intent or the extra is missing. isYGame is a global flag that starts false, and getToken never
 * reads or changes it.
 */
package com.lordalia.stvgamesdk.plugin.module.login;

import android.app.Activity;
import android.content.Intent;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * Token of a game started from the Y game app: that app passes the user token in the launch
 * intent under "token", and such a game (isYGame) reports itself as coming from it.
 */
public class YGameToken {
    private static final String TAG = "YGameToken";
    public static final String KEY_TOKEN = "token";

    public static boolean isYGame = false;

    /**
     * @return the token of the launch intent, or null when the game was not started with one
     */
    public static String getToken(Activity activity) {
        if (activity == null) {
            return null;
        }
        Intent intent = activity.getIntent();
        if (intent == null) {
            return null;
        }
        String token = intent.getStringExtra(KEY_TOKEN);
        LOG.i(TAG, "launch token:" + token);
        return token;
    }
}
