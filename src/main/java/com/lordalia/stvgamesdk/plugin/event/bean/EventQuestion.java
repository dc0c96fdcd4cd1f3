/*
 * Carries either a close request or a question choice; each constructor leaves the other kind's
 * fields at their defaults.
 */
package com.lordalia.stvgamesdk.plugin.event.bean;

/**
 * Security-question events: finish closes the question dialog; otherwise the question id chosen
 * at position is passed to the other items, so one question is not picked twice.
 */
public class EventQuestion {
    private boolean finish;
    private int position;
    private String id;

    public EventQuestion(boolean finish) {
        this.finish = finish;
    }

    public EventQuestion(int position, String id) {
        this.position = position;
        this.id = id;
    }

    /**
     * Check this first: a choice event has finish false, and a close event has position 0 and id
     * null.
     */
    public boolean isFinish() {
        return finish;
    }

    public int getPosition() {
        return position;
    }

    public String getId() {
        return id;
    }
}
