/*
 * Tells whether the process is 64-bit. It uses Process.is64Bit on API 23 and later, and VMRuntime
 * through reflection before that. If reflection fails, it checks whether the os.arch property
 * contains 64.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.os.Build;
import android.os.Process;

/**
 * Whether the process runs as 64-bit.
 */
public class VMRuntimeCompat {

    private VMRuntimeCompat() {
    }

    public static boolean is64Bit() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Process.is64Bit();
        }
        // Older releases: the runtime's own answer, read by reflection.
        try {
            Class<?> vmRuntime = Class.forName("dalvik.system.VMRuntime");
            Object runtime = vmRuntime.getMethod("getRuntime").invoke(null);
            return (Boolean) vmRuntime.getMethod("is64Bit").invoke(runtime);
        } catch (Throwable e) {
            String arch = System.getProperty("os.arch", "");
            return arch.contains("64");
        }
    }
}
