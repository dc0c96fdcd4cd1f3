package com.lordalia.stvgamesdk.plugin.bean;

/**
 * One advertisement video of the list; no caller reads a field of it.
 */
public class VideoAd {
}
