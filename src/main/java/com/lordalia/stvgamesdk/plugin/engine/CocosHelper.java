/*
 * Delivers named messages to a Cocos2d-x JavaScript layer through reflection, so it runs even when
 * the engine classes are absent. The constructor looks up Cocos2dxHelper.runOnGLThread once.
 * sendMessage wraps each message in a MessageRunable and passes it to that method. The runnable
 * later calls send on the GL thread, which looks up evalString and runs a postEvent call built
 * from the escaped name and message. If the engine classes are missing, helperMethod stays null
 * and sendMessage returns without doing anything.
 */
package com.lordalia.stvgamesdk.plugin.engine;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@SuppressWarnings("rawtypes")
public class CocosHelper {
    private static final String COCOS2DX_HELPER = "org.cocos2dx.lib.Cocos2dxHelper";
    private static final String COCOS2DX_JAVA_BRIDGE = "org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge";
    private static final String TAG = "CocosHelper";
    /**
     * Created eagerly when the class initializes, so the reflective lookup in the constructor
     * happens once.
     */
    private static CocosHelper cocosHelper = new CocosHelper();
    /**
     * Null when the helper class or method was not found; sendMessage checks it before each
     * dispatch.
     */
    private Method helperMethod;

    public static CocosHelper getInstance() {
        return cocosHelper;
    }

    private CocosHelper() {
        try {
            // Any failure here, including a missing class, is swallowed, so construction never
            // throws.
            helperMethod = getStaticMethod(COCOS2DX_HELPER, "runOnGLThread", Runnable.class);
            LOG.i(TAG, "helperMethod:" + helperMethod);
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
            // The target is a static method, so the receiver is null; the runnable is queued for
            // the GL thread rather than run here.
            helperMethod.invoke(null, runable);
        } catch (Throwable e) {

        }
    }

    private boolean send(String name, String message) throws NoSuchMethodException,
            ClassNotFoundException, InvocationTargetException, IllegalAccessException {
        boolean success = false;
        // Resolved on every call rather than cached like helperMethod.
        Method cocos2DxJavascriptJavaBridge = getStaticMethod(COCOS2DX_JAVA_BRIDGE,
                "evalString", String.class);
        // With name a'b and message x, the command becomes
        // TVEventMgr.Instance().postEvent('a\'b','x' ).
        String command="TVEventMgr.Instance().postEvent('" + escapeJs(name) + "','" + escapeJs(message) + "' )";
        LOG.i(TAG,"command:"+message);
        cocos2DxJavascriptJavaBridge.invoke(null, command);
        success = true;
        return success;
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        if (value == null)
            return null;
        // Backslashes are doubled first so the backslashes added before quotes are not doubled
        // again; for example it\'s becomes it\\\'s.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    private Method getStaticMethod(String cln, String method, Class<?>... args)
            throws ClassNotFoundException, NoSuchMethodException {
        Class cls = Class.forName(cln);
        return cls.getMethod(method, args);
    }

    /**
     * A non-static inner class, so run can call the outer instance's send.
     */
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
                boolean send = send(mName, mMessage);
                LOG.i(TAG, "send:" + send);
            } catch (Throwable e) {
                // Bridge exceptions are printed here and not rethrown, so a failed message does
                // not escape run.
                e.printStackTrace();
            }

        }

    }

}
