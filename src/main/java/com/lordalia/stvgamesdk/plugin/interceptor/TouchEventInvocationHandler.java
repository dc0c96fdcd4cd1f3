/*
 * Serves as either a reflective proxy handler or a direct touch hook; both paths end in
 * dispatchTouchEvent.
 */
package com.lordalia.stvgamesdk.plugin.interceptor;

import android.view.MotionEvent;

import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Sees every touch event before the game does. A finger lifting off the screen tells the game the
 * player uses touch (phone mode), and in the stream app any touch counts as activity for the idle
 * timer. Touches are never consumed here.
 */
public class TouchEventInvocationHandler implements InvocationHandler {

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Whatever method the proxy receives, its first argument is used if it is a MotionEvent;
        // any other call returns false.
        MotionEvent event = args != null && args.length > 0 && args[0] instanceof MotionEvent
                ? (MotionEvent) args[0] : null;
        return dispatchTouchEvent(event);
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        // The timer reset needs both the stream app and a loaded config, and runs for every
        // action, not only taps.
        if (CloudUtil.isStreamApp() && DatConfigManager.getInstance().isInitSuccess()) {
            MainPresenter.getInstance().resetTimer();
        }
        // getAction must equal ACTION_UP exactly, so only the last finger of a gesture counts:
        // lifting one of two fingers yields ACTION_POINTER_UP and is skipped.
        if (event.getAction() == MotionEvent.ACTION_UP
                && event.getToolType(event.getActionIndex()) == MotionEvent.TOOL_TYPE_FINGER) {
            PluginMessage.onDeviceTypeMessage(PluginMessage.OPTION_PHONE);
        }
        return false;
    }
}
