package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Reply of the older sync QR query; no caller reads a field of it.
 */
public class SyncInfo {
}
