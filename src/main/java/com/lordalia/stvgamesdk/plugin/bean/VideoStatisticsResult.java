package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Reply of the video play report; no caller reads a field of it.
 */
public class VideoStatisticsResult {
}
