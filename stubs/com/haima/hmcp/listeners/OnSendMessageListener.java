// Stand-in for the Haima cloud-play SDK's com.haima.hmcp.listeners.OnSendMessageListener.
package com.haima.hmcp.listeners;

public interface OnSendMessageListener {
    void result(boolean success, String msg);
}
