package com.lordalia.stvgamesdk.plugin.event.bean;

/**
 * Posted when the real-name certification passed.
 */
public class EventCertification {
}
