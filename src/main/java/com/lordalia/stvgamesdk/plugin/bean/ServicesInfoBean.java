/*
 * Parsed form of the online parameter. It holds no logic, so callers compare status and check
 * ignoreChannels themselves.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * The "serviceInfo" online parameter: status "close" hides the service info, as do the ignored
 * channels.
 */
public class ServicesInfoBean {
    private String status;
    /**
     * Null when the parameter has no such key.
     */
    private List<String> ignoreChannels;

    public String getStatus() {
        return status;
    }

    public List<String> getIgnoreChannels() {
        return ignoreChannels;
    }
}
