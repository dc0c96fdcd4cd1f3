/*
 * Plain mutable holder of five session strings, each null until its setter is called.
 */
package com.lordalia.stvgamesdk.plugin.cloud.ali;

/**
 * Start parameters of an Ali cloud session, as the cloud auth endpoint returns them.
 */
public class AliConfig {
    /**
     * No setter validates or copies its value; whatever is set is returned as is.
     */
    private String userId;
    private String token;
    private String gameId;
    private String regionId;
    private String protoData;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getProtoData() {
        return protoData;
    }

    public void setProtoData(String protoData) {
        this.protoData = protoData;
    }

    @Override
    public String toString() {
        // token and protoData are left out, so logging this object never prints them.
        return "AliConfig{userId='" + userId + "', gameId='" + gameId + "', regionId='" + regionId + "'}";
    }
}
