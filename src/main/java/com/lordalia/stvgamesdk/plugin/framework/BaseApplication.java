/*
 * Holds one static Application: a value given through setApplication wins; otherwise
 * getApplication fills the field lazily from ActivityThread and keeps it.
 */
package com.lordalia.stvgamesdk.plugin.framework;

import android.app.Application;

import java.lang.reflect.Method;

/**
 * Keeps the host's Application for the plug-in's code that has no context at hand.
 */
public class BaseApplication {

    private static Application sApplication;

    private BaseApplication() {
    }

    public static void setApplication(Application application) {
        sApplication = application;
    }

    /**
     * The Application given by {@link #setApplication(Application)}, or else the process's
     * current one.
     */
    public static Application getApplication() {
        if (sApplication == null) {
            // A null result is not remembered as a miss, so the next call tries reflection again.
            sApplication = getApplicationByReflection();
        }
        return sApplication;
    }

    /**
     * The process's current Application from ActivityThread, or null when it cannot be read.
     */
    public static Application getApplicationByReflection() {
        try {
            // ActivityThread and currentApplication are reached by name because they are not
            // public SDK API; any failure, including a missing class, yields null.
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method currentApplication = activityThread.getMethod("currentApplication");
            return (Application) currentApplication.invoke(null);
        } catch (Throwable e) {
            return null;
        }
    }
}
