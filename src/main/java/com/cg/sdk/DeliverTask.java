/*
 * Hands one received message to the owning client's messageHandler when run; the handler is read
 * at run time, so a null handler drops the message.
 */
package com.cg.sdk;

import com.cloudgame.lpmessage.LPMessageHandler;
import com.cloudgame.lpmessage.LPMessageInfo;
import com.cloudgame.lpmessage.impl.LPMessageClient;

public final class DeliverTask implements Runnable {
    public final LPMessageClient owner;
    public final LPMessageInfo info;

    @Override
    public void run() {
        LPMessageHandler handler = this.owner.messageHandler;
        if (handler != null) {
            handler.onReceiveMessage(this.info);
        }

    }

    public DeliverTask(LPMessageClient owner, LPMessageInfo info) {
        this.owner = owner;
        this.info = info;
    }
}
