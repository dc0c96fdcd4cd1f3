// Stand-in for the Haima cloud-play SDK's com.haima.hmcp.beans.Message.
// A pass-through message from the cloud game.
package com.haima.hmcp.beans;

public class Message {
    public String payload;

    public Message(String payload) {
        this.payload = payload;
    }
}
