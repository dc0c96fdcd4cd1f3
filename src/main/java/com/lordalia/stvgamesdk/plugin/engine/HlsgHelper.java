/*
 * Forwards messages to a game's native bridge by reflectively calling the static
 * tvBridgeCallToJs(String) on the class named in CLASSNAME. Unlike the Cocos helpers, it calls the
 * target directly on the caller's thread and resolves the method again on every send.
 */
package com.lordalia.stvgamesdk.plugin.engine;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HlsgHelper {
    private static HlsgHelper helper=new HlsgHelper();
    public static HlsgHelper getInstance(){
        return helper;
    }

    private static final String CLASSNAME="com.hoolai.sango2.MainJniHelper";
    private static final String METHODNAME="tvBridgeCallToJs";
    private static final String TAG="HlsgHelper";

    private HlsgHelper(){

    }

    /**
     * 发送消息
     */
    public void sendMessage(String name, String message) {
        try {
            // Only the message reaches the target; the name appears in this log line and nowhere
            // else.
            LOG.i(TAG,name+":"+message);
            Method helperMethod = getStaticMethod(CLASSNAME, METHODNAME, String.class);
            // Reflection failures are printed and not rethrown; an exception thrown by the target
            // arrives wrapped in InvocationTargetException.
            helperMethod.invoke(null,message);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }


    private Method getStaticMethod(String cln, String method, Class<?>... args)
            throws ClassNotFoundException, NoSuchMethodException {
        Class cls = Class.forName(cln);
        return cls.getMethod(method, args);
    }
}
