package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Reply of the token check; no caller reads a field of it.
 */
public class CheckTokenResult {
}
