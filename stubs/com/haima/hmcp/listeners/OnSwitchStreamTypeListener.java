// Stand-in for the Haima cloud-play SDK's com.haima.hmcp.listeners.OnSwitchStreamTypeListener.
package com.haima.hmcp.listeners;

public interface OnSwitchStreamTypeListener {
    void onSuccess();

    void onFailed(int code, String message);
}
