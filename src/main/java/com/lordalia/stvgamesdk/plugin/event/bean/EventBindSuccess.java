package com.lordalia.stvgamesdk.plugin.event.bean;

/**
 * Posted after a successful bind so the user centre switches to the mine page.
 */
public class EventBindSuccess {
}
