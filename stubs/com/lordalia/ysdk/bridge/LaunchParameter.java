// Stand-in for the host game's bridge class com.lordalia.ysdk.bridge.LaunchParameter
// (the parameters the host passes to the plug-in's Launcher.launch).
package com.lordalia.ysdk.bridge;

import android.app.Activity;

public class LaunchParameter {
    private Activity activity;
    private int appId;
    private String channel;
    private String appKey;
    private boolean debug;
    private Object[] others;
    private ClassLoader classLoader;

    public LaunchParameter(Activity activity, int appId, String channel, String appKey, boolean debug,
                           Object[] others) {
        this.activity = activity;
        this.appId = appId;
        this.channel = channel;
        this.appKey = appKey;
        this.debug = debug;
        this.others = others;
    }

    public Activity getActivity() {
        return activity;
    }

    public int getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public Object[] getOthers() {
        return others;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }
}
