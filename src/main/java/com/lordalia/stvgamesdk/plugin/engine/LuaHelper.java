/*
 * Delivers messages to a Cocos2d-x Lua layer by calling the global Lua function whose name is
 * passed in, with the message as its string argument. The constructor resolves
 * Cocos2dxHelper.runOnGLThread once, and sendMessage queues a MessageRunable through it. On the GL
 * thread, the runnable calls send, which resolves
 * Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString and invokes it. When the engine classes
 * are missing, helperMethod stays null and sendMessage does nothing.
 */
package com.lordalia.stvgamesdk.plugin.engine;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@SuppressWarnings("rawtypes")
public class LuaHelper {
    private static final String COCOS2DX_HELPER = "org.cocos2dx.lib.Cocos2dxHelper";
    private static final String COCOS2DX_JAVA_BRIDGE = "org.cocos2dx.lib.Cocos2dxLuaJavaBridge";
    private static final String TAG = "LuaHelper";
    private static LuaHelper luaHelper = new LuaHelper();
    /**
     * Stays null if the lookup in the constructor failed.
     */
    private Method helperMethod;

    public static LuaHelper getInstance() {
        return luaHelper;
    }

    private LuaHelper() {
        try {
            helperMethod = getStaticMethod(COCOS2DX_HELPER, "runOnGLThread", Runnable.class);
        } catch (Throwable e) {
        }
    }

    /**
     * 发送消息
     */
    public void sendMessage(String name, String message) {
        try {
            if (helperMethod == null)
                return;
            MessageRunable runable = new MessageRunable(name, message);
            helperMethod.invoke(null, runable);
            // Logged once the runnable is queued, which can be before the Lua call has run.
            LOG.i(TAG, "sendMessage: run onGLThread");
        } catch (Throwable e) {

        }
    }

    private boolean send(String name, String message) throws NoSuchMethodException,
            ClassNotFoundException, InvocationTargetException, IllegalAccessException {
        boolean success = false;
        // The first argument names the Lua global function; GameEngine passes NativeAndroidMessage
        // here.
        Method cocos2DxLuaJavaBridge = getStaticMethod(COCOS2DX_JAVA_BRIDGE,
                "callLuaGlobalFunctionWithString", String.class, String.class);
        cocos2DxLuaJavaBridge.invoke(null, name, message);
        success = true;
        LOG.i(TAG, "send: message "+message);

        return success;
    }

    private Method getStaticMethod(String cln, String method, Class<?>... args)
            throws ClassNotFoundException, NoSuchMethodException {
        Class cls = Class.forName(cln);
        return cls.getMethod(method, args);
    }

    private class MessageRunable implements Runnable {

        private String mName;
        private String mMessage;

        public MessageRunable(String messageName, String messageData) {
            this.mName = messageName;
            this.mMessage = messageData;
        }

        @Override
        public void run() {
            try {
                // Errors are dropped silently here, while the JavaScript helper prints its stack
                // traces.
                boolean send = send(mName, mMessage);
                LOG.i(TAG, "send:" + send);
            } catch (Throwable e) {
            }

        }

    }

}
