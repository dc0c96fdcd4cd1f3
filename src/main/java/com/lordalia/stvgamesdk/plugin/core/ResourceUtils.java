/*
 * Singleton that swaps an activity's resources for ones that also include the external file from
 * ResHelper. injectResource chooses a path by the simple class name of the activity's base
 * context. If that name contains PluginContext, the context's resource and application-info fields
 * are read, and a new Resources built from the plugin's sourceDir plus the external file replaces
 * them. Otherwise ResHelper's shared Resources is written into the mResources fields of the
 * activity and of its ContextImpl. Both paths clear cached themes so that the next theme lookup
 * starts from the new resources. getResId resolves a name against the context's current resources
 * and package.
 */
package com.lordalia.stvgamesdk.plugin.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ResourceUtils {
    private static ResourceUtils instance;
    private static final String TAG = "ResourceUtils";
    private ResourceUtils(){

    }


    public static ResourceUtils getInstance(){
        if(instance==null){
            instance = new ResourceUtils();
        }
        return instance;
    }



    /**
     * A null activity returns at once. The check uses contains on the simple name, so any class
     * whose simple name includes PluginContext takes the plugin path.
     */
    public void injectResource(Activity activity, ClassLoader classLoader){
        if(activity==null){
            return;
        }
        Context baseContext = activity.getBaseContext();
        LOG.i(TAG,"baseContext : "+baseContext.getClass().getSimpleName());
        if(baseContext.getClass().getSimpleName().contains("PluginContext")){
            //baseContext是pluginContext时，hook pluginContext的资源
            injectByHookPluginContext(activity);

        }else{
            //其他情况直接hook activity及其baseContext的资源
            injectByHookActivity(activity,classLoader);
        }

    }

    private void injectByHookPluginContext(Activity activity) {
        try {
            Context baseContext = activity.getBaseContext();

            LOG.i("wj","pluginContext:"+baseContext);
            ClassLoader classLoader = activity.getClassLoader();
            // The class is loaded through the activity's own class loader, not the loader passed
            // to injectResource. A missing class or field lands in the Throwable catch before
            // anything has been written.
            Class PluginContext = classLoader.loadClass("com.xy51.box.plugin.activity.PluginContext");

            Field mResourcesField = PluginContext.getDeclaredField("mPluginResources");
            Field mApplicationInfoField = PluginContext.getDeclaredField("mApplicationInfo");
            mResourcesField.setAccessible(true);
            mApplicationInfoField.setAccessible(true);
            LOG.i("wj","mResources:"+mResourcesField.get(baseContext)+" mApplicationInfo:"+mApplicationInfoField);
            Object object = mApplicationInfoField.get(baseContext);
            ApplicationInfo mApplicationInfo = (ApplicationInfo)object;
            AssetManager assetManager = AssetManager.class.newInstance();
            Method addAssertPath = assetManager.getClass().getMethod(
                    "addAssetPath", String.class); //提供设置Asset的方法
            addAssertPath.invoke(assetManager,mApplicationInfo.sourceDir);
            LOG.i("wj","设置插件的资源"+mApplicationInfo.sourceDir);

            String resFilePath = ResHelper.resFile(activity).getAbsolutePath();
            addAssertPath.invoke(assetManager, resFilePath);
            LOG.i("wj","设置dat资源resFilePath--->"+resFilePath);

            //调用new Resource来创建Resource对象
            Resources mResources = new Resources(assetManager,
                    activity.getResources().getDisplayMetrics(),
                    activity.getResources().getConfiguration());
            LOG.i("wj","新resource："+mResources);
            // The new Resources goes into the context's mPluginResources field and is handed to
            // Smith under the activity names pluginResources and mResources. null is then handed
            // under mTheme.
            mResourcesField.set(baseContext,mResources);
            new Smith<>(activity,"pluginResources").set(mResources);
            new Smith<>(activity,"mResources").set(mResources);

            LOG.i("wj","替换后："+mResourcesField.get(baseContext));
            new Smith<>(activity,"mTheme").set(null);

        }  catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取资源id
     */
    static public int getResId(Context context, String id_name,
                               String type) {
        // getIdentifier returns 0 when the context's package has no resource of that name and
        // type, so callers must treat 0 as not found.
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        LOG.i(TAG,"packageName:"+packageName);
        int result = resources.getIdentifier(id_name, type, packageName);
        return result;
    }


    private void injectByHookActivity(Activity activity, ClassLoader classLoader) {
        Field mResources=null,mTheme=null;
        Class cl = activity.getClass();
        // Walks from the runtime class up through its superclasses until one declares mResources.
        // Each miss throws NoSuchFieldException, which is printed before moving up, so several
        // stack traces appear on a normal run.
        while (cl!=null){
            try {
                mResources = cl.getDeclaredField("mResources");
                mResources.setAccessible(true);

            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                cl = cl.getSuperclass();
            }
            if(mResources!=null){
                break;
            }
        }
        cl = activity.getClass();
        // Same walk for mTheme. If no class declares it, the whole swap below is skipped.
        while (cl!=null){
            try {
                mTheme = cl.getDeclaredField("mTheme");
                mTheme.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                cl = cl.getSuperclass();
            }
            if(mTheme!=null){
                break;
            }
        }
        // ResHelper's instance is shared, so the first context that created it decides the
        // external resources used here.
        Resources externalRes = ResHelper.getInstance(activity).getResources();
        if(externalRes!=null&&mTheme!=null){
            try {
                // Loads the framework ContextImpl through the given loader to reach its mResources
                // and mTheme fields. The fields are then written on the activity's mBase, which
                // must be a ContextImpl for those set calls to succeed.
                Class contextThemWrapperClass = classLoader.loadClass("android.app.ContextImpl");
                Field mResourcesField = contextThemWrapperClass.getDeclaredField("mResources");
                Field mThemeField = contextThemWrapperClass.getDeclaredField("mTheme");
                mResourcesField.setAccessible(true);
                mThemeField.setAccessible(true);
                Context contextImpl = (Context)new Smith<>(activity,"mBase").get();
                mResourcesField.set(contextImpl,externalRes);
                // The activity's mResources field is written only when the walk found it; mTheme
                // was required above, but mResources was not.
                if(mResources!=null){
                    mResources.set(activity, externalRes);
                }
                //清空主题
                mTheme.set(activity,null);
                mThemeField.set(contextImpl,null);
                LOG.i(TAG,"设置外置资源成功");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }else {
            // Logs which of the two is missing; on this path nothing is changed.
            LOG.i(TAG,"externalRes == null-->"+(externalRes==null));
            LOG.i(TAG,"themeField == null-->"+(mTheme ==null));
        }
    }

}
