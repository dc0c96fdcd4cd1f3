package com.lordalia.stvgamesdk.plugin.constant;

public class PluginConstants{

    /**版本号*/
    public static int SDK_VERSION_CODE = 1053;
    /**版本名称*/
    public static String SDK_VERSION_NAME = "1.0.5.3";
}
