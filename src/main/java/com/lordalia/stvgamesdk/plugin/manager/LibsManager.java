/*
 * Merges the classes of a plugin APK into the host activity's class loader: inject opens the APK
 * with a DexClassLoader, reads both loaders' dexElements arrays by reflection, and writes a
 * combined array back into the host loader's path list. test loads one support class through the
 * host loader and logs whether it was found.
 */
package com.lordalia.stvgamesdk.plugin.manager;

import android.app.Activity;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

public class LibsManager {
    private static LibsManager instance = new LibsManager();
    private static final String TAG = "LibsManager";

    public static LibsManager getInstance() {
        return instance;
    }

    private LibsManager() {

    }

    /**
     * Read when the eager singleton is constructed, so Launcher.activity must be set before this
     * class is first used.
     */
    private Activity context = Launcher.activity;

    public void inject() {

        String dexPath = context.getFilesDir() + File.separator + "xyPlugins";
        String pluginApkPath = dexPath + File.separator + "pluginLibs.apk";
        try {
            Class dexPathClz = Class.forName("dalvik.system.DexPathList");
            Field dexElementsField = dexPathClz.getDeclaredField("dexElements");
            dexElementsField.setAccessible(true);

            Class baseClz = Class.forName("dalvik.system.BaseDexClassLoader");
            Field pathListField = baseClz.getDeclaredField("pathList");
            pathListField.setAccessible(true);

            ClassLoader baseClassLoader = context.getClassLoader();

            Object baseObj = pathListField.get(baseClassLoader);
            Object[] baseDexElements = (Object[]) dexElementsField.get(baseObj);

            // The cache dir serves as the optimized-output directory and the host loader is the
            // parent.
            DexClassLoader dexClassLoader = new DexClassLoader(pluginApkPath,
                    context.getCacheDir().getAbsolutePath(), null, baseClassLoader);

            Object[] pluginDexElements = (Object[]) dexElementsField.get(pathListField.get(dexClassLoader));

            // The new array keeps the runtime element type and lists host elements first, so a
            // class present in both is resolved from the host; for example 3 host and 2 plugin
            // elements give 5, with the plugin's at indices 3 and 4.
            Object[] list = (Object[]) Array.newInstance(
                    baseDexElements.getClass().getComponentType(),
                    baseDexElements.length + pluginDexElements.length);
            System.arraycopy(baseDexElements, 0, list, 0, baseDexElements.length);
            System.arraycopy(pluginDexElements, 0, list, baseDexElements.length, pluginDexElements.length);
            // Each call appends the plugin elements again, because the host array read above
            // already holds any added earlier.
            dexElementsField.set(baseObj, list);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    public void test() {
        try {
            LOG.i(TAG,"load RecyclerView");

            // Goes through the host loader, so it succeeds only if the class is in the host or was
            // merged in by inject.
            Class<?> recyclerView = context.getClassLoader().loadClass("android.support.v7.widget.RecyclerView");
            LOG.i(TAG,"load RecyclerView:"+recyclerView);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            LOG.i(TAG,"load RecyclerView error:"+e.getMessage());
        }
    }
}
