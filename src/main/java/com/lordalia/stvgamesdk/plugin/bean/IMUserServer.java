/*
 * Holds only the server name. toString quotes it, so a null name prints as 'null'.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Server (区服) info the game sends for IM; the server name goes into the user's IM profile.
 */
public class IMUserServer {
    private String serverName;

    public String getServerName() {
        return serverName;
    }

    @Override
    public String toString() {
        return "IMUserServer{" +
                "serverName='" + serverName + '\'' +
                '}';
    }
}
