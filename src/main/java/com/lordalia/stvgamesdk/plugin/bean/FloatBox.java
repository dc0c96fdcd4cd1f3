/*
 * Channel rules for the floating box, with unfilled fields left null. The two lists are
 * independent, so a channel can appear in both channels and ignoreChannels, and a null list has to
 * be told apart from an empty one.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * The "floatBox" online parameter: status "close" turns the box off, channels lists where it
 * shows ("all" for every channel), ignoreChannels where it never shows.
 */
public class FloatBox {
    private String status;
    private List<String> channels;
    private List<String> ignoreChannels;

    public String getStatus() {
        return status;
    }

    public List<String> getChannels() {
        return channels;
    }

    public List<String> getIgnoreChannels() {
        return ignoreChannels;
    }
}
