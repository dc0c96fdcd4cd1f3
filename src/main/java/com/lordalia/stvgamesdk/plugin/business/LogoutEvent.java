/*
 * Reads the event data as an integer type, then either opens the exit dialog or hands the logout
 * to UserLogoutBySdkEvent.
 */
package com.lordalia.stvgamesdk.plugin.business;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * The game asks to leave: data "0" asks to exit the game (with the exit dialog), any other type
 * logs the user out.
 */
public class LogoutEvent extends ObservableEvent {

    public static final String NAME = "userLogout";

    @Override
    public void run() {
        // Defaults to 1, so null or unparsable data falls through to logout.
        int type = 1;
        String data = getData();
        if (data != null) {
            try {
                // Quotes are stripped because the data is JSON text, so "\"0\"" becomes 0 and
                // shows the exit dialog.
                type = Integer.parseInt(data.replace("\"", "").trim());
            } catch (NumberFormatException e) {
                LOG.i(NAME, "type error:" + data);
            }
        }
        LOG.i(NAME, "logout type:" + type);
        if (type == 0) {
            // With no Launcher instance, the exit request is dropped without notice.
            if (Launcher.getInstance() != null) {
                Launcher.getInstance().showExit(0);
            }
        } else {
            UserLogoutBySdkEvent.userLogout();
        }
    }
}
