/*
 * Installs a player listener on a video view that is read by reflection from a host activity, so
 * that the player's events reach that activity's own public methods. `invoke()` first resolves
 * every activity method and the private view field by name. Only then does it register a listener
 * whose callbacks call those methods on `Launcher.activity`. Message payloads are also handed to
 * an optional `OnHmCloudMessageCallback` before the activity sees them. `sendFileValue2Cloud`
 * pushes a string to the cloud through `PlayerViewManager`. `invoke()` needs `Launcher.activity`
 * to be set and to hold the view; otherwise the outer catch swallows the failure and no listener
 * is installed.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment;

import com.haima.hmcp.beans.Message;
import com.haima.hmcp.enums.ErrorType;
import com.haima.hmcp.enums.NetWorkState;
import com.haima.hmcp.listeners.HmcpPlayerListener;
import com.haima.hmcp.widgets.HmcpVideoView;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class InvokeProxyHandler {

    /**
     * `volatile` is what makes the double-checked locking in `getInstance` correct: without it,
     * another thread could see a non-null reference to an object that is not fully constructed.
     */
    private volatile static InvokeProxyHandler mInstance;
    /**
     * Set only by `invoke()`, and stays null if any reflective lookup there fails.
     */
    private HmcpVideoView videoView;
    /**
     * Read on each `onMessage`, so a callback registered after `invoke()` still takes effect.
     */
    private InvokeProxyHandler.OnHmCloudMessageCallback callback;

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static InvokeProxyHandler getInstance() {
        if (mInstance == null) {
            synchronized (InvokeProxyHandler.class) {
                if (mInstance == null) {
                    mInstance = new InvokeProxyHandler();
                }
            }
        }
        return mInstance;
    }

    private InvokeProxyHandler() {
    }

    // Forwards the video view's player callbacks to the host activity's methods via reflection
    public void invoke() {
        try {
            // If the class is absent, `ClassNotFoundException` jumps to the `Throwable` catch at
            // the end, and nothing is registered.
            Class clazz = Class.forName("com.lordalia.MainActivity");

            Field videoViewFiled;


            // `getMethod` finds only public methods whose parameter types match exactly. All
            // eleven lookups run before the listener is set, so one missing method aborts the
            // whole setup rather than leaving a partial listener.
            Method onMessage = clazz.getMethod("onMessage", Message.class);
            Method onSuccess = clazz.getMethod("onSuccess");
            Method onExitQueue = clazz.getMethod("onExitQueue");
            Method onError = clazz.getMethod("onError", ErrorType.class, String.class);
            Method onSceneChanged = clazz.getMethod("onSceneChanged", String.class);
            Method onNetworkChanged = clazz.getMethod("onNetworkChanged", NetWorkState.class);
            Method onPlayStatus = clazz.getMethod("onPlayStatus", int.class, long.class, String.class);
            Method HmcpPlayerStatusCallback = clazz.getMethod("HmcpPlayerStatusCallback", String.class);
            Method onPlayerError = clazz.getMethod("onPlayerError", String.class, String.class);
            Method onInputMessage = clazz.getMethod("onInputMessage", String.class);
            Method onInputDevice = clazz.getMethod("onInputDevice", int.class, int.class);

            // `getDeclaredField` finds the field at any access level, but only if it is declared
            // directly in this class; `setAccessible(true)` is needed to read it when it is
            // private.
            videoViewFiled = clazz.getDeclaredField("hmcpVideoView");
            videoViewFiled.setAccessible(true);
            // If `Launcher.activity` is null, `get` throws `NullPointerException`; if it is not an
            // instance of the looked-up class, it throws `IllegalArgumentException`. Either lands
            // in the outer catch.
            videoView = (HmcpVideoView) videoViewFiled.get(Launcher.activity);
            // Each callback reads `Launcher.activity` at call time, not at registration. Only
            // `IllegalAccessException` and `InvocationTargetException` are caught inside them, so
            // an `IllegalArgumentException` from `invoke` would propagate to the player.
            videoView.setHmcpPlayerListener(new HmcpPlayerListener() {
                @Override
                public void onSuccess() {
                    try {
                        // `InvocationTargetException` wraps whatever the activity method throws;
                        // it is printed and not rethrown, so the player always sees the callback
                        // return normally.
                        onSuccess.invoke(Launcher.activity);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onExitQueue() {
                    try {
                        onExitQueue.invoke(Launcher.activity);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMessage(Message msg) {
                    // Every message reaches the activity; the callback gets its payload only
                    // while one is registered.
                    if(callback != null){
                        // A null `msg` would throw here, before the activity is reached.
                        callback.onHmCloudMessage(msg.payload);
                    }
                    try {
                        onMessage.invoke(Launcher.activity, msg);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(ErrorType errorType, String errorMsg) {
                    try {
                        onError.invoke(Launcher.activity, errorType, errorMsg);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPermissionNotGranted(String err) {

                }

                @Override
                public void onSceneChanged(String type) {
                    try {
                        onSceneChanged.invoke(Launcher.activity, type);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNetworkChanged(NetWorkState type) {
                    try {
                        onNetworkChanged.invoke(Launcher.activity, type);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPlayStatus(int playStatus, long playTime, String dns) {

                    try {
                        // `playStatus` and `playTime` are boxed to `Integer` and `Long` for the
                        // varargs call, then unboxed to match the `int` and `long` parameters
                        // resolved above.
                        onPlayStatus.invoke(Launcher.activity, playStatus, playTime, dns);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void HmcpPlayerStatusCallback(String s) {
                    try {
                        HmcpPlayerStatusCallback.invoke(Launcher.activity, s);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPlayerError(String errorCode, String errorMsg) {
                    try {
                        onPlayerError.invoke(Launcher.activity, errorCode, errorMsg);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onInputMessage(String s) {

                    try {
                        onInputMessage.invoke(Launcher.activity, s);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onInputDevice(int i, int i1) {
                    try {
                        onInputDevice.invoke(Launcher.activity, i, i1);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void sendFileValue2Cloud(String fileValue) {
        // The returned sequence number is only written to the debug log; the send below does not
        // use it.
        final int cloudSdkType = MainPresenter.getInstance().getCloudSdkTypeSeq("");
        LOG.d("sjy", "发送本地备份文件到云端的结果 = " + cloudSdkType);
        // `fileValue` is handed over unchanged; the result of the send is not checked here.
        PlayerViewManager.getInstance().sendCloudMessage(fileValue);

    }

    /**
     * Receives only `Message.payload`, not the whole message.
     */
    public interface OnHmCloudMessageCallback{
        void onHmCloudMessage(String msg);
    }

    /**
     * Passing null turns off relaying of onMessage to the callback; the activity still gets it.
     */
    public void setOnHmCloudMessage(OnHmCloudMessageCallback callback){
        this.callback = callback;
    }

}
