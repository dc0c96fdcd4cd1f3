package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Reply of setting a new password by SMS code; no caller reads a field of it.
 */
public class SetNewPwdResult {
}
