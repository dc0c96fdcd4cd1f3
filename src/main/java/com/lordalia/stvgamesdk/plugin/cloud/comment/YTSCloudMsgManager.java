/*
 * Binds to a service in another app package and relays string commands to it as bytes through the
 * AIDL `ICloudAppCommunication` interface. Incoming bytes are decoded to text and passed to a
 * single `ReceiveOnclickListener`. When `sendMessage` is called before the service is connected,
 * the command is kept as a pending `MsgRunnable` and a bind starts. `onServiceConnected` then
 * registers the receive listener and only after that sends the pending command. `setContext` must
 * be called before the first `start` or `sendMessage` that needs to bind.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.cloudapp.ICloudAppCommunication;
import com.android.cloudapp.ICloudAppListener;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

public class YTSCloudMsgManager {

    private static final String TAG = "gxl";
    /**
     * Created on the first `getYTSCloudManager` call and reused afterward.
     */
    private static YTSCloudMsgManager cloudManager;
    /**
     * Non-null only between `onServiceConnected` and `onServiceDisconnected`, and `sendMessage`
     * uses that to decide whether to send now or bind first.
     */
    private ICloudAppCommunication iCloudAppCommunication;
    private ReceiveOnclickListener mListener;
    private Context mContext;
    /**
     * Holds at most one pending command. Two `sendMessage` calls before connecting overwrite it,
     * so only the second command is sent.
     */
    private MsgRunnable msgRunnable;

    /**
     * 通信服务链接
     **/
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LOG.d(TAG, "onServiceConnected: 服务连接成功");
            iCloudAppCommunication = ICloudAppCommunication.Stub.asInterface(service);
            if (mListener != null) {
                mListener.servicesSuccess("成功");
            }
            receive();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LOG.d(TAG, "onServiceDisconnected: 服务断开连接");
            // Clearing the proxy makes the next `sendMessage` queue its command and bind again.
            iCloudAppCommunication = null;
            if (mListener != null) {
                mListener.serviceFail("服务断开连接");
            }
        }
    };


    public static YTSCloudMsgManager getYTSCloudManager() {
        if (cloudManager == null) {
            cloudManager = new YTSCloudMsgManager();
        }
        return cloudManager;
    }

    /**
     * 设置上下文
     *
     * @param mContext
     */
    public void setContext(Context mContext) {
        this.mContext = mContext;
    }


    public void start() {
        LOG.d(TAG, "start: 开始连接服务");
        Intent intent = new Intent();
        intent.setAction("CloudAppService");
        intent.setPackage("com.android.cloudapp");
        // The intent is made explicit by action plus package. `BIND_AUTO_CREATE` creates the
        // service if it is not running. A null `mContext` throws `NullPointerException` here.
        mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 发送；服务未连接时先连接，连接后再发送
     *
     * @param cmd
     */
    public void sendMessage(String cmd) {
        // Example: `sendMessage("a")` while disconnected stores `"a"` and calls `start()`; once
        // the service connects, `receive()` sends `"a"`.
        if (iCloudAppCommunication == null) {
            msgRunnable = new MsgRunnable(cmd);
            start();
        } else {
            send(cmd);
        }
    }

    //接收方法
    public void receive() {
        try {
            //注册监听器
            iCloudAppCommunication.setOnCloudAppRecvDataListener(new ICloudAppListener.Stub() {
                @Override
                public void onCloudAppRecvData(byte[] bytes) throws RemoteException {
                    String data = bytesToString(bytes);
                    if (mListener != null) {
                        mListener.receive(data);
                    }
                }
            });
            // Sent only after the receive listener is registered and then cleared so it goes out
            // once. If registration throws `RemoteException`, the command stays pending.
            if (msgRunnable != null) {
                msgRunnable.run();
                msgRunnable = null;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    public interface ReceiveOnclickListener {
        void receive(String msg); //收到云手机返回的数据

        void serviceFail(String msg);// 服务断开连接

        void servicesSuccess(String msg); //服务连接成功
    }


    /**
     * byte[]转字符串
     *
     * @param data 要转换的byte[]
     * @return 转换之后的字符串
     */
    public String bytesToString(byte[] data) {
        try {
            // Decodes with the platform default charset, UTF-8 on Android. A null array throws and
            // is turned into a null return.
            return new String(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 字符串转byte[]
     *
     * @param str 要转换的字符串
     * @return 转换之后的byte[]
     */
    public byte[] stringToBytes(String str) {
        try {
            // A null `str` throws here and returns null, which is then passed on to
            // `sendCloudAppData`.
            return str.getBytes();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 发送
     *
     * @param cmd
     */
    private void send(String cmd) {
        try {
            // A `RemoteException` is only printed; the command is not retried or re-queued.
            iCloudAppCommunication.sendCloudAppData(stringToBytes(cmd));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    public void setReceiveOnclickListener(ReceiveOnclickListener listener) {
        mListener = listener;
    }

    /**
     * An inner class, so `run()` calls the outer `send` and uses whatever proxy is current at that
     * moment.
     */
    private class MsgRunnable implements Runnable {

        private String mMessage;

        public MsgRunnable(String message) {
            mMessage = message;
        }

        @Override
        public void run() {
            send(mMessage);
        }
    }
}
