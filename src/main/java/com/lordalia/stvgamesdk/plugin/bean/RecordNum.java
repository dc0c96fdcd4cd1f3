package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Record (备案) number of the game, pushed to the game as JSON and shown on the floating view.
 */
public class RecordNum {
    private String recordNum;

    public String getRecordNum() {
        return recordNum;
    }

    @Override
    public String toString() {
        return "RecordNum{" +
                "recordNum='" + recordNum + '\'' +
                '}';
    }
}
