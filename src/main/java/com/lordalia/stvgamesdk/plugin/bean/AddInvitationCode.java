package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Reply of recording an invitation code; the callers only log that the call finished and read
 * no field.
 */
public class AddInvitationCode {
}
