/*
 * Debug action for the exit and logout prompts: each private method calls the launcher's showExit
 * with a different mode, 0 or 1, and execute defers to the inherited invokeMethod.
 */
package com.lordalia.stvgamesdk.plugin.debug.ut;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.Launcher;

public class UnitTestLogin extends BaseUnitTest {
    public UnitTestLogin(Context context, String actionName, String result) {
        super(context, actionName, result);
    }

    @Override
    public void execute() {
        invokeMethod(this);
    }

    private void exit() {
        Launcher.getInstance().showExit(0);
    }

    private void logout() {
        Launcher.getInstance().showExit(1);
    }
}
