// Stand-in for the Haima cloud-play SDK's com.haima.hmcp.Constants.
// Log switches of the SDK.
package com.haima.hmcp;

public class Constants {
    public static boolean IS_DEBUG = false;
    public static boolean IS_ERROR = false;
    public static boolean IS_INFO = false;
}
