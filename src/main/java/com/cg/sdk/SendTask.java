/*
 * Sends one byte array over the client's connection; when send returns false, the bytes are
 * appended to the client's pendingMessages while holding that collection's lock.
 */
package com.cg.sdk;

import com.cloudgame.lpmessage.impl.LPMessageClient;

public final class SendTask implements Runnable {
    public final LPMessageClient sender;
    public final byte[] data;

    @Override
    public void run() {
        // queue the message for a later retry when sending fails
        if (!this.sender.connection.send(this.data)) {
            synchronized(this.sender.pendingMessages) {
                this.sender.pendingMessages.add(this.data);
            }
        }
    }

    public SendTask(LPMessageClient sender, byte[] data) {
        this.sender = sender;
        this.data = data;
    }
}
