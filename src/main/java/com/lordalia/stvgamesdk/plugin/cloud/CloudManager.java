/*
 * Singleton that, in a cloud environment, receives JSON event messages and passes them on to the
 * host SDK. Messages come from a local IPC server and, when "ip_file.txt" exists on external
 * storage, from a TCP connection, and both listeners feed manageResult. manageResult parses each
 * message into ApiEventMsg and dispatches on the event name to Launcher callbacks,
 * SharedPreferences writes, file writes or PluginMessage helpers. The listeners are started once,
 * by the constructor, so init must be called before any message can be handled.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.FileBackupHelper;
import com.lordalia.stvgamesdk.plugin.cloud.comment.FileSyncManager;
import com.lordalia.stvgamesdk.plugin.framework.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.GameConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudManager {
    /**
     * volatile makes the double-checked locking in init publish a fully built instance to other
     * threads.
     */
    private volatile static CloudManager mInstance;
    private static final String TAG = "CloudManager";
    private String roleId = "";

    private CloudManager() {
        initCloudMessage();
    }

    /**
     * The unsynchronized check avoids locking once the instance exists, and the second check
     * inside the lock stops two threads from both constructing it and starting the listeners
     * twice.
     */
    public static CloudManager init() {
        if (mInstance == null) {
            synchronized (CloudManager.class) {
                if (mInstance == null) {
                    mInstance = new CloudManager();
                }
            }
        }
        return mInstance;
    }

    private void initCloudMessage() {
        // Outside cloud mode nothing is started, so no message is ever handled.
        if (CloudUtil.isCloud()) {
            IPCServer.getInstance().init();//启动本地常服
            IPCServer.getInstance().setOnMessageListener(new IPCServer.OnMessageListener() {//本地常服接收广播消息
                @Override
                public void onReceiveMsg(String jsonStr) {
                    manageResult(jsonStr);
                }
            });
            // The file only acts as a switch for the TCP link; its contents are not read here.
            if (new File(Environment.getExternalStorageDirectory().getPath() + "/ip_file.txt").exists()) {
                TCPClient.getInstance().setReceivedCallback(new OnReceiveMsgListener() {//本地TCP长连接接收远程推送的消息
                    @Override
                    public void onReceiveMsg(String msg) {
                        LOG.i(TAG, "msg:" + msg);
                        manageResult(msg);
                    }
                });
                TCPClient.getInstance().connect();
            }
            FileBackupHelper.getInstance().init();
        }
    }

    @SuppressLint("CommitPrefEdits")
    private void manageResult(String jsonStr) {
        try {
            LOG.i(TAG, "1");
            ApiEventMsg eventMsg = GsonUtil.getInstance().json2Model(jsonStr, ApiEventMsg.class);
            LOG.i(TAG, "2");
            if (("login").equals(eventMsg.getEvent())) {
                LOG.i(TAG, "3");
                Map<String, Object> dto = eventMsg.getValue();
                // All five login fields are required, and a missing numeric field throws
                // NumberFormatException before loginCompleted is called.
                int loginType = Integer.valueOf((String) dto.get("loginType"));
                String userName = (String) dto.get("userName");
                String accessToken = (String) dto.get("accessToken");
                int vMacNum = Integer.valueOf((String) dto.get("vMacNum"));
                int uuidInt = Integer.valueOf((String) dto.get("uuidInt"));
                LOG.i(TAG, "4");
                Launcher.getInstance().getSdkInterface().loginCompleted(loginType, userName, accessToken, vMacNum, uuidInt);
                LOG.i(TAG, "5");
            } else if (("paySuccess").equals(eventMsg.getEvent())) {
                LOG.i(TAG, "paySuccess:" + eventMsg.getValue());
                String orderCode = (String) eventMsg.getValue().get("orderCode");
                // Success is reported with code 0 and the order code passed in the message slot.
                Launcher.getInstance().payCallBackToHost(0, 0, orderCode);
            } else if (("payFailure").equals(eventMsg.getEvent())) {
                LOG.i(TAG, "payFailure:" + eventMsg.getValue());
                Map<String, Object> dto = eventMsg.getValue();
                String errorCode = (String) dto.get("code");
                String errorMsg = (String) dto.get("message");
                // The payload's "code" must be numeric, or the failure callback is never sent.
                Launcher.getInstance().payCallBackToHost(0, Integer.valueOf(errorCode), errorMsg);
            } else if (("logoutSuccess").equals(eventMsg.getEvent())) {
                Launcher.getInstance().onExit();
            } else if (("logoutFailure").equals(eventMsg.getEvent())) {
                // Shows "logout failed" to the user; nothing else happens.
                Toast.makeText(Launcher.activity, "注销失败", Toast.LENGTH_SHORT).show();
            } else if (("transmitFile").equals(eventMsg.getEvent())) {
                Map<String, Object> dto = eventMsg.getValue();
                // With isSp "true", one key is written into the preferences file named by "name".
                // valueType, matched ignoring case, picks the typed put, and any unknown type is
                // stored as a string. A value that fails to parse for int, float or long throws,
                // and nothing is written.
                if (Boolean.parseBoolean((String) dto.get("isSp"))) {
                    String sharedName = (String) dto.get("name");
                    String key = (String) dto.get("key");
                    String content = (String) dto.get("value");
                    String type = (String) dto.get("valueType");
                    SharedPreferences.Editor editor = Launcher.activity.getSharedPreferences(sharedName, Context.MODE_PRIVATE).edit();
                    if ("boolean".equalsIgnoreCase(type)) {
                        editor.putBoolean(key, Boolean.parseBoolean(content));
                    } else if ("String".equalsIgnoreCase(type)) {
                        editor.putString(key, content);
                    } else if ("int".equalsIgnoreCase(type)) {
                        editor.putInt(key, Integer.parseInt(content));
                    } else if ("float".equalsIgnoreCase(type)) {
                        editor.putFloat(key, Float.parseFloat(content));
                    } else if ("long".equalsIgnoreCase(type)) {
                        editor.putLong(key, Long.parseLong(content));
                    } else {
                        editor.putString(key, content);
                    }
                    editor.apply();
                } else {
                    // Otherwise the Base64 "value" is decoded into the file at "fullPath",
                    // overwriting it (append is false). base64ToFile creates any missing parent
                    // directories.
                    String fullPath = (String) dto.get("fullPath");
                    String content = (String) dto.get("value");
                    LOG.i("sjy", "print role id = " + roleId);
                    File file = new File(fullPath);
                    String fileName = file.getName();
                    file = new File(file.getParent(), fileName);
                    FileUtil.base64ToFile(file.getParent(), content, fileName, false);
                }
            } else if (("transmitBigFile").equals(eventMsg.getEvent())) {
                // Large files go through FileSyncManager, and getCloudFile maps each received path
                // to its local destination.
                FileSyncManager.getInstance().receiveBase64File(eventMsg.getValue(), new FileSyncManager.ReceiveHandle() {
                    @Override
                    public String destFile(String fullPath) {
                        return FileSyncManager.getInstance().getCloudFile(fullPath);
                    }
                });
            } else if ("pushDeviceType".equalsIgnoreCase(eventMsg.getEvent())) {
                LOG.i("sjy", "" + eventMsg.getValue());
                Map<String, Object> dto = eventMsg.getValue();
                if (dto != null) {
                    String type = (String) dto.get("deviceType");
                    // Only "tv", in any case, counts as a TV device; any other value, or none,
                    // reports false.
                    if ("tv".equalsIgnoreCase(type)) {
                        PluginMessage.onDeviceTypeMessage(true);
                    } else {
                        PluginMessage.onDeviceTypeMessage(false);
                    }
                }
            } else if ("gamePackageCode".equalsIgnoreCase(eventMsg.getEvent())) {
                // An empty or missing code is ignored; otherwise the host receives
                // {"gamePackageCode": code} as a JSON string.
                String packageCode = (String) eventMsg.getValue().get("code");
                if (!TextUtils.isEmpty(packageCode)) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("gamePackageCode", packageCode);
                        Launcher.getInstance().onPluginMessage(object.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if ("gameChannelInfo".equalsIgnoreCase(eventMsg.getEvent())) {
                LOG.i("sjy", "" + eventMsg.getValue());
                Map<String, Object> dto = eventMsg.getValue();
                if (dto != null) {
                    PluginMessage.onGameModuleCloseMessage((String) dto.get("appId"), (String) dto.get("appChannel"), (String) dto.get("gameClosedModule"));
                }
            } else if ("gameInfo".equalsIgnoreCase(eventMsg.getEvent())) {
                LOG.i("sjy", "" + eventMsg.getValue());
                Map<String, Object> dto = eventMsg.getValue();
                if (dto != null) {
                    String channel = (String) dto.get("channel");
                    if (!TextUtils.isEmpty(channel)) {
                        // A record-count query is made only when a non-empty channel is sent.
                        GameConfigManager.getInstance().queryRecordNum(channel);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveRoleId(String roleId) {
        // The role id is only stored here; in this class it is read only by the log line in
        // transmitFile.
        this.roleId = roleId;
    }

    public String getRoleId() {
        return roleId;
    }
}
