/*
 * Reports a failed send for one message. If its mid is still in the client's sentMessages, the
 * entry is removed. Only while the client is running does that mid's send listener get
 * onResult(false, mid), after which the listener is removed.
 */
package com.cg.sdk;

import com.cloudgame.lpmessage.LPMessageInfo;
import com.cloudgame.lpmessage.LPSendListener;
import com.cloudgame.lpmessage.impl.LPMessageClient;

public final class SendTimeoutTask implements Runnable {
    public final LPMessageClient owner;
    public final LPMessageInfo info;

    @Override
    public void run() {
        if (this.owner.sentMessages.get(this.info.getMid()) != null) {
            this.owner.sentMessages.remove(this.info.getMid());
            if (this.owner.running.get()) {
                String mid = this.info.getMid();
                LPSendListener listener = this.owner.sendListeners.get(mid);
                if (listener != null) {
                    listener.onResult(false, mid);
                    this.owner.sendListeners.remove(mid);
                }
            }
        }
    }

    public SendTimeoutTask(LPMessageClient owner, LPMessageInfo info) {
        this.owner = owner;
        this.info = info;
    }
}
