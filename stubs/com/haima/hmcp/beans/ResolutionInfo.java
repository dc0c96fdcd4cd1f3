// Stand-in for the Haima cloud-play SDK's com.haima.hmcp.beans.ResolutionInfo.
// One stream resolution the SDK offers.
package com.haima.hmcp.beans;

public class ResolutionInfo {
    public String id;
    public String name;

    public ResolutionInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return "ResolutionInfo{id=" + id + ", name=" + name + "}";
    }
}
