/*
 * Holds the text typed on the phone. toString quotes it, so a null content prints as 'null'.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Text typed on the phone for the TV input box.
 */
public class InputInfoData {
    private String content;

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "InputInfoData{" +
                "content='" + content + '\'' +
                '}';
    }
}
