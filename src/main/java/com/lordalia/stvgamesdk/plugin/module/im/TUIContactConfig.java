/*
 * Holds one process-wide contact-list option in a single eagerly built instance reached through
 * getInstance; the flag starts false, and every caller reads or changes it on that shared object.
 */
package com.lordalia.stvgamesdk.plugin.module.im;

/**
 * Options of the contact list: whether each contact's online status is shown (off by default).
 */
public class TUIContactConfig {
    private static final TUIContactConfig instance = new TUIContactConfig();
    private boolean showUserStatus;

    private TUIContactConfig() {
    }

    public static TUIContactConfig getInstance() {
        return instance;
    }

    public boolean isShowUserStatus() {
        return showUserStatus;
    }

    public void setShowUserStatus(boolean showUserStatus) {
        this.showUserStatus = showUserStatus;
    }
}
