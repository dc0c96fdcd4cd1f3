/*
 * A gift-package event with a string tag; subscribers compare the tag to tell a view from a list
 * change.
 */
package com.lordalia.stvgamesdk.plugin.event.bean;

/**
 * Posted when the gift package list changed or was viewed ("gift_center_list_has_view"), so the
 * user centre recomputes its red dot.
 */
public class EventGiftPackage {
    public String event;

    public EventGiftPackage(String event) {
        this.event = event;
    }
}
