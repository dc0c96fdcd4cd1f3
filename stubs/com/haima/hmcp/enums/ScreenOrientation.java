// Stand-in for the Haima cloud-play SDK's com.haima.hmcp.enums.ScreenOrientation.
package com.haima.hmcp.enums;

public enum ScreenOrientation {
    LANDSCAPE,
    PORTRAIT
}
