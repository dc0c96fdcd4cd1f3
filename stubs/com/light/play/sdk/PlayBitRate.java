// Stand-in for the Yuntian (light play) cloud-play SDK's com.light.play.sdk.PlayBitRate.
package com.light.play.sdk;

public enum PlayBitRate {
    HIGH,
    MIDDLE,
    LOW
}
