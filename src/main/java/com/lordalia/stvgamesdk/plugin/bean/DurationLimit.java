package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Reply of resetting the play-time limit after a recharge; no caller reads a field of it.
 */
public class DurationLimit {
}
