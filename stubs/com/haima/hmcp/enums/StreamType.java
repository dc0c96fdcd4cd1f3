// Stand-in for the Haima cloud-play SDK's com.haima.hmcp.enums.StreamType.
package com.haima.hmcp.enums;

public enum StreamType {
    RTMP,
    WEBRTC
}
