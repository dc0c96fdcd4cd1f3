/*
 * Holds one read-only string, which stays null until it is filled.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * The user's own invitation code, shown in the share dialog.
 */
public class InvitationCode {
    private String userInvitationCode;

    public String getUserInvitationCode() {
        return userInvitationCode;
    }
}
