// Stand-in for the Yuntian (light play) cloud-play SDK's com.light.play.sdk.DevType.
package com.light.play.sdk;

public enum DevType {
    TELEVISION
}
