package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Reply of the older fast-account generation; no caller reads a field of it.
 */
public class XYFastAccount {
}
