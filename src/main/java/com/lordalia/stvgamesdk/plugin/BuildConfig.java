package com.lordalia.stvgamesdk.plugin;

/**
 * The build constants that Gradle would write for this plug-in.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.lordalia.stvgamesdk.plugin";
    public static final boolean TVDEBUG = false;
}
