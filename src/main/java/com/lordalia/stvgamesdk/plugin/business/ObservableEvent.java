/*
 * Base of every event: the creator sets the data first and then runs the event. Because it is a
 * Runnable, it can also be posted to a handler or thread.
 */
package com.lordalia.stvgamesdk.plugin.business;

/**
 * An event the game sends through the host's Observable: its data is the JSON text of the
 * event's payload, and {@link #run()} carries it out.
 */
public abstract class ObservableEvent implements Runnable {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public abstract void run();
}
