// Stand-in for the Yuntian (light play) cloud-play SDK's com.light.play.sdk.PlayOrientation.
package com.light.play.sdk;

public enum PlayOrientation {
    LANDSCAPE
}
