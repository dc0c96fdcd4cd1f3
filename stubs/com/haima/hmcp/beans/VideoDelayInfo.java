// Stand-in for the Haima cloud-play SDK's com.haima.hmcp.beans.VideoDelayInfo.
// Stream statistics; the stand-in streams no video, so its numbers stay 0.
package com.haima.hmcp.beans;

public class VideoDelayInfo {
    private long bitRate;
    private long videoFps;
    private int netDelay;

    public long getBitRate() {
        return bitRate;
    }

    public long getVideoFps() {
        return videoFps;
    }

    public int getNetDelay() {
        return netDelay;
    }
}
