/*
 * Replaces Resources' three-argument constructor under Robolectric. It first runs the real
 * constructor through Shadow.invokeConstructor, then overwrites the private mClassLoader field, so
 * the value set here replaces whatever the constructor stored. Only Resources built through this
 * constructor are affected.
 */
package com.lordalia.stvgamesdk.plugin;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric as the plug-in's host: Resources built by hand (ResHelper, ResourceUtils) take the
 * system class loader, which on a device holds the framework but here is outside Robolectric's
 * sandbox, so framework drawables would load as foreign classes. Give them the sandbox's loader.
 */
@Implements(Resources.class)
public class PluginResourcesShadow extends ShadowResources {

    @RealObject
    private Resources resources;

    @Implementation
    protected void __constructor__(AssetManager assets, DisplayMetrics metrics, Configuration config) {
        Shadow.invokeConstructor(Resources.class, resources, from(AssetManager.class, assets),
                from(DisplayMetrics.class, metrics), from(Configuration.class, config));
        // Resources.class.getClassLoader() is whatever loader loaded Resources in this run, so
        // classes resolved through this object come from that same loader.
        ReflectionHelpers.setField(Resources.class, resources, "mClassLoader", Resources.class.getClassLoader());
    }
}
