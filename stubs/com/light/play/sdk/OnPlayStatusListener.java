// Stand-in for the Yuntian (light play) cloud-play SDK's com.light.play.sdk.OnPlayStatusListener.
package com.light.play.sdk;

public interface OnPlayStatusListener {
    void onStatus(int status, int value1, int value2, int reportCode, String params);
}
