/*
 * Immutable pair of title and content that NewMessageTask reads when it runs; only the constructor
 * sets them, and either may be null.
 */
package com.lordalia.stvgamesdk.plugin.manager.float_manager.task;

/**
 * The title and the content of a float menu tip.
 */
public class TipsModel {

    private String title;
    private String content;

    public TipsModel(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
