/*
 * Data holder for the point task answer, filled through its setters. ScoreCenterFragment reads
 * empty to decide whether there is a video, and starNumber and endNumber for its progress text and
 * watch button.
 */
package com.lordalia.stvgamesdk.plugin.module.scoremoudle;

/**
 * The point task the user takes part in: the next ad video to watch and how far the task has got
 * (starNumber of endNumber videos watched). empty is "Y" when there is a video to play, "N" when
 * there is none.
 */
public class ScoreTaskBean {
    private String id;
    private String taskName;
    private String adUrl;
    private String empty;
    /**
     * Compared with endNumber in ScoreCenterFragment: while it is lower, the watch button stays
     * enabled.
     */
    private int starNumber;
    /**
     * Shown after the slash in the progress text; when starNumber reaches this number, watching is
     * disabled.
     */
    private int endNumber;
    private int integral;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getEmpty() {
        return empty;
    }

    public void setEmpty(String empty) {
        this.empty = empty;
    }

    public int getStarNumber() {
        return starNumber;
    }

    public void setStarNumber(int starNumber) {
        this.starNumber = starNumber;
    }

    public int getEndNumber() {
        return endNumber;
    }

    public void setEndNumber(int endNumber) {
        this.endNumber = endNumber;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    @Override
    public String toString() {
        // Prints every field, adUrl included, as plain text.
        return "ScoreTaskBean{id='" + id + "', taskName='" + taskName + "', adUrl='" + adUrl + "', empty='" + empty
                + "', starNumber=" + starNumber + ", endNumber=" + endNumber + ", integral=" + integral + '}';
    }
}
