/*
 * Lazily created singleton that plants key and touch event interceptors into an activity by
 * reflection. Each setter finds a field declared on the activity's runtime class and loads an
 * implementation class by name through the given loader. It then builds a dynamic proxy over that
 * class's interfaces, backed by a key or touch invocation handler, and writes the proxy into the
 * field. A missing field, a missing class or an access error is printed and swallowed, and the
 * field stays unchanged.
 */
package com.lordalia.stvgamesdk.plugin.core;

import android.app.Activity;

import com.lordalia.stvgamesdk.plugin.interceptor.KeyEventInvocationHandler;
import com.lordalia.stvgamesdk.plugin.interceptor.TouchEventInvocationHandler;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class InterceptorUtils {
    private static InterceptorUtils instance;
    private InterceptorUtils() {
    }
    /**
     * Creates the instance on the first call and returns that same one afterwards; there is no
     * locking.
     */
    public static InterceptorUtils getInstance(){
        if(instance==null){
            instance = new InterceptorUtils();
        }
        return instance;
    }


    public void setKeyEventInterceptor(Activity activity, ClassLoader classLoader){
        try {
            String targetFieldName = "dispatchKeyEventInterceptor";
            Class classs = activity.getClass();
            // getDeclaredField searches only the activity's own runtime class. A field declared in
            // a superclass throws NoSuchFieldException, so nothing is injected.
            Field targetField = classs.getDeclaredField(targetFieldName);
            InvocationHandler handler = new KeyEventInvocationHandler();
            //获取动态代理对象实例
            Class inj = classLoader.loadClass("com.lordalia.ysdk.DispatchKeyEventInterceptorImpl");
            // The proxy implements the interfaces the loaded class directly declares, not the
            // class itself, and every call on it goes to the handler. The loaded class is never
            // instantiated.
            Object target = Proxy.newProxyInstance(classLoader,inj.getInterfaces(),handler);
            //将代理对象注入到activity的拦截器字段
            targetField.setAccessible(true);
            targetField.set(activity,target);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }


    public void setTouchEventInterceptor(Activity activity, ClassLoader classLoader){
        try {
            String targetFieldName = "dispatchTouchEventInterceptor";
            Class classs = activity.getClass();
            // Same steps as the key variant, with the touch field name, touch class name and touch
            // handler.
            Field targetField = classs.getDeclaredField(targetFieldName);
            InvocationHandler handler = new TouchEventInvocationHandler();
            //获取动态代理对象实例
            Class inj = classLoader.loadClass("com.lordalia.ysdk.DispatchTouchEventInterceptorImpl");
            Object target = Proxy.newProxyInstance(classLoader,inj.getInterfaces(),handler);
            //将代理对象注入到activity的拦截器字段
            targetField.setAccessible(true);
            targetField.set(activity,target);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }
}
