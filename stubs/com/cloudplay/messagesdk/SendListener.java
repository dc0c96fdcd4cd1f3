// Stand-in for the cloud-play message SDK's com.cloudplay.messagesdk.SendListener.
package com.cloudplay.messagesdk;

public interface SendListener {
    void sendResult(boolean result, String mid);
}
