// Stand-in for the cloud-play message SDK's com.cloudplay.messagesdk.MessageHandler.
package com.cloudplay.messagesdk;

import com.cloudplay.messagesdk.entity.MessageInfo;

public interface MessageHandler {
    void onReceiveMessage(MessageInfo message);
}
