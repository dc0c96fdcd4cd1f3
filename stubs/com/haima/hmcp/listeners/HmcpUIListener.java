// Stand-in for the Haima cloud-play SDK's com.haima.hmcp.listeners.HmcpUIListener.
package com.haima.hmcp.listeners;

public interface HmcpUIListener {
    /** The SDK's status as JSON: {"status": int, "data": String}, see StatusCallbackUtil. */
    void HmcpPlayerStatus(String data);

    void CloudServiceState(int state);
}
