package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Reply of the older Y-account registration; no caller reads a field of it.
 */
public class RegisterResult {
}
