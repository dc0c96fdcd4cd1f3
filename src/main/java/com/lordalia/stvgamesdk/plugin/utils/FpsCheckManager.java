/*
 * Decides at startup and during play whether to offer a switch between the local "nativeApp" run
 * type and the "cloud" run type, using server rules, stored preferences and measured frame rate.
 * The singleton requests FPS thresholds as it is built. Then init either finishes at once when a
 * forced or host-change flag is set, or runs checkNoticeQrUrl, then getErrorLauncherConfig, then
 * updateGameLaunchFailCount. That last step counts earlier sessions that ended too soon, using
 * launch and heartbeat timestamps kept in preferences. During play, isLowFPS averages samples in
 * batches and opens the same GameMonitorWindow when every recent batch is low. Decisions are
 * shared through preference keys such as runType, local_start_type and is_forced_startType, and
 * RunTypeChangeCallback is told when the startup decision is done.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.CheckFPS;
import com.lordalia.stvgamesdk.plugin.bean.GameNoticeResult;
import com.lordalia.stvgamesdk.plugin.bean.LauncherErrorConfig;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.manager.GameCenterManager;
import com.lordalia.stvgamesdk.plugin.module.ad.NoticeManager;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.windows.GameMonitorWindow;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class FpsCheckManager {
    /**
     * Raw FPS samples, gathered until their count reaches maxTimes, then averaged and cleared.
     */
    private LinkedList<Integer> fpsValues = new LinkedList<>();
    /**
     * Sliding window of per-batch low/not-low verdicts, newest at the head, kept at lowMax entries
     * by pushValue.
     */
    private LinkedList<Boolean> lowDevices = new LinkedList<>();
    /**
     * Gates isLowFPS; stop clears it after a low-device verdict, so later samples are ignored
     * until start is called.
     */
    private boolean fpsSwitch = true;
    /**
     * Eager singleton, so loading the class starts the FPS-rule request in the constructor.
     */
    private static FpsCheckManager instance = new FpsCheckManager();
    /**
     * These three defaults hold until getServerFPSRule gets a response, which overwrites them
     * without range checks.
     */
    private int lowMax = LOW_MAX;
    private int maxTimes = MAX_TIMES;
    private int lowFPS = LOW_FPS;
    /**
     * A session shorter than launch_time minutes counts as a failed launch, and launch_count such
     * failures open the window; getErrorLauncherConfig replaces them only with positive server
     * values.
     */
    private int launch_time = 5;
    private int launch_count = 3;
    private int launch_interval = 60;
    /**
     * Server start type: 0 maps to "nativeApp" and any other value to "cloud".
     */
    private int serverStartType = 0;
    /**
     * Set when the notice result asks for a QR code; chooses the message variant and whether the
     * window shows the code.
     */
    private boolean isQrOpen = false;
    private CheckFPS checkFPS;
    private OnCheckListener onCheckListener;
    private RunTypeChangeCallback runTypeChangeCallback;
    private static final int LOW_FPS = 24;
    private static final int LOW_MAX = 3;
    private static final int MAX_TIMES = 3;

    private FpsCheckManager() {
        getServerFPSRule();
    }

    public static FpsCheckManager getInstance() {
        return instance;
    }

    /**
     * Stores the callback first, because every path below may call it. If the copied forced flag
     * is set or the host changed the start type, server checks are skipped. The catch still fires
     * onFinish so startup is never left waiting.
     */
    public void init(RunTypeChangeCallback runTypeChangeCallback) {
        this.runTypeChangeCallback = runTypeChangeCallback;
        try {
            reportRunType();
            int isForcedStartType = PreferenceUitl.getInstance(Launcher.activity).getInt("host_is_forced", 0);
            PreferenceUitl.getInstance(Launcher.activity).saveInt("is_forced_startType", isForcedStartType);
            boolean hostChanged = PreferenceUitl.getInstance(Launcher.activity).getBoolean("host_start_type_change", false);
            if (isForcedStartType == 0 && !hostChanged) {
                checkNoticeQrUrl();//判断是否显示下载二维码
            } else {
                clearAndCallback(true);
            }
        } catch (Exception e) {
            LOG.CC("FpsCheckManager-->init" + e.toString());
            if (runTypeChangeCallback != null) {
                runTypeChangeCallback.onFinish();
            }
        }
    }

    /**
     * Errors are ignored with no retry, so checkFPS stays null and isLowFPS returns false for the
     * whole run.
     */
    private void getServerFPSRule() {
        Api.checkFPS(new HashMap<String, String>(), new JsonCallback<CheckFPS>() {
            @Override
            public void onResponse(CheckFPS response) {
                checkFPS = response;
                lowMax = response.getStuckCount();
                maxTimes = response.getFpsTime();
                lowFPS = response.getFps();
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Example with maxTimes 3, lowFPS 24 and lowMax 3: samples 20, 22, 26 sum to 68 and average
     * 22, which is below 24, so a low verdict is pushed. Once three consecutive batches are low,
     * the listener fires, the window opens, checking stops and this call returns true. Every other
     * call returns false.
     */
    public boolean isLowFPS(int fps) {
        if (!fpsSwitch) {
            return false;
        }
        if (checkFPS == null) {
            return false;//当未拿到服务器规则时，不进行判断
        }
        fpsValues.add(fps);
        int size = fpsValues.size();
        if (size == maxTimes) {
            log("fpsValues:" + fpsValues);
            int count = 0;
            for (Integer integer : fpsValues) {
                count += integer;
            }
            // Integer division truncates, so an exact average of 23.9 counts as 23.
            int average = count / fpsValues.size();
            log("average:" + average);
            if (average < lowFPS) {
                pushValue(true);
            } else {
                pushValue(false);
            }
            fpsValues.clear();
        } else {
            return false;
        }
        log("lowDevices:" + lowDevices);
        // No verdict until the window is full; one non-low batch in it blocks the result until it
        // is pushed out.
        if (lowDevices.size() == lowMax) {
            boolean isAllLow = true;
            for (Boolean lowDevice : lowDevices) {
                if (!lowDevice) {
                    isAllLow = false;
                    break;
                }
            }
            log("isAllLow:" + isAllLow);
            if (isAllLow) {
                log("游戏太卡了");
                if (onCheckListener != null) {
                    onCheckListener.isLowDevice();
                }
                showGameMonitor();
                // Stopping before returning makes further calls return false at once, so the
                // window opens only once.
                stop();
                return true;
            }
        }
        return false;
    }

    private void pushValue(boolean isLow) {
        // 最新值在队首，满时移除最旧的值
        if (lowDevices.size() == lowMax) {
            lowDevices.removeLast();
        }
        lowDevices.push(isLow);
    }

    public void start() {
        fpsSwitch = true;
    }

    public void stop() {
        fpsSwitch = false;
    }

    /**
     * Picks one of four messages from isQrOpen and the stored runType. The window shows only when
     * the current app id matches the launcher's and native start is active; otherwise it acts as a
     * cancel, so the callback still fires.
     */
    private void showGameMonitor() {
        String runType = PreferenceUitl.getInstance(Launcher.activity).getString("runType", "nativeApp");
        boolean isNativeApp = "nativeApp".equals(runType);
        String msg;
        if (isQrOpen) {
            if (isNativeApp) {
                msg = "检测到您前几次游戏时长较短，如果游戏过程存在问题，您可以：\n\n1、 扫描左侧二维码，下载手机版\n2、 点击“切换云模式”按钮，重启游戏";
            } else {
                msg = "检测到您前几次游戏时长较短，如果游戏过程存在问题，您可以：\n\n1、 扫描左侧二维码，下载手机版\n2、 点击“切换本地模式”按钮，重启游戏";
            }
        } else {
            if (isNativeApp) {
                msg = "检测到您前几次游戏时长较短，如果游戏过程存在问题，您可以： \n\n点击“切换云模式”按钮，重启游戏";
            } else {
                msg = "检测到您前几次游戏时长较短，如果游戏过程存在问题，您可以： \n\n点击“切换本地模式”按钮，重启游戏";
            }
        }
        if (Launcher.mAppId == GameCenterManager.getInstance().getCurrentAppid() &&
                StartNativeManager.getInstance().getIsStartNativeStatus()) {
            GameMonitorWindow alertView = new GameMonitorWindow(Launcher.activity);
            alertView.setAlert_dia_msg(msg);
            alertView.setSubmitButtonText(isNativeApp ? "切换云模式" : "切换本地模式");
            alertView.setQrCodeOpen(isQrOpen);

            alertView.setOnSelectListener(new GameMonitorWindow.OnSelectListener() {
                @Override
                public void onCancel() {
                    // Keeping the current mode also releases the startup wait through
                    // cancelRuntypeChange.
                    cancelRuntypeChange();
                }

                @Override
                public void onPositive() {
                    UMEvent.onEvent(Launcher.activity, "switchE_window_switch");
                    Api.setStartReasion(1);
                    // The run type is switched whether the launch fails or the low FPS opened
                    // the window; then the keys are removed and the game exits.
                    String runType = PreferenceUitl.getInstance(Launcher.activity).getString("runType", "nativeApp");
                    // The switch target is read again here, when the button is pressed, not taken
                    // from the message chosen earlier.
                    if ("nativeApp".equals(runType)) {
                        setRunType("cloud");
                    } else {
                        setRunType("nativeApp");
                    }
                    // With no-remind on, the chosen type is saved as local_start_type, which
                    // getErrorLauncherConfig then applies on later launches without counting
                    // failures.
                    if (isNoRemind()) {
                        PreferenceUitl.getInstance(Launcher.activity).saveString("local_start_type", "nativeApp".equals(runType) ? "cloud" : "nativeApp");
                    }

                    // Clearing the launch timestamps before exit stops the short session that ends
                    // here from counting as another failure.
                    getInstance().removeKeys();
                    Launcher.getInstance().exitSystem();
                }
            });
            UMEvent.onEvent(Launcher.activity, "switchE_window_appear");
            alertView.show();
        } else {
            cancelRuntypeChange();
        }
    }

    /**
     * Keeps the current run type; with no-remind on, stores it as local_start_type so later
     * launches reuse it silently.
     */
    private void cancelRuntypeChange() {
        if (runTypeChangeCallback != null) {
            runTypeChangeCallback.onFinish();
        }

        UMEvent.onEvent(Launcher.activity, "switchE_window_continue");

        if (isNoRemind()) {
            String runType = PreferenceUitl.getInstance(Launcher.activity).getString("runType", "nativeApp");
            PreferenceUitl.getInstance(Launcher.activity).saveString("local_start_type", runType);
        }
    }

    public void checkNoticeQrUrl() {
        // getErrorLauncherConfig runs whatever the notice result is, including null.
        NoticeManager.getInstance().getGameNotice(new NoticeManager.NoticeManagerCallback() {
            @Override
            public void onFinish(GameNoticeResult gameNoticeResult) {
                LOG.i("FpsCheckManager", "notice result:" + gameNoticeResult);
                if (gameNoticeResult != null) {
                    if (gameNoticeResult.isShowQr()) {
                        isQrOpen = true;
                    }
                }
                getErrorLauncherConfig();
            }
        });
    }

    /**
     * Only the two known values change the low-power cache; any other string, including an empty
     * local_start_type, leaves it as it was.
     */
    public void setRunType(String runType) {
        if ("nativeApp".equals(runType)) {
            CloudUtil.setLowPowerCache(false);
        } else if ("cloud".equals(runType)) {
            CloudUtil.setLowPowerCache(true);
        }
    }

    public void setOnCheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    private void log(String msg) {
        LOG.i("FPSCheck", msg);
    }

    /**
     * Precedence: a forced or cloud-default server type wins, then a stored local choice or
     * no-remind, then failure counting. A failed request goes straight to counting with the
     * current thresholds.
     */
    private void getErrorLauncherConfig() {
        String startSessionId = PreferenceUitl.getInstance(Launcher.activity).getString("startSessionId", "");
        Map<String, String> args = new HashMap<>();
        args.put("startSessionId", startSessionId);
        Api.getErrorLauncherConfig(args, new JsonCallback<LauncherErrorConfig>() {
            @Override
            public void onError(Exception e) {
                updateGameLaunchFailCount();
            }

            @Override
            public void onResponse(LauncherErrorConfig response) {
                // Zero or negative server values keep the defaults of 5 minutes, 3 launches and
                // 60.
                if (response.getGameCount() > 0) {
                    launch_count = response.getGameCount();
                }
                if (response.getGameTime() > 0) {
                    launch_time = response.getGameTime();
                }
                if (response.getInterval() > 0) {
                    launch_interval = response.getInterval();
                }
                serverStartType = response.getStartType();
                PreferenceUitl.getInstance(Launcher.activity).saveInt("startType", serverStartType);
                if (response.getForced() == 1) {
                    PreferenceUitl.getInstance(Launcher.activity).saveInt("is_forced_startType", 1);
                } else {
                    //设置服务器默认值的设置为非强制
                    PreferenceUitl.getInstance(Launcher.activity).saveInt("is_forced_startType", 0);
                }
                // Example: forced 0, host key absent and server startType 1 make
                // isCloudDefaultForced true, so "cloud" is applied and the keys are cleared.
                if (getForcedType() == 1 || isCloudDefaultForced()) {
                    setRunType(serverStartType == 0 ? "nativeApp" : "cloud");
                    clearAndCallback(true);
                } else if (!StringUtil.isEmpty(getLocalStartType()) || isNoRemind()) {
                    setRunType(getLocalStartType());
                    clearAndCallback(false);
                } else {
                    updateGameLaunchFailCount();
                }
            }
        });
    }

    public boolean isNoRemind() {
        return PreferenceUitl.getInstance(Launcher.activity).getBoolean("game_launch_fail_no_remind", false);
    }

    public int getForcedType() {
        return PreferenceUitl.getInstance(Launcher.activity).getInt("is_forced_startType", 0);
    }

    public String getLocalStartType() {
        return PreferenceUitl.getInstance(Launcher.activity).getString("local_start_type", "");
    }

    public int getServerConfigStartType() {
        return PreferenceUitl.getInstance(Launcher.activity).getInt("startType", 0);
    }

    /**
     * Tests only that the key exists, not its value, and reads through the application context
     * instead of the activity.
     */
    public boolean checkHostVersion() {
        return PreferenceUitl.getInstance(BaseApplication.getApplication()).hasKey("host_start_type_change");
    }

    /**
     * A server default of cloud counts as forced only when the host has not written its change
     * key.
     */
    public boolean isCloudDefaultForced() {
        boolean checkHost = checkHostVersion();
        if (checkHost) {
            return false;
        }
        return getServerConfigStartType() == 1;
    }

    public void setGameLaunchTime() {
        PreferenceUitl.getInstance(Launcher.activity).saveLong("game_launch", System.currentTimeMillis());
    }

    /**
     * Heartbeat: once the game has been up longer than launch_time minutes (300000 ms for 5), the
     * failure count is reset to zero. The running timestamp is refreshed either way.
     */
    public void updateGameRunning() {
        long launch_time = PreferenceUitl.getInstance(Launcher.activity).getLong("game_launch", 0L);
        if (System.currentTimeMillis() - launch_time > this.launch_time * 60 * 1000) {
            PreferenceUitl.getInstance(Launcher.activity).saveInt("game_launch_fail_count", 0);
        }
        PreferenceUitl.getInstance(Launcher.activity).saveLong("game_running", System.currentTimeMillis());
    }

    /**
     * Reposts itself after each heartbeat, so once posted it repeats on Launcher.handler until
     * removed.
     */
    Runnable pollingRecordRunnable = new Runnable() {
        @Override
        public void run() {
            updateGameRunning();
            Launcher.handler.postDelayed(this, FpsCheckManager.this.launch_interval);
        }
    };

    /**
     * Judges the previous session from stored timestamps. Example: launch at t and last heartbeat
     * at t+120000 is 2 minutes, under 5, so the count goes up. A zero or negative span means no
     * heartbeat or cleared keys, so nothing is counted. It then records the new launch, starts the
     * heartbeat, and opens the window once the count reaches launch_count.
     */
    public void updateGameLaunchFailCount() {
        long launch_time = PreferenceUitl.getInstance(Launcher.activity).getLong("game_launch", 0L);
        long running_time = PreferenceUitl.getInstance(Launcher.activity).getLong("game_running", 0L);
        int count = PreferenceUitl.getInstance(Launcher.activity).getInt("game_launch_fail_count", 0);
        if ((running_time - launch_time) > 0 && (running_time - launch_time) < this.launch_time * 60 * 1000) {
            count++;
            PreferenceUitl.getInstance(Launcher.activity).saveInt("game_launch_fail_count", count);
            LOG.e("FpsCheckManager", "updateGameLaunchFailCount-->" + count);
        }
        setGameLaunchTime();

        Launcher.handler.post(pollingRecordRunnable);//轮询记录游戏开启时长

        if (checkGameLaunchFailCount()) {
            showGameMonitor();
        } else {
            if (runTypeChangeCallback != null) {
                runTypeChangeCallback.onFinish();
            }
        }
    }

    /**
     * With the default launch_count of 3, the third short session in a row returns true; a long
     * session resets the count in updateGameRunning.
     */
    public boolean checkGameLaunchFailCount() {
        int count = PreferenceUitl.getInstance(Launcher.activity).getInt("game_launch_fail_count", 0);
        return count >= launch_count;
    }

    /**
     * Clears failure tracking and releases the caller first. The stored runType is applied again
     * only when the host key exists and the caller asked for a forced update.
     */
    public void clearAndCallback(boolean isForcedUpdateRunType) {
        removeKeys();
        if (runTypeChangeCallback != null) {
            runTypeChangeCallback.onFinish();
        }
        if (checkHostVersion() && isForcedUpdateRunType) {
            String runType = PreferenceUitl.getInstance(Launcher.activity).getString("runType", "nativeApp");
            setRunType(runType);
        }
    }

    /**
     * With these keys gone, the next updateGameLaunchFailCount reads zero timestamps and counts no
     * failure.
     */
    public void removeKeys() {
        PreferenceUitl.getInstance(Launcher.activity).remove("game_launch");
        PreferenceUitl.getInstance(Launcher.activity).remove("game_running");
        PreferenceUitl.getInstance(Launcher.activity).remove("game_launch_fail_count");
    }

    public void reportRunType() {
        reportRunType("");
    }

    /**
     * @param jumpReason 云模式下为空时不上报
     */
    public void reportRunType(String jumpReason) {
        // Cloud runs are reported only when a jump reason is given; local runs are always reported
        // as realStartType "0". An empty session id stops the report, a positive stored
        // StartReasion is sent as cause, and the response is ignored.
        Map<String, String> args = new HashMap<>();
        String runType = PreferenceUitl.getInstance(Launcher.activity).getString("runType", "nativeApp");
        String startSessionId = PreferenceUitl.getInstance(Launcher.activity).getString("startSessionId", "");
        if ("cloud".equals(runType)) {
            args.put("realStartType", "1");
            if (TextUtils.isEmpty(jumpReason)) {
                return;
            }
        } else {
            args.put("realStartType", "0");
        }
        args.put("startSessionId", startSessionId);
        if (TextUtils.isEmpty(runType) || TextUtils.isEmpty(startSessionId)) {
            LOG.e("FpsCheckManager", "runType-->" + runType + ",startSessionId-->" + startSessionId);
            return;
        }
        int reasion = PreferenceUitl.getInstance(Launcher.activity).getInt("StartReasion", 0);
        if (reasion > 0) {
            args.put("cause", String.valueOf(reasion));
        }
        Api.runTypeReport(args, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(String response) {

            }
        });
    }

    /**
     * Called once, just before the monitor window, when isLowFPS finds every batch in the window
     * low.
     */
    public interface OnCheckListener {
        /**
         * 划分为低端机
         */
        void isLowDevice();
    }

    /**
     * Tells the caller that the startup run-type decision is finished, whether or not the mode
     * changed.
     */
    public interface RunTypeChangeCallback {
        void onFinish();
    }

    /**
     * Shows a toast on its own looper thread, sleeps 2 s on the calling thread, has AlarmManager
     * relaunch the launcher activity 1 s later, then exits and kills the process.
     */
    private void restartApp(Throwable e) {
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                ToastUtil.getInstance(Launcher.activity).makeText("即将重启");
                Looper.loop();
            }
        }.start();
        try {
            Thread.sleep(2000);
        } catch (InterruptedException ie) {
        }
        Intent intent = new Intent(BaseApplication.getApplication(), Launcher.activity.getClass());
        PendingIntent restartIntent = PendingIntent.getActivity(BaseApplication.getApplication(), 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager mgr = (AlarmManager) BaseApplication.getApplication().getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
        Launcher.getInstance().exitSystem();
        Process.killProcess(Process.myPid());
    }
}
