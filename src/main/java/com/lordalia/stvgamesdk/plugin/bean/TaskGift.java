/*
 * Read-only holder of one gift task. The two int fields carry the type and state codes, while the
 * two name fields are the texts shown.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * One gift task in the gift centre: the task type (sent back when claiming) and its state,
 * 1 to be done, 2 reward ready to claim, 3 finished, with the texts to show.
 */
public class TaskGift {
    private int taskType;
    private String taskTypeName;
    private int taskStatus;
    private String taskStatusName;

    public int getTaskType() {
        return taskType;
    }

    public String getTaskTypeName() {
        return taskTypeName;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public String getTaskStatusName() {
        return taskStatusName;
    }
}
