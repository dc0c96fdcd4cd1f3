// Stand-in for the Haima cloud-play SDK's com.haima.hmcp.listeners.OnSaveGameCallBackListener.
package com.haima.hmcp.listeners;

public interface OnSaveGameCallBackListener {
    void success(boolean result);

    void fail(String msg);
}
