/*
 * Reads the host's version constants by name at run time, with no compile-time link to the host's
 * build class; both getters go through readHostField, which turns every failure into null.
 */
package com.lordalia.stvgamesdk.plugin.core;

import java.lang.reflect.Field;

/**
 * The version of the host's plug-in framework, read from the host's build constants
 * (com.lordalia.ysdk.BuildConfig VERSION_CODE / VERSION_NAME). A host without them reports 0 and
 * an empty name.
 */
public class PluginFrameworkInfo {

    private static final String HOST_BUILD_CONFIG = "com.lordalia.ysdk.BuildConfig";

    private PluginFrameworkInfo() {
    }

    public static int getFrameworkVersion() {
        Object value = readHostField("VERSION_CODE");
        // A missing field, or one that is not numeric, gives 0; a long value is narrowed by
        // intValue.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public static String getFrameworkVersionName() {
        Object value = readHostField("VERSION_NAME");
        return value == null ? "" : String.valueOf(value);
    }

    private static Object readHostField(String name) {
        try {
            Class<?> clazz = Class.forName(HOST_BUILD_CONFIG);
            Field field = clazz.getField(name);
            // getField finds only public fields, and null as the receiver reads a static one.
            return field.get(null);
        } catch (Throwable e) {
            return null;
        }
    }
}
