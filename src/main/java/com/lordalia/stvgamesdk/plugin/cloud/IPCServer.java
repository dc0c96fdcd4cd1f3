/*
 * Routes string messages between the game and the cloud-gaming channel named by
 * CloudUtil.getChannelName, using a vendor message SDK or, as the last choice, the TCP client.
 * init picks and sets up one SDK by that name, then receiveMessage attaches the remaining receive
 * handlers; every receive path hands its payload to the single OnMessageListener. sendMessage
 * picks a transport by checking the environments in a fixed order. In the Ali environment,
 * loginRun resends an init message every second until a reply containing stream_dat_init sets
 * channelSuccess, and only then sends the stored login message.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.alibaba.cloudgame.RemoteData;
import com.cloudgame.lpmessage.LPMessageHandler;
import com.cloudgame.lpmessage.LPMessageInfo;
import com.cloudgame.lpmessage.LPMessageSDK;
import com.cloudgame.lpmessage.LPSendListener;
import com.cloudplay.messagesdk.MessageHandler;
import com.cloudplay.messagesdk.MessageSDK;
import com.cloudplay.messagesdk.SendListener;
import com.cloudplay.messagesdk.entity.MessageInfo;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.YTSCloudMsgManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import org.json.JSONObject;

public class IPCServer {
    private static final String TAG = "IPCServer";
    private static IPCServer instance;
    RemoteData remoteData;
    private LPMessageSDK lpMessageSDK;
    private YTSCloudMsgManager ytsCloudMsgManager;
    /**
     * Only the Ali receive listener sets this, when an incoming JSON payload has a stream_dat_init
     * key; once it is true, loginRun delivers the login message and stops retrying.
     */
    private boolean channelSuccess = false;
    private String loginEventMsg;
    private OnMessageListener onMessageListener;
    /**
     * A Handler built with the no-argument constructor, so it uses the looper of the thread that
     * first calls getInstance; it is set to null after the login message goes out, which makes
     * sendLoginMessageByAli send directly from then on.
     */
    private CloudHandler mHandler = new CloudHandler();
    // 每秒重发初始化消息，通道建立后发送登录消息并停止重试
    private final Runnable loginRun = new Runnable() {
        @Override
        public void run() {
            try {
                // A return here still runs the finally block, so a run that finds channelSuccess
                // already true delivers the login message there.
                if (mHandler == null || loginRun == null || channelSuccess) {
                    return;
                }
                // The next retry is posted before sending, so an exception from sendMessage is
                // only logged and the one-second retries keep going.
                mHandler.postDelayed(loginRun, 1000);

                // With remoteData still null, isAliCloudEnv is false and this builds
                // {cloud_dat_init:false}.
                String message = "{cloud_dat_init:" + isAliCloudEnv() + "}";
                sendMessage(message);
            } catch (Exception e) {
                LOG.e(TAG, "cloud loginRun error: " + e.getMessage());
            } finally {
                // Sends the login message, cancels any retry that is still pending and drops the
                // handler.
                if (channelSuccess) {
                    sendMessage(loginEventMsg);
                    mHandler.removeCallbacks(loginRun);
                    mHandler = null;
                }
            }
        }
    };

    private IPCServer() {

    }

    /**
     * Creates the instance on the first call, without locking, and returns that same instance
     * afterwards.
     */
    public static IPCServer getInstance() {
        if (instance == null) {
            instance = new IPCServer();
        }
        return instance;
    }

    /**
     * Names are compared ignoring case; an unmatched name sets up no SDK, but receiveMessage still
     * runs. init must run before receiveMessage because the Huawei branch there uses the
     * ytsCloudMsgManager created here.
     */
    public void init() {
        LOG.d("gxl", "init: 开始初始化 channelName " + CloudUtil.getChannelName(Launcher.activity));
        if (CloudUtil.getChannelName(Launcher.activity).equalsIgnoreCase("haimayun_cloud")) {
            getMessageInstance();
        } else if (CloudUtil.getChannelName(Launcher.activity).equalsIgnoreCase("huaweiyun_cloud")) {
            LOG.d("gxl", "init: 开始初始化 ");
            getYTSCloudMsgManager();
        } else if (CloudUtil.getChannelName(Launcher.activity).equalsIgnoreCase("aliyun_cloud")) {
            registerAliYunClientListener();
        } else if (CloudUtil.getChannelName(Launcher.activity).equalsIgnoreCase("yuntian_cloud")) {
            registerYunTianListener();
        }
        receiveMessage();
    }

    private void getYTSCloudMsgManager() {
        ytsCloudMsgManager = YTSCloudMsgManager.getYTSCloudManager();
        ytsCloudMsgManager.setContext(Launcher.activity);
        ytsCloudMsgManager.start();

    }

    /**
     * Every send and every isCloudEnv check calls this again instead of keeping a field; with no
     * activity the SDK is requested with an empty package name.
     */
    private MessageSDK getMessageInstance() {
        String APP_PACK_NAME = "";
        if (Launcher.activity != null) {
            APP_PACK_NAME = Launcher.activity.getPackageName();
        }
         LOG.i(TAG, "messageSDK:" + APP_PACK_NAME);
        MessageSDK messageSDK = MessageSDK.getInstance(APP_PACK_NAME, "YOUR_MESSAGE_SDK_APP_KEY");
        messageSDK.setDebug(true);
        return messageSDK;
    }

    public void sendMessage(String msg, final OnSendListener listener) {
        sendMessage(msg);
    }

    /**
     * Payloads arrive through lpMessageSDK and are dropped when no OnMessageListener has been set.
     */
    private void registerYunTianListener() {
        lpMessageSDK = LPMessageSDK.getInstance(Launcher.activity, Launcher.activity.getPackageName());
        lpMessageSDK.lpSetMessageHandler(new LPMessageHandler() {
            @Override
            public void onReceiveMessage(LPMessageInfo messageInfo) {
                String payload = messageInfo.getPayload();
                LOG.d(TAG, "onReceiveMessage, mid=" + messageInfo.getMid() + ", payload=" + payload);
                if (onMessageListener != null) {
                    LOG.d(TAG, "receive: " + payload);
                    onMessageListener.onReceiveMsg(payload);
                }
            }
        });
    }


    /**
     * RemoteData is always created and the init message always sent, but the receive listener is
     * attached only when isAliCloudEnv is true, so outside that environment nothing is received
     * here.
     */
    private void registerAliYunClientListener() {
        remoteData = new RemoteData(Launcher.activity);
        boolean aliCloudEnv = isAliCloudEnv();
        LOG.d(TAG, "registerAliYunClientListener" + aliCloudEnv);
        if (aliCloudEnv) {
            remoteData.setRemoteDataListener(new RemoteData.RemoteDataListener() {
                @Override
                public void onRemoteData(byte[] data) {
                    // Flag 0 is Base64.DEFAULT; the bytes become a String in the platform default
                    // charset.
                    final String message = new String(Base64.decode(data, 0));
                    com.lordalia.pay.virtual.utils.LOG.i(TAG, "aliyun_cloud recieve message -->" + message);
                    try {
                        JSONObject json = new JSONObject(message);
                        // Only the presence of the key matters, not its value; payloads that are
                        // not JSON are logged and still forwarded below.
                        if (json.has("stream_dat_init")) {
                            channelSuccess = true;
                        }
                    } catch (Exception e) {
                        LOG.e(TAG, "receive convert error: " + message);
                    }
                    if (onMessageListener != null) {
                        LOG.d(TAG, "receive: " + message);
                        onMessageListener.onReceiveMsg(message);
                    }
                }
            });
        }
        String message = "{cloud_dat_init:" + isAliCloudEnv() + "}";
        remoteData.sendRemoteData(Base64.encode(message.getBytes(), 0));
    }

    /**
     * A null message stores null and sends nothing. In the Ali cloud environment, while the handler
     * exists, the message waits for the channel in loginRun; otherwise it is sent immediately.
     */
    public void sendLoginMessageByAli(String msg) {
        loginEventMsg = msg;
        if (loginEventMsg == null) {
            return;
        }
        // Uses the retry loop only while the handler still exists; after the first successful
        // login, later calls go straight to sendMessage.
        if (mHandler != null && isAliCloudEnv()) {
            mHandler.post(loginRun);
        } else {
            sendMessage(msg);
        }
    }

    /**
     * The first matching branch wins: message SDK cloud, then Ali, then YunTian only while the TCP
     * client is disconnected, otherwise TCP. For example, on the yuntian_cloud channel with TCP
     * connected, the message goes over TCP.
     */
    public void sendMessage(String msg) {
        if (isCloudEnv()) {
            LOG.i(TAG, "send message by messageSDK:" + msg);
            getMessageInstance().sendMessage(msg, new SendListener() {
                @Override
                public void sendResult(boolean result, String s) {
                    LOG.i(TAG, "send message result:" + result + " s:" + s);
                }
            });

        } else if (isAliCloudEnv()) {
            LOG.i(TAG, "send message by RemoteData: aliyun_cloud" + msg);
            remoteData.sendRemoteData(Base64.encode(msg.getBytes(), 0));

        } else if (isYunTianCloud() && !TCPClient.getInstance().isConnected()) {
            LOG.i(TAG, "send message by RemoteData: isYunTian_cloud" + msg);
            lpMessageSDK.lpSendMessage(msg, new LPSendListener() {
                @Override
                public void onResult(boolean result, String s) {
                    LOG.i(TAG, "lpSendMessage result:" + result + " s:" + s);
                }
            });
        } else {
            LOG.i(TAG, "send message by OkSocket:" + msg);
            TCPClient.getInstance().send(msg.getBytes());
        }


    }

    /**
     * Registers Huawei and message-SDK handlers independently, so both can be set if both checks
     * pass.
     */
    public void receiveMessage() {
        if (isHuaWeiCloud()) {
            ytsCloudMsgManager.setReceiveOnclickListener(new YTSCloudMsgManager.ReceiveOnclickListener() {
                @Override
                public void receive(final String msg) {
                    LOG.i(TAG, "onReceiveMessage:" + msg);
                    if (onMessageListener != null) {
                        LOG.d("gxl", "receive: " + msg);
                        onMessageListener.onReceiveMsg(msg);
                    }
                }

                @Override
                public void servicesSuccess(String msg) {
                    LOG.i("gxl", " servicesSuccess: 服务连接状态：" + msg);
                }

                @Override
                public void serviceFail(String msg) {
                    LOG.i(TAG, " serviceFail: " + msg);
                }
            });
        }
        if (isCloudEnv()) {
            LOG.i(TAG, "receive message by messageSDK");
            getMessageInstance().setMessageHandler(new MessageHandler() {
                @Override
                public void onReceiveMessage(MessageInfo message) {
                    LOG.i(TAG, "onReceiveMessage:" + message.getPayload());
                    if (onMessageListener != null) {
                        onMessageListener.onReceiveMsg(message.getPayload());
                    }
                }
            });
        }
    }

    /**
     * Builds or gets the message SDK on each call, which also writes a log line each time.
     */
    private boolean isCloudEnv() {
        return getMessageInstance().isRunningCloud();
    }

    /**
     * Returns false until registerAliYunClientListener has created remoteData, so the Ali paths
     * are skipped on other channels.
     */
    private boolean isAliCloudEnv() {
        return remoteData != null && remoteData.isJalriVioEnv();
    }

    /**
     * Needs both the created SDK and the matching channel name, so this is false before init runs.
     */
    private boolean isYunTianCloud() {
        return lpMessageSDK != null && CloudUtil.getChannelName(Launcher.activity).equalsIgnoreCase("yuntian_cloud");
    }

    private boolean isHuaWeiCloud() {
        return CloudUtil.getChannelName(Launcher.activity).equalsIgnoreCase("huaweiyun_cloud");

    }

    /**
     * Only one listener is kept; setting a new one replaces the old, and null stops delivery on
     * every channel.
     */
    public void setOnMessageListener(OnMessageListener onMessageListener) {
        this.onMessageListener = onMessageListener;
    }

    /**
     * Adds no message handling of its own; it only schedules loginRun.
     */
    private static class CloudHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    public interface OnMessageListener {
        void onReceiveMsg(String msg);
    }

    public interface OnSendListener {
        void sendResult(int code, String s);
    }

}
