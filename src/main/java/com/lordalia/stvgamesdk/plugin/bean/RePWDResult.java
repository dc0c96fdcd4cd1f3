package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Reply of the password reset calls; no caller reads a field of it.
 */
public class RePWDResult {
}
