/*
 * A mutable holder filled field by field while a logcat line is parsed. Only tag and message have
 * getters, so logTime and level can be set here but not read back.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * One parsed logcat line shown in the log window.
 */
public class LogcatModel {
    private String logTime;
    private String level;
    private String tag;
    private String message;

    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
