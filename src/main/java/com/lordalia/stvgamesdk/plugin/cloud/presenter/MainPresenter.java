/*
 * Drives one cloud play session as a main-thread state machine held in a process-wide singleton.
 * Login leads to getServerNumV3, whose backend answer either assigns a server (onServerAssigned
 * sends a play message towards PlayerViewManager) or queues the user, in which case queuePoll asks
 * again every five seconds while the queueing flag stays set. Player windows then report back
 * through onMessageReceive: the first stream-start report starts the one-second idle timer and
 * restores saved files, and errors and exit messages run onPlayStop. A self-reposting heartbeat,
 * the reused tips dialog with its full-package download, and per-account VIP-expiry preferences
 * run alongside and share the same Handler.
 */
package com.lordalia.stvgamesdk.plugin.cloud.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.AvailableTime;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.cloud.ApiEventMsg;
import com.lordalia.stvgamesdk.plugin.cloud.DefaultResolituon;
import com.lordalia.stvgamesdk.plugin.cloud.FileUtil;
import com.lordalia.stvgamesdk.plugin.cloud.MQTTHelper;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.DownloadManager;
import com.lordalia.stvgamesdk.plugin.cloud.comment.FileSyncManager;
import com.lordalia.stvgamesdk.plugin.cloud.comment.InvokeProxyHandler;
import com.lordalia.stvgamesdk.plugin.cloud.comment.TIPS_TYPE;
import com.lordalia.stvgamesdk.plugin.cloud.comment.ThreadUtils;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.LoginInfo4Cloud;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.QueueDialog;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.TipsDialog;
import com.lordalia.stvgamesdk.plugin.cloud.listener.DownloadStateListener;
import com.lordalia.stvgamesdk.plugin.manager.GameCenterManager;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.RequestDownloadBean;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.windows.CloudVipHintDialog;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs a cloud session of the stream app: after login it checks the playable time, asks the
 * backend for a cloud server (queueing with QueueDialog while none is free), starts the player
 * window of the cloud SDK the server picked and follows what the windows report.
 * <p>
 * Messages are bundles with an int "type":
 * <ul>
 * <li>from the player windows ({@link #onMessageReceive(Bundle)}): 4128 queue entered, 4129 queue
 * info ("queueInfo"), 4130 play error, 4131 stream started (first frame), 4102 idle warning of
 * the SDK, 12288 SDK status, 12291 raw cloud message, 16384 player error;</li>
 * <li>to the host side ({@link #sendMsg2Host}), handled by PlayerViewManager.onBusinessMessage:
 * 4113 switch resolution ("index"), 4114 stop, 4115 exit, 4116 play ("packageName"), 12290
 * exit.</li>
 * </ul>
 * The backend's server answer is {"code":200,"data":{"status":1,"queueNum":"0","thirdId":"hmy",
 * "thirdAppId":"...","packName":"..."}}: status 1 means a server is assigned, 0 queueing.
 */
public class MainPresenter {
    private static final String TAG = "MainPresenter";

    public static final int MSG_SWITCH_RESOLUTION = 4113;
    public static final int MSG_STOP_GAME = 4114;
    public static final int MSG_EXIT = 4115;
    public static final int MSG_PLAY_GAME = 4116;
    public static final int MSG_IDLE_WARNING = 4102;
    public static final int MSG_QUEUE_ENTER = 4128;
    public static final int MSG_QUEUE_INFO = 4129;
    public static final int MSG_PLAY_ERROR = 4130;
    public static final int MSG_PLAY_START = 4131;
    public static final int MSG_SDK_STATUS = 12288;
    public static final int MSG_EXIT_CLOUD = 12290;
    public static final int MSG_CLOUD_MESSAGE = 12291;
    public static final int MSG_PLAYER_ERROR = 16384;

    /** Queue position is polled this often while waiting. */
    public static final long QUEUE_POLL_MS = 5000;
    /**
     * Heartbeat period: one minute between two runs of heartBeat.
     */
    public static final long HEART_BEAT_MS = 60 * 1000;
    /** Idle seconds before the warning and before the session ends; VIP users get longer. */
    public static final int IDLE_HINT_SECONDS = 9 * 60;
    public static final int IDLE_EXIT_SECONDS = 10 * 60;
    public static final int VIP_IDLE_HINT_SECONDS = 29 * 60;
    public static final int VIP_IDLE_EXIT_SECONDS = 30 * 60;

    /**
     * Prefix of the preference key. vipExpiredKey appends the cloud user name, so each account
     * keeps its own flag.
     */
    private static final String VIP_EXPIRED_KEY = "cloud_vip_expired_";

    /**
     * The field is volatile so the double-checked lock in getInstance never hands out a partly
     * built instance.
     */
    private static volatile MainPresenter instance;

    /**
     * The handler is bound to the main looper, so every runnable posted here runs on the UI
     * thread, where dialogs may be touched. This covers polls, heartbeats, re-dispatched messages
     * and download callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LoginInfo4Cloud loginInfo;
    /**
     * Never null. It is replaced only by a fresh object or by a parsed non-null config, so
     * getCloudSdkType can read thirdId without a check.
     */
    private CloudGameConfig cloudGameConfig = new CloudGameConfig();
    private PlayStatusListener playStatusListener;
    private QueueDialog queueDialog;
    private TipsDialog tipsDialog;
    private DownloadManager downloadManager;
    /**
     * True from the first stream-start report until the next onPlayStop. It guards onPlayStart and
     * onPlayStop so their side effects run once per stream.
     */
    private boolean streamPlaying;
    /**
     * Set while the backend keeps the user waiting. queuePoll checks it, so clearing it stops
     * polling even when a run is already posted.
     */
    private boolean queueing;
    /**
     * A value of 1 picks the VIP idle limits in onPlaySecond; any other value picks the normal
     * ones.
     */
    private int timeoutUserType;
    /**
     * Seconds since the last input. onPlaySecond advances it, and resetTimer and initPresenter
     * zero it.
     */
    private int idleSeconds;

    /**
     * One queue re-check. onQueue posts it and getServerNumV3 removes it first, so at most one is
     * pending.
     */
    private final Runnable queuePoll = new Runnable() {
        @Override
        public void run() {
            if (queueing) {
                getServerNumV3();
            }
        }
    };

    private final Runnable heartBeat = new Runnable() {
        @Override
        public void run() {
            sendHeartBeat();
            // The runnable reposts itself, so once started the heartbeat repeats every minute
            // until cancelHeartBeat removes it.
            handler.postDelayed(this, HEART_BEAT_MS);
        }
    };

    public interface PlayStatusListener {
        void onPlay();

        void onStop();
    }

    /**
     * The server the backend assigned: which cloud SDK ("hmy", "bdy", "aly", "yty"), its app id
     * on that platform and the package to play.
     */
    public static class CloudGameConfig {
        /**
         * Holds 1 when a server is assigned. parseServerNum leaves 0 when the field is missing,
         * which callers treat as queueing.
         */
        private int status;
        private String queueNum;
        private String thirdId;
        private String thirdAppId;
        private String packName;

        public int getStatus() {
            return status;
        }

        public String getQueueNum() {
            return queueNum;
        }

        public String getThirdId() {
            return thirdId;
        }

        public String getThirdAppId() {
            return thirdAppId;
        }

        public String getPackName() {
            return packName;
        }
    }

    private MainPresenter() {
    }

    /**
     * Double-checked locking. The unsynchronized first test keeps later calls lock-free. The
     * second test, inside the lock, stops two threads that both saw null from building two
     * instances.
     */
    public static MainPresenter getInstance() {
        if (instance == null) {
            synchronized (MainPresenter.class) {
                if (instance == null) {
                    instance = new MainPresenter();
                }
            }
        }
        return instance;
    }

    public static String getMqttAndroidId() {
        return MQTTHelper.getAndroidId();
    }

    /**
     * Resets the session and takes the account's default picture quality.
     */
    public void init() {
        initPresenter();
        // Only indexes 0 to 2 are accepted. Any other answer, or an error, keeps the current
        // Launcher.resolutionIndex.
        Api.getDefaultResolution(new JsonCallback<DefaultResolituon>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "getDefaultResolution error: " + e.getMessage());
            }

            @Override
            public void onResponse(DefaultResolituon response) {
                if (response != null && response.getResolution() >= 0 && response.getResolution() <= 2) {
                    Launcher.resolutionIndex = response.getResolution();
                }
            }
        });
    }

    /**
     * Clears what a previous session left (queue, timers, server) before a new login.
     */
    public void initPresenter() {
        queueing = false;
        // Removing the pending poll and stopping the timer keep a finished session's callbacks
        // from acting on the new one.
        handler.removeCallbacks(queuePoll);
        ThreadUtils.getInstance().stopTimer();
        idleSeconds = 0;
        cloudGameConfig = new CloudGameConfig();
    }

    // ------------------------------------------------------------------ login and session start

    public LoginInfo4Cloud getLoginInfo() {
        return loginInfo;
    }

    public void clearLoginInfo() {
        loginInfo = null;
    }

    /**
     * The local login is done: keep it for the cloud game's own login request, then start the
     * session once the account still has time to play.
     */
    public void onLoginComplete(LoginInfo4Cloud info) {
        info.setLoginStatus(0);
        loginInfo = info;
        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        if (userLogin != null) {
            // With a UserLogin present, the server request waits until availableTime runs the
            // callback. Without one, the request is sent at once and the heartbeat is started
            // here.
            userLogin.availableTime("1", new Runnable() {
                @Override
                public void run() {
                    getServerNumV3();
                }
            });
        } else {
            getServerNumV3();
            startHeartBeat();
        }
    }

    /**
     * Non-VIP time is used up (type 0 for this session, 1 for today): offer the VIP or leave.
     */
    public void onNonVipDepletion(AvailableTime availableTime, int type) {
        if (Launcher.activity == null) {
            return;
        }
        final CloudVipHintDialog dialog = new CloudVipHintDialog(Launcher.activity);
        dialog.setType(1);
        dialog.setBackPressQuit(true);
        dialog.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a successful purchase the hint closes and the server request is made
                // again, resuming the session flow.
                CloudVipManager.getInstance().openVipMall(-1, new CloudVipManager.OnVipChargeListener() {
                    @Override
                    public void onRechargeSuccess() {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        getServerNumV3();
                    }

                    @Override
                    public void onRechargeFailure(int code, String message) {
                        LOG.i(TAG, "recharge failed: " + code + " " + message);
                    }
                });
            }
        });
        dialog.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // MSG_EXIT goes through sendMsg2Host, which also stops local play and the
                // heartbeat.
                sendMsg2Host(MSG_EXIT);
            }
        });
        dialog.show();
        dialog.setBtn_left_text("开通会员");
        dialog.setBtn_right_text("退出游戏");
        // Session depletion (type 0) selects text 7; any other type selects text 8.
        dialog.setTimeMsgStringRes(availableTime, type == 0 ? 7 : 8);
        dialog.setNoVipHint(0);
    }

    public void startQueueRequest() {
        getServerNumV3();
    }

    /**
     * Asks the backend for a cloud server. While queueing the position is shown and polled;
     * once a server is assigned the player window of its SDK starts the game.
     */
    public void getServerNumV3() {
        // Dropping a pending poll first means a manual call and a queued poll never run side by
        // side.
        handler.removeCallbacks(queuePoll);
        // Without loginInfo the user name is sent empty. The account falls back to InitInfo's
        // cloud user name when the login gives none.
        String userName = loginInfo != null ? loginInfo.getUserName() : "";
        String xyAccount = loginInfo != null && !TextUtils.isEmpty(loginInfo.getXyAccount())
                ? loginInfo.getXyAccount() : InitInfo.getXyCloudUsername(Launcher.activity);
        Api.getServerNumV3(getMqttAndroidId(), String.valueOf(Launcher.mAppId), userName, Launcher.mChannel,
                xyAccount, Launcher.activity.getPackageName(), new Api.ApiCallback<String>() {
                    @Override
                    public void onError(Exception e) {
                        LOG.i(TAG, "getServerNumV3 error: " + e.getMessage());
                        onServerError();
                    }

                    @Override
                    public void onResponse(String response) {
                        // A null result means an error and status 1 means an assigned server. Any
                        // other status, including a missing one read as 0, keeps the user queued.
                        CloudGameConfig config = parseServerNum(response);
                        if (config == null) {
                            onServerError();
                        } else if (config.status == 1) {
                            onServerAssigned(config);
                        } else {
                            onQueue(config);
                        }
                    }
                });
    }

    /**
     * Returns null when the body is not JSON, when code is not 200, or when data is absent.
     * Example: {"code":200,"data":{"status":0,"queueNum":"3"}} gives status 0, queueNum "3", and
     * empty strings for the other three fields.
     */
    static CloudGameConfig parseServerNum(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt("code") != 200) {
                return null;
            }
            JSONObject data = json.optJSONObject("data");
            if (data == null) {
                return null;
            }
            CloudGameConfig config = new CloudGameConfig();
            config.status = data.optInt("status");
            config.queueNum = data.optString("queueNum", "");
            config.thirdId = data.optString("thirdId", "");
            config.thirdAppId = data.optString("thirdAppId", "");
            config.packName = data.optString("packName", "");
            return config;
        } catch (Exception e) {
            return null;
        }
    }

    private void onQueue(CloudGameConfig config) {
        queueing = true;
        showQueueDialog();
        // showQueueDialog has just created the dialog if needed, so it is non-null here.
        queueDialog.setTvQueueNum(config.queueNum);
        // Schedules the next check. Every answer that is still a queue schedules another, giving
        // one poll every five seconds.
        handler.postDelayed(queuePoll, QUEUE_POLL_MS);
    }

    private void onServerAssigned(CloudGameConfig config) {
        queueing = false;
        // The config is stored before the play message goes out, so later getCloudSdkType calls
        // return this server's SDK.
        cloudGameConfig = config;
        if (queueDialog != null && queueDialog.isShowing()) {
            queueDialog.setQueueFinishState(true);
        }
        PlayerViewManager.getInstance().showRealPlayerView();
        Bundle show = new Bundle();
        show.putBoolean("show", true);
        PlayerViewManager.getInstance().onGetServerNumber(show);
        Bundle play = new Bundle();
        play.putInt("type", MSG_PLAY_GAME);
        // An empty packName falls back to the stream app's own package.
        play.putString("packageName", TextUtils.isEmpty(config.packName)
                ? Launcher.activity.getPackageName() : config.packName);
        play.putBoolean("yts_function_open", true);
        sendMsg2Host(play);
    }

    private void onServerError() {
        // Clearing the flag makes any queuePoll still posted do nothing. The user is left with the
        // waiting tip.
        queueing = false;
        if (queueDialog != null && queueDialog.isShowing()) {
            queueDialog.dismiss();
        }
        showTips(TIPS_TYPE.CLOUD_WAITING);
    }

    private void showQueueDialog() {
        // One QueueDialog is kept and reused across queue rounds.
        if (queueDialog == null) {
            queueDialog = new QueueDialog(Launcher.activity);
        }
        if (!queueDialog.isShowing()) {
            queueDialog.show();
        }
    }

    /**
     * The game center switches game: leave the queue without exiting.
     */
    public void cancleQueuqByGameCenter() {
        handler.removeCallbacks(queuePoll);
        // The dialog's cancel runs only while actually queueing with the dialog showing. The flag
        // is cleared either way.
        if (queueing && queueDialog != null && queueDialog.isShowing()) {
            queueDialog.cancleQueue();
        }
        queueing = false;
    }

    public CloudGameConfig getCloudGameConfig() {
        return cloudGameConfig;
    }

    /**
     * The cloud SDK of the session ("hmy", "bdy", "aly", "yty"), or def before one is known.
     */
    public String getCloudSdkType(String def) {
        // Example: thirdId "" with def "hmy" gives "hmy"; thirdId "aly" ignores def.
        String type = cloudGameConfig.thirdId;
        return TextUtils.isEmpty(type) ? def : type;
    }

    /**
     * 0 Haima, 1 Baidu, 2 Ali, 3 YunTian; -1 when the type (or def) is none of them.
     */
    public int getCloudSdkTypeSeq(String def) {
        // Example: with no server yet and def "bdy" this gives 1. An unknown thirdId such as "xyz"
        // gives -1 whatever def is.
        String type = getCloudSdkType(def);
        if ("hmy".equals(type)) {
            return 0;
        } else if ("bdy".equals(type)) {
            return 1;
        } else if ("aly".equals(type)) {
            return 2;
        } else if ("yty".equals(type)) {
            return 3;
        }
        return -1;
    }

    // ------------------------------------------------------------------ messages

    public void onMessageReceive(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        onMessageReceive(bundle);
    }

    /**
     * A report of a player window (see the class comment), handled on the main thread.
     */
    public void onMessageReceive(final Bundle bundle) {
        // This can be called off the main thread. Such a call is re-posted to the handler and
        // re-enters here, so the switch always runs on the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onMessageReceive(bundle);
                }
            });
            return;
        }
        int type = bundle.getInt("type");
        switch (type) {
            case MSG_QUEUE_ENTER:
                queueing = true;
                showQueueDialog();
                break;
            case MSG_QUEUE_INFO:
                // showQueueDialog also makes sure queueDialog exists before its text is set.
                showQueueDialog();
                queueDialog.setTvQueueNum(bundle.getString("queueInfo"));
                break;
            case MSG_PLAY_START:
                onPlayStart();
                break;
            case MSG_IDLE_WARNING:
                showTips(TIPS_TYPE.NO_OPERATION_HINT);
                break;
            case MSG_PLAY_ERROR:
            case MSG_PLAYER_ERROR:
                LOG.e(TAG, "play error: status=" + bundle.getInt("status") + " errcode=" + bundle.getInt("errcode")
                        + " data=" + bundle.getString("data"));
                // Both error kinds end the stream state and show the server-error tip.
                onPlayStop();
                showTips(TIPS_TYPE.SERVER_ERR);
                break;
            case MSG_SDK_STATUS:
                LOG.i(TAG, "sdk status " + bundle.getInt("status") + ": " + bundle.getString("data"));
                break;
            case MSG_CLOUD_MESSAGE:
                LOG.i(TAG, "cloud message: " + bundle.getString("data"));
                break;
            default:
                LOG.i(TAG, "unhandled message type " + type);
                break;
        }
    }

    /**
     * Messages of the plug-in's own dialogs: 4131 here means the queue dialog hid its VIP offer
     * after a purchase, so the VIP state is fetched again.
     */
    public void sendMsg2Self(final Bundle message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Here 4131 is not treated as a stream start. It switches to the VIP idle limits
                // and refreshes VIP info; other types go through onMessageReceive.
                if (message.getInt("type") == MSG_PLAY_START) {
                    timeoutUserType = 1;
                    CloudVipManager.getInstance().refreshVipInfo();
                } else {
                    onMessageReceive(message);
                }
            }
        });
    }

    public void sendMsg2Host(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        sendMsg2Host(bundle);
    }

    /**
     * Hands a business message to the host side (PlayerViewManager.onBusinessMessage); exits
     * end the session first.
     */
    public void sendMsg2Host(final Bundle bundle) {
        final int type = bundle.getInt("type");
        // Stop, exit and cloud-exit messages end local play state and the heartbeat at once, on
        // the calling thread. The message itself reaches PlayerViewManager later, on the main
        // thread.
        if (type == MSG_EXIT || type == MSG_EXIT_CLOUD || type == MSG_STOP_GAME) {
            onPlayStop();
            cancelHeartBeat();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                PlayerViewManager.getInstance().onBusinessMessage(bundle);
            }
        });
    }

    public void switchResolution(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", MSG_SWITCH_RESOLUTION);
        bundle.putInt("index", index);
        sendMsg2Host(bundle);
    }

    // ------------------------------------------------------------------ playing

    private void onPlayStart() {
        // Queue state is cleared even when the stream was already playing, so a repeated start
        // report still finishes the queue dialog.
        queueing = false;
        handler.removeCallbacks(queuePoll);
        if (queueDialog != null && queueDialog.isShowing()) {
            queueDialog.setQueueFinishState(true);
        }
        // Only the first start report of a stream runs what follows.
        if (streamPlaying) {
            return;
        }
        streamPlaying = true;
        GameCenterManager.getInstance().setStartComplete();
        PlayerViewManager.getInstance().sendGameInfo();
        // Each new stream sends the kept save files into the fresh instance and zeroes the idle
        // count before the per-second timer begins.
        restoreBackups();
        resetTimer();
        // The 1000 here matches the one-second step that onPlaySecond counts in.
        ThreadUtils.getInstance().startTimer(new Runnable() {
            @Override
            public void run() {
                onPlaySecond();
            }
        }, 1000);
        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        if (userLogin != null) {
            userLogin.showAvailableTime(1);
        }
        if (playStatusListener != null) {
            playStatusListener.onPlay();
        }
    }

    private void onPlayStop() {
        // The timer is stopped even when nothing is playing. The listener hears onStop only on the
        // change from playing to stopped.
        ThreadUtils.getInstance().stopTimer();
        if (!streamPlaying) {
            return;
        }
        streamPlaying = false;
        if (playStatusListener != null) {
            playStatusListener.onStop();
        }
    }

    /**
     * One second of play: counts idle time, warns, then ends an idle session.
     */
    private void onPlaySecond() {
        // Example for a non-VIP: the hint shows when the count reaches 540, and only then, since
        // the test is equality. At 600 the stream stops and the exit tip shows. A VIP gets 1740
        // and 1800.
        idleSeconds++;
        int hint = timeoutUserType == 1 ? VIP_IDLE_HINT_SECONDS : IDLE_HINT_SECONDS;
        int exit = timeoutUserType == 1 ? VIP_IDLE_EXIT_SECONDS : IDLE_EXIT_SECONDS;
        if (idleSeconds == hint) {
            showTips(TIPS_TYPE.NO_OPERATION_HINT);
        } else if (idleSeconds >= exit) {
            // stopStream runs onPlayStop, which stops the timer, so this branch fires once per
            // stream.
            stopStream();
            showTips(TIPS_TYPE.NO_OPERATION_EXIT);
        }
    }

    /**
     * User input: the idle count starts again.
     */
    public void resetTimer() {
        idleSeconds = 0;
    }

    /**
     * 1 for a VIP (longer idle limit), 0 otherwise.
     */
    public void setTimeoutUserType(int timeoutUserType) {
        this.timeoutUserType = timeoutUserType;
    }

    public boolean isStreamPlaying() {
        return streamPlaying;
    }

    public void setPlayStatusListener(PlayStatusListener playStatusListener) {
        this.playStatusListener = playStatusListener;
    }

    public void stopStream() {
        onPlayStop();
        // Local state is stopped before the player is told to stop.
        PlayerViewManager.getInstance().stopGame();
    }

    public void startHeartBeat() {
        // Removing first keeps only one heartbeat chain alive. The first beat runs at once, not
        // after a minute.
        handler.removeCallbacks(heartBeat);
        handler.post(heartBeat);
    }

    public void cancelHeartBeat() {
        handler.removeCallbacks(heartBeat);
    }

    private void sendHeartBeat() {
        String userName = loginInfo != null ? loginInfo.getUserName() : "";
        // The cloud user name is used only when there is no loginInfo.
        String xyAccount = loginInfo != null ? loginInfo.getXyAccount() : InitInfo.getXyCloudUsername(Launcher.activity);
        Api.getHeartBeat(getMqttAndroidId(), String.valueOf(Launcher.mAppId), Launcher.mChannel, userName, xyAccount,
                getCloudSdkType(""), new JsonCallback<String>() {
                    @Override
                    public void onError(Exception e) {
                        LOG.i(TAG, "heart beat error: " + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        LOG.i(TAG, "heart beat: " + response);
                    }
                });
    }

    // ------------------------------------------------------------------ tips and full package

    private void showTips(TIPS_TYPE type) {
        // Without an activity no dialog can be built, so the tip is dropped.
        if (Launcher.activity == null) {
            return;
        }
        // One TipsDialog is kept. The first call creates it with its download listener; later
        // calls only switch its type.
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(Launcher.activity, type);
            tipsDialog.setOnDownloadListener(new TipsDialog.OnDownloadListener() {
                @Override
                public void downloadFullPackage() {
                    downloadFull();
                }
            });
        } else {
            tipsDialog.setDialogType(type);
        }
        if (!tipsDialog.isShowing()) {
            tipsDialog.show();
        }
    }

    private String getFullPackageName() {
        return DatConfigManager.getInstance().getPkgName();
    }

    /**
     * The stream app is itself the game's full package.
     */
    public boolean isGamePackageName() {
        String pkg = getFullPackageName();
        // False when the configured package name is empty or there is no activity.
        return !TextUtils.isEmpty(pkg) && Launcher.activity != null && pkg.equals(Launcher.activity.getPackageName());
    }

    /**
     * The game's full package is installed on the device beside the stream app.
     */
    public boolean installFullPackage() {
        return !isGamePackageName() && CloudUtil.isInstallApp(Launcher.activity, getFullPackageName());
    }

    private void downloadFull() {
        // A non-null downloadManager marks a download in progress, so repeated requests are
        // ignored. Nothing is fetched if the full package is already installed.
        if (installFullPackage() || downloadManager != null) {
            return;
        }
        Api.getDownloadUrl(new JsonCallback<RequestDownloadBean>() {
            @Override
            public void onError(Exception e) {
                if (tipsDialog != null) {
                    tipsDialog.downloadFailed("获取下载地址失败");
                }
            }

            @Override
            public void onResponse(RequestDownloadBean response) {
                if (response == null || TextUtils.isEmpty(response.getAndroidApkUrl())) {
                    // A missing URL is reported through the same failure path as a network error.
                    onError(new Exception("no url"));
                    return;
                }
                startDownload(response.getAndroidApkUrl());
            }
        });
    }

    private void startDownload(String url) {
        // Example: ".../games/full.apk" yields "full.apk". A URL not ending in .apk is saved as
        // "full_game.apk".
        String fileName = url.endsWith(".apk") ? url.substring(url.lastIndexOf('/') + 1) : "full_game.apk";
        downloadManager = new DownloadManager(Launcher.activity, url, fileName, new DownloadStateListener() {
            @Override
            public void startDownload() {
            }

            @Override
            public void onProgress(final long curLenght, final double completed) {
                // Progress and results are posted to the main thread before the dialog is touched.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (tipsDialog != null) {
                            tipsDialog.setDownloadInfo(curLenght, completed);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(final File file) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the field lets downloadFull start a new download later.
                        downloadManager = null;
                        if (tipsDialog != null) {
                            tipsDialog.downloadSuccess();
                        }
                        com.lordalia.stvgamesdk.plugin.framework.utils.FileUtil.install(file.getAbsolutePath());
                    }
                });
            }

            @Override
            public void onError(final Throwable e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        downloadManager = null;
                        if (tipsDialog != null) {
                            tipsDialog.downloadFailed("下载失败：" + e.getMessage());
                        }
                    }
                });
            }
        });
        downloadManager.work();
    }

    public void cancelDownload(boolean cancel) {
        // Cancelling drops the manager at once, so a new download can start without waiting for
        // the old one's callbacks.
        if (cancel && downloadManager != null) {
            downloadManager.setCancelDownload(true);
            downloadManager = null;
        }
    }

    // ------------------------------------------------------------------ VIP expiry

    private String vipExpiredKey() {
        // Example: cloud user name "u1" gives the key "cloud_vip_expired_u1".
        return VIP_EXPIRED_KEY + InitInfo.getXyCloudUsername(Launcher.activity);
    }

    public void setVipExpired(boolean expired) {
        PreferenceUitl.getInstance(Launcher.activity).saveBoolean(vipExpiredKey(), expired);
    }

    public boolean isHasVipExpiredKey() {
        // Tells an account that never had the flag apart from one with false stored.
        return PreferenceUitl.getInstance(Launcher.activity).hasKey(vipExpiredKey());
    }

    public void removeVipExpiredKey() {
        PreferenceUitl.getInstance(Launcher.activity).remove(vipExpiredKey());
    }

    // ------------------------------------------------------------------ save files

    /**
     * A save file the cloud game backed up ("transmitFile" / "transmitBigFile"): kept locally
     * for the next session.
     */
    public void onHmCloudMessage(String msg) {
        ApiEventMsg event = GsonUtil.parseJsonToBean(msg, ApiEventMsg.class);
        if (event == null || event.getValue() == null) {
            return;
        }
        final FileSyncManager sync = FileSyncManager.getInstance();
        // A transmitFile event carries the whole file as base64 in value. It is written to the
        // local backup path that FileSyncManager maps fullPath to.
        if ("transmitFile".equals(event.getEvent())) {
            Object fullPath = event.getValue().get("fullPath");
            Object value = event.getValue().get("value");
            // An event missing either field is ignored.
            if (fullPath == null || value == null) {
                return;
            }
            File dest = new File(sync.getLocalBackupFile(String.valueOf(fullPath)));
            FileUtil.base64ToFile(dest.getParent(), String.valueOf(value), dest.getName(), false);
        } else if ("transmitBigFile".equals(event.getEvent())) {
            // Big files are handed to FileSyncManager, which asks destFile where each cloud path
            // is kept locally.
            sync.receiveBase64File(event.getValue(), new FileSyncManager.ReceiveHandle() {
                @Override
                public String destFile(String fullPath) {
                    return sync.getLocalBackupFile(fullPath);
                }
            });
        }
    }

    /**
     * Sends the kept save files back into the new cloud instance.
     */
    private void restoreBackups() {
        FileSyncManager sync = FileSyncManager.getInstance();
        List<File> files = new ArrayList<>();
        // All files under the backup root, at any depth, are sent, and each can become several
        // messages.
        collectFiles(sync.getBackupRoot(), files);
        for (File file : files) {
            for (String message : sync.buildFileMessages(file.getAbsolutePath(), sync.getOriginalPath(file))) {
                InvokeProxyHandler.getInstance().sendFileValue2Cloud(message);
            }
        }
    }

    private static void collectFiles(File dir, List<File> out) {
        File[] children = dir.listFiles();
        // listFiles gives null for a missing or unreadable directory, which ends this branch
        // quietly.
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Directories are descended into and never added themselves.
            if (child.isDirectory()) {
                collectFiles(child, out);
            } else {
                out.add(child);
            }
        }
    }
}
