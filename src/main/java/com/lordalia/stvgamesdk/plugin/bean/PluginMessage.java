/*
 * Builds small payload objects for messages to the game side, serializes each with
 * GsonUtil.bean2Json and hands the resulting string to Launcher.getInstance().onPluginMessage. The
 * nested static classes are the payloads. The static push, on and send methods gather the values
 * for one payload per call: device type, key and axis input, screen size, SDK level, native
 * library names, record count and login status. Device-type decisions all pass through
 * onDeviceTypeMessage, which both sends the flag and stores it with DensityUtil.setTVOpt. No state
 * is kept here; what is shared lives in Launcher, CloudUtil and DensityUtil. Some methods skip
 * sending when no Launcher instance exists or catch Throwable, while others call the instance
 * directly.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.framework.utils.Logger;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.windows.FloatRecordNumWiew;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PluginMessage {

    public static final String TAG = "PluginMessage";
    /**
     * The two device options map onto TVOpt's single boolean: phone sends false and TV sends true.
     */
    public static final boolean OPTION_PHONE = false;
    public static final boolean OPTION_TV = true;


    /**
     * Payload for onCounterpartHangup; unlike the other payloads it is package-private.
     */
    static class CounterpartHangupSwitch {
        private boolean isAuxiliary;

        public CounterpartHangupSwitch(boolean isAuxiliary) {
            this.isAuxiliary = isAuxiliary;
        }
    }

    /**
     * Payload sent by pushCloseGame; that method uses the no-argument constructor, so closeGame
     * keeps its default of 0.
     */
    public static class CloseGame {
        private int closeGame;

        public CloseGame(int closeGame) {
            this.closeGame = closeGame;
        }

        public CloseGame() {
        }
    }

    public static class TVOpt {
        private boolean isTVOpt;

        public TVOpt(boolean isTVOpt) {
            this.isTVOpt = isTVOpt;
        }
    }

    public static class GameBooster {
        private int gameBooster;

        public GameBooster(int gameBooster) {
            this.gameBooster = gameBooster;
        }
    }

    public static class RefreshUI {
        private String refreshUI;

        public RefreshUI(String refreshUI) {
            this.refreshUI = refreshUI;
        }
    }

    public static class LoginStatus {
        private boolean loginStatus;

        public LoginStatus(boolean loginStatus) {
            this.loginStatus = loginStatus;
        }
    }

    public static class ScreenSize {
        private int screenWidth;
        private int screenHeight;

        public ScreenSize(int screenWidth, int screenHeight) {
            this.screenWidth = screenWidth;
            this.screenHeight = screenHeight;
        }
    }

    /**
     * Controller analog state: left and right stick axes plus the cross-key axes, copied unchanged
     * from pushGenericMessage's arguments.
     */
    public static class GenericMessage {
        float axis_lx;
        float axis_ly;
        float axis_rx;
        float axis_ry;
        float crossKeysX;
        float crossKeysY;

        public GenericMessage(float lx, float ly, float rx, float ry, float crossKeysX, float crossKeysY) {
            this.axis_lx = lx;
            this.axis_ly = ly;
            this.axis_rx = rx;
            this.axis_ry = ry;
            this.crossKeysX = crossKeysX;
            this.crossKeysY = crossKeysY;
        }
    }

    /**
     * Key payload holding the key code after pushKeyMessage's remapping, together with the raw
     * KeyEvent action such as down or up.
     */
    public static class KeyMessage {
        int code;
        int action;

        public KeyMessage(int code, int action) {
            this.code = code;
            this.action = action;
        }
    }

    /**
     * Calls Launcher.getInstance() without a null check, so it expects the launcher to exist
     * already.
     */
    public static void pushCloseGame() {
        Launcher.getInstance().onPluginMessage(GsonUtil.bean2Json(new CloseGame()));
    }

    public static class GameModuleClose {
        private String appId;
        private String appChannel;
        private String gameClosedModule;

        public GameModuleClose(String appId, String appChannel, String gameClosedModule) {
            this.appId = appId;
            this.appChannel = appChannel;
            this.gameClosedModule = gameClosedModule;
        }
    }

    /**
     * Sends nothing when no Launcher instance exists; any Throwable from serialization or delivery
     * is caught and logged, so callers never see it.
     */
    public static void onGameModuleCloseMessage(String appId, String appChannel, String gameClosedModule) {
        try {
            if (Launcher.getInstance() != null) {
                LOG.i("onGameModuleCloseMessage", gameClosedModule);
                Launcher.getInstance().onPluginMessage(GsonUtil.bean2Json(new GameModuleClose(appId, appChannel, gameClosedModule)));
            }
        } catch (Throwable e) {
            LOG.i(TAG, "onGameModuleCloseMessage error:" + e.getMessage());
        }
    }


    /**
     * Follows the same guard-and-catch pattern as the module-close message, but failures go to
     * printStackTrace instead of the LOG channel.
     */
    public static void onCounterpartHangup(boolean isAuxiliary) {
        try {
            if (Launcher.getInstance() != null) {
                String jsonData = GsonUtil.bean2Json(new CounterpartHangupSwitch(isAuxiliary));
                Logger.i("Evan", "json: " + jsonData);
                Launcher.getInstance().onPluginMessage(jsonData);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Resolves the final flag, sends it, then stores the same value with DensityUtil.setTVOpt, so
     * the sent flag and the stored one always match. Both steps are skipped when there is no
     * launcher.
     */
    public static void onDeviceTypeMessage(boolean isTV) {
        try {
            if (Launcher.getInstance() != null) {
                // A non-zero CloudUtil.forceTV overrides the caller: forceTV = 1 with isTV = false
                // sends true, while forceTV = 0 leaves isTV as passed.
                isTV = CloudUtil.forceTV != 0 ? true : isTV; //强制标识非0判定为开启
                LOG.i("onDeviceTypeMessage", String.valueOf(isTV));
                Launcher.getInstance().onPluginMessage(GsonUtil.bean2Json(new TVOpt(isTV)));
                DensityUtil.setTVOpt(isTV);
            }
        } catch (Throwable e) {
            LOG.i(TAG, "onDeviceTypeMessage error:" + e.getMessage());
        }

    }

    /**
     * Cloud sessions always report TV; otherwise DensityUtil.isPhone(null) chooses phone or TV. In
     * both cases the forceTV override in onDeviceTypeMessage still applies.
     */
    public static void pushCurrentDeviceType() {
        LOG.i("初始化小手", "start");
        if (CloudUtil.isCloud()) {
            onDeviceTypeMessage(OPTION_TV);
            return;
        }
        boolean isPhone = DensityUtil.isPhone(null);
        if (isPhone) {
            onDeviceTypeMessage(OPTION_PHONE);
        } else {
            onDeviceTypeMessage(OPTION_TV);
        }
    }

    /**
     * 推送录视频次数
     *
     * @param recordNum
     */
    public static void pushRecordNum(RecordNum recordNum) {
        LOG.i("pushRecordNum", "start:" + recordNum);
        // Nothing is sent for a null object or for an empty recordNum string.
        if (recordNum == null || TextUtils.isEmpty(recordNum.getRecordNum())) {
            return;
        }

        try {
            if (Launcher.getInstance() != null) {
                String jsonData = GsonUtil.bean2Json(recordNum);
                Logger.i("pushRecordNum", "json: " + jsonData);
                Launcher.getInstance().onPluginMessage(jsonData);
                // The floating record-count view is updated only after the message has been handed
                // over, and only when a launcher exists.
                FloatRecordNumWiew.setRecordNum(recordNum);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reacts only to the key-up of a navigation key (D-pad direction or centre, Enter, gamepad A),
     * so one press-and-release yields at most one message.
     */
    public static void pushDeviceTypeByKeyEvent(KeyEvent event) {
        if (event == null) {
            return;
        }
        boolean isNavKey = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                || event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                || event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_A
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            isNavKey = true; //tv屏键
        }
        if (event.getAction() == KeyEvent.ACTION_UP && isNavKey) {
            // A phone receiving D-pad style input is switched to TV mode. On a non-phone device
            // the TV flag is sent again only while a UserLogin exists and its login is not
            // complete; otherwise nothing is sent.
            if (DensityUtil.isPhone(null)) {
                onDeviceTypeMessage(OPTION_TV);
            } else {
                if (Launcher.getInstance() != null) {
                    UserLogin userLogin = Launcher.getInstance().getUserLogin();
                    if (userLogin != null && !userLogin.isLoginComplete()) {
                        //未登录 当前是tv
                        LOG.i(TAG, "当前是TV 默认给游戏推送一次");
                        onDeviceTypeMessage(OPTION_TV);
                    }
                }

            }
        }
    }


    /**
     * Like sendRefreshUi below, this sends without a null check on the launcher instance.
     */
    public static void sendLoginStatus(boolean isLoginStatus) {
        Launcher.getInstance().onPluginMessage(GsonUtil.bean2Json(new LoginStatus(isLoginStatus)));
    }

    public static void sendRefreshUi() {
        Launcher.getInstance().onPluginMessage(GsonUtil.bean2Json(new RefreshUI("")));
    }


    /**
     * Returns silently when there is no launcher or no event.
     */
    public static void pushKeyMessage(KeyEvent event) {
        if (Launcher.getInstance() == null) {
            return;
        }
        if (event == null) {
            return;
        }
        int keyCode = event.getKeyCode();
        // For one specific channel, Escape is reported as Back (KEYCODE_ESCAPE becomes
        // KEYCODE_BACK); every other key and channel passes the code through unchanged.
        if (Launcher.mChannel.equalsIgnoreCase("shiboyun")) {
            if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
                keyCode = KeyEvent.KEYCODE_BACK;
            }
        }
        Launcher.getInstance().onPluginMessage(GsonUtil.bean2Json(new KeyMessage(keyCode, event.getAction())));
    }


    public static void pushGenericMessage(float axis_lx, float axis_ly, float axis_rx, float axis_ry, float crossKeysX, float crossKeysY) {
        if (Launcher.getInstance() == null) {
            return;
        }
        Launcher.getInstance().onPluginMessage(GsonUtil.bean2Json(new GenericMessage(axis_lx, axis_ly, axis_rx, axis_ry, crossKeysX, crossKeysY)));
    }

    /**
     * 推送屏幕宽高
     *
     * @param context
     */
    public static void pushScreenSize(Context context) {
        // The result is read as width then height, matching ScreenSize's constructor order; any
        // array length other than 2 is logged and nothing is sent.
        int[] realScreenSize = DisplayHelper.getRealScreenSize(context);
        LOG.i(TAG, String.valueOf(realScreenSize.length));
        if (realScreenSize.length == 2) {
            ScreenSize screenSize = new ScreenSize(realScreenSize[0], realScreenSize[1]);
            Launcher.getInstance().onPluginMessage(GsonUtil.bean2Json(screenSize));
        } else {
            LOG.i(TAG, "获取屏幕宽高错误");
        }

    }

    public static class SystemSDKVersion {
        private int systemSdkVersion;

        public void setSystemSdkVersion(int systemSdkVersion) {
            this.systemSdkVersion = systemSdkVersion;
        }
    }


    /**
     * Reads the running device's API level from Build.VERSION.SDK_INT; any failure is swallowed
     * without logging.
     */
    public static void pushSystemSdkVersion() {
        try {
            SystemSDKVersion sdkVersion = new SystemSDKVersion();
            sdkVersion.setSystemSdkVersion(Build.VERSION.SDK_INT);
            String json = GsonUtil.bean2Json(sdkVersion);
            LOG.i(TAG, "pushAndroidSdkVersion: " + json);
            Launcher.getInstance().onPluginMessage(json);
        } catch (Throwable e) {

        }
    }

    /**
     * 推送游戏的所有SO库名
     */
    public static void pushSoLibsName() {
        // Sends nothing while Launcher.activity is null.
        Activity context = Launcher.activity;
        if (context != null) {
            String packageName = context.getPackageName();
            SoLibsMessage soLibsMessage = new SoLibsMessage();
            soLibsMessage.setPackgeName(packageName);
            List<SoLibsMessage.SoNamesEntity> soNames = new ArrayList<>();
            String libDir = context.getApplicationInfo().nativeLibraryDir;
            // File.list returns null when the directory is missing or unreadable, and then soNames
            // is never set on the message; an empty directory instead sets an empty list. Each
            // entry becomes one SoNamesEntity holding the bare file name.
            String[] libNames = new File(libDir).list();
            if (libNames != null) {
                for (String s : libNames) {
                    LOG.i(TAG, "soName:" + s);
                    SoLibsMessage.SoNamesEntity soNamesEntity = new SoLibsMessage.SoNamesEntity();
                    soNamesEntity.setName(s);
                    soNames.add(soNamesEntity);
                }
                soLibsMessage.setSoNames(soNames);
            }
            Launcher.getInstance().onPluginMessage(GsonUtil.bean2Json(soLibsMessage));
        }
    }


    /**
     * Carries file locations either as paths or as ids. The String constructors fill only paths
     * and the int constructors fill only ids, so the other group keeps null or 0. The
     * four-argument forms also set the filter-point and page-pool entries.
     */
    public static class MoveFile {
        private String forcemoveFilePath;
        private String shotcutinfoFilePath;
        private int forcemoveId;
        private int shotcutinfoId;
        private String filterPointFilePath;//浮标位置文件
        private String pagePoolFilePath;//游戏内界面文件
        private int filterPointId;
        private int pagePoolId;

        public MoveFile(String forcemoveFilePath, String shotcutinfoFilePath) {
            this.forcemoveFilePath = forcemoveFilePath;
            this.shotcutinfoFilePath = shotcutinfoFilePath;
        }

        public MoveFile(String forcemoveFilePath, String shotcutinfoFilePath, String filterPointFilePath, String pagePoolFilePath) {
            this.forcemoveFilePath = forcemoveFilePath;
            this.shotcutinfoFilePath = shotcutinfoFilePath;
            this.filterPointFilePath = filterPointFilePath;
            this.pagePoolFilePath = pagePoolFilePath;
        }

        public MoveFile(int forcemoveFile, int shotcutinfoFile) {
            this.forcemoveId = forcemoveFile;
            this.shotcutinfoId = shotcutinfoFile;
        }

        public MoveFile(int forcemoveFile, int shotcutinfoFile, int filterPointFilePath, int pagePoolFilePath) {
            this.forcemoveId = forcemoveFile;
            this.shotcutinfoId = shotcutinfoFile;
            this.filterPointId = filterPointFilePath;
            this.pagePoolId = pagePoolFilePath;
        }

        public int getForcemoveId() {
            return forcemoveId;
        }

        public void setForcemoveId(int forcemoveId) {
            this.forcemoveId = forcemoveId;
        }

        public int getShotcutinfoId() {
            return shotcutinfoId;
        }

        public void setShotcutinfoId(int shotcutinfoId) {
            this.shotcutinfoId = shotcutinfoId;
        }

        public int getFilterPointId() {
            return filterPointId;
        }

        public void setFilterPointId(int filterPointId) {
            this.filterPointId = filterPointId;
        }

        public int getPagePoolId() {
            return pagePoolId;
        }

        public void setPagePoolId(int pagePoolId) {
            this.pagePoolId = pagePoolId;
        }

        /**
         * Prints only the first two path fields; the ids and the other two paths are left out.
         */
        @Override
        public String toString() {
            return "MoveFile{" +
                    "forcemoveFilePath='" + forcemoveFilePath + '\'' +
                    ", shotcutinfoFilePath='" + shotcutinfoFilePath + '\'' +
                    '}';
        }
    }

    /**
     * Passes the version straight through as the GameBooster value, with no launcher null check.
     */
    public static void pushGameBooster(int gameBoosterVersion) {
        Launcher.getInstance().onPluginMessage(GsonUtil.bean2Json(new GameBooster(gameBoosterVersion)));
    }
}
