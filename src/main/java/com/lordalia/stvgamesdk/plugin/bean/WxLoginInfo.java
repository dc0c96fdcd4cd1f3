package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Reply of the WeChat access-token call; no caller reads a field of it.
 */
public class WxLoginInfo {
}
