/*
 * Handles the key-event dispatch call reached through a Java dynamic proxy: invoke() takes the
 * first argument as a KeyEvent and returns the boolean from dispatchKeyEvent as the proxied call's
 * result. Each event is first reported and forwarded to the pointer overlay and plugin messages,
 * then put through channel and app-id rules for ad clicks, the home key, menu keys that open the
 * user center, and the back key. Two key-up sequences are tracked in static sliding buffers: a
 * volume combination that opens the user center and a D-pad sequence that opens a log window.
 * Static couponStatus, set from outside, picks which user center tab is shown.
 */
package com.lordalia.stvgamesdk.plugin.interceptor;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.lordalia.pay.virtual.XYSDK;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.business.UiName;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.business.UserLogoutBySdkEvent;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.FloatMenuClickReportManager;
import com.lordalia.stvgamesdk.plugin.manager.online_params.FloatBoxManager;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.module.ad.AdControl;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.GameGiftPackageDialog;
import com.lordalia.stvgamesdk.plugin.module.sidemenu.UserCenterViewmodel;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.ClickUtil;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MenubarManager;
import com.lordalia.stvgamesdk.plugin.utils.ReportUtils;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.CountSyncWindow;
import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;
import com.lordalia.stvgamesdk.plugin.windows.FloatTipsWiew;
import com.lordalia.stvgamesdk.plugin.windows.LogWindow;
import com.lordalia.stvgamesdk.plugin.windows.Pointer;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;

public class KeyEventInvocationHandler implements InvocationHandler {
    private final static String TAG = "KeyEventInvocationHand";
    private static Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Sliding window of the last key-up codes compared with SHORTCUT_KEY; static, so shared by all
     * handler instances.
     */
    private static LinkedList<Integer> shortcutKey = new LinkedList<>();
    /**
     * Sliding window of the last key-up codes compared with SHORTCUT_LOG_KEY.
     */
    private static LinkedList<Integer> shortcutLogKey = new LinkedList<>();
    /**
     * App ids, as strings, whose back key and final result fall through to the game.
     */
    private static String[] NJleyou={"197779","164607","129186"};
    private long clickTimes;
    /**
     * Time of the last single back key-up on the CountryWarMap screen, used to detect a double
     * press.
     */
    private long lastClickTime;
    private Integer[] SHORTCUT_KEY = new Integer[]{KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP};
    private Integer[] SHORTCUT_LOG_KEY = new Integer[]{
            KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT,
            KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN,
            KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
            KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT,
            KeyEvent.KEYCODE_DPAD_LEFT
    };

    private boolean isShowExitWindow = false;
    private static CountSyncWindow countSyncWindow;
    private static GameGiftPackageDialog giftPackageDialog;
    /**
     * Chooses the tab opened in the user center: 1 and 2 open coupons, 3 the gift package, 4 the
     * message box. 1 and 2 also bypass the floating-button check in showUserCenter.
     */
    public static int couponStatus ;

    public static void setCouponStatus(int mcouponStatus) {
        couponStatus = mcouponStatus;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // With no arguments the event is null.
        KeyEvent event = args != null && args.length > 0 ? (KeyEvent) (args[0]) : null;
        return dispatchKeyEvent(event);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {

        PluginMessage.pushDeviceTypeByKeyEvent(event);

        int keyCode = event.getKeyCode();
        LOG.i(TAG, "keyevent code = " + keyCode + " action" + event.getAction());

        //设备上报
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Reported on key-down only, so one press is reported once.
            ReportUtils.getInstance().inputDeviceTypeReport(keyCode);
        }

        if (Pointer.getInstance().isShowing()) {
            //模拟鼠标show时处理按键
            Pointer.getInstance().keyAction(event);
        }

        PluginMessage.pushKeyMessage(event);

        // Stream apps reset the presenter's timer on every key event once config has loaded.
        if(CloudUtil.isStreamApp() && DatConfigManager.getInstance().isInitSuccess()){
            MainPresenter.getInstance().resetTimer();
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_BUTTON_A) {

            // Ad click counting uses key-up only, so a press and release counts once.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (Launcher.getInstance() != null) {
                    AdControl adControl = Launcher.getInstance().getAdControl();
                    if (adControl != null) {
                        adControl.clickManyTimes();
                    }

                }

            }

        }

        // Applies only to the KUKAI channel with the instrumentation flag on; on key-down it shows
        // a toast, then calls onExit and exitSystem on the launcher.
        if ((keyCode == 813 || keyCode == KeyEvent.KEYCODE_HOME)
                && DatConfigManager.getInstance().isUserInstrumentation()
                && Launcher.mChannel.equalsIgnoreCase(ApiConstant.CHANNEL_KUKAI)) {

            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (Launcher.getInstance() != null) {
                    LOG.CC("enter home button");
                    ToastUtil.getInstance(Launcher.activity).makeText("返回桌面... 游戏已退出");
                    Launcher.getInstance().onExit();
                    Launcher.getInstance().exitSystem();
                }
            }
        }


        if (isKeyEventMenu(event)) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // A rapid repeat is consumed here and skips all later handling.
                if (ClickUtil.isFastClickDown()) {
                    LOG.i(TAG, "keyevent code = isFastClickDown");
                    return true;
                }
            }

            if (event.getAction() == KeyEvent.ACTION_UP) {
                boolean floatOpen = FloatBoxManager.getIns().isFloatBoxOpen();
                // Opens the user center only when the click is not too fast, the float box config
                // is open and the dialog is not already showing.
                if (!ClickUtil.isFastClick()) {
                    if (floatOpen) {
                        FloatMenuClickReportManager.getInstance().addClickNum();
                        if (UserCenterDialog.getUserCenterDialog() == null || !UserCenterDialog.getUserCenterDialog().isShowing()) {
                            showUserCenter(true);
                        }
                    }
                }
            }

            // Runs for every menu key-up; it shows the exit dialog only for app id 1007 on a
            // non-phone device on the CountryWarMap screen.
            showExitForHlsg();
        }

        // On the SHIBOYUN_XIAOY channel the number 1 key also opens the user center, without the
        // float box check.
        if (keyCode == KeyEvent.KEYCODE_1
                && ApiConstant.CHANNEL_SHIBOYUN_XIAOY.equals(Launcher.mChannel)
                && event.getAction() == KeyEvent.ACTION_UP) {
            if (!ClickUtil.isFastClick()) {
                FloatMenuClickReportManager.getInstance().addClickNum();
                showUserCenter(true);
            }
        }

        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_BUTTON_B) {
            // Returning false leaves the back key to the game; this comes before any SDK back
            // handling.
            if (CloudUtil.isStreamApp() || DatConfigManager.getInstance().isIgnoreKeyEvent()) {
                return false;
            }
            if (isNJLeyou()) {
                return false;
            }

            if (event.getAction() == KeyEvent.ACTION_UP) {
                FloatTipsWiew.executeTouchOnBack();
            }


            if (Launcher.getInstance() != null && Launcher.getInstance().getAdControl() != null) {
                String uibName = Launcher.getInstance().getAdControl().getCurrentUIName();

                // App id 1007 has its own rules: the option screen consumes back, phones exit on
                // key-up, and other devices need a double press on CountryWarMap.
                if (Launcher.mAppId == 1007) {
                    if ("gui/option.uib".equals(uibName)) {
                        LOG.i(TAG, "屏蔽返回键");
                        return true;
                    }
                    if (DensityUtil.isPhone(null)) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            if (UserLogoutBySdkEvent.isThirdLoginChannel()) {
                                XYSDK.getInstance().exit();
                            } else {
                                Launcher.getInstance().showExit(0);
                            }
                        }
                        return true;
                    } else {
                        if ("CountryWarMap".equals(uibName)) {
                            if (event.getAction() == KeyEvent.ACTION_UP) {
                                long interval = System.currentTimeMillis() - lastClickTime;
                                // Example: key-ups at 1000 ms and 1300 ms give 300 < 500, so the
                                // exit dialog shows; lastClickTime is not updated, so a third
                                // press at 1600 ms gives 600 and is stored as a new first press.
                                if (interval < 500) {
                                    LOG.i(TAG, "双击事件:" + interval);
                                    showExitForHlsg();
                                } else {
                                    lastClickTime = System.currentTimeMillis();
                                }
                            }
                        }
                    }
                } else {
                    // Other app ids act on key-down and always consume back here, even when
                    // neither exit branch runs.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (UserLogoutBySdkEvent.isThirdLoginChannel()) {
                            XYSDK.getInstance().exit();
                        } else if (DensityUtil.isPhone(null)) {
                            Launcher.getInstance().showExit(0);
                            return true;
                        }
                    }
                    return true;
                }
            }
            // Reached when there is no launcher or ad control, or on the non-phone 1007 path.
            if (DatConfigManager.getInstance().isUserInstrumentation() && !DensityUtil.isPhone(null)) {
                LOG.i(TAG, "UserLogoutBySdkEvent.userLogout() 1659");
                UserLogoutBySdkEvent.userLogout();
            }

        }

        // Both shortcut checks run for every key that gets this far, including volume keys, which
        // are then left to the system below.
        shortcutKeyEvent(event);

        shortcutLogKeyEvent(event);

        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            LOG.i("CC", "放开音量键: " + keyCode);
            return false;
        }

        if (keyCode == KeyEvent.KEYCODE_DEL) {
            LOG.i("CC", "放开删除键: " + keyCode);
            return false;
        }

        LOG.CC("keyevent code 交给游戏端处理");

        // Final result for other keys: consumed only on a non-phone device that is not a stream
        // app, does not ignore key events and is not in the NJleyou list.
        return (!DensityUtil.isPhone(null) && (!CloudUtil.isStreamApp() && !DatConfigManager.getInstance().isIgnoreKeyEvent() && !isNJLeyou()));
    }

    private static boolean isNJLeyou() {
        // Compares the app id as a decimal string against the list.
        if (Arrays.asList(NJleyou).contains(String.valueOf(Launcher.mAppId))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 音量键组合快捷打开个人中心
     */
    private void shortcutKeyEvent(KeyEvent event) {
        // Only for Migu login on non-phone devices.
        if (!ChannelUtils.isMiguLogin()||DensityUtil.isPhone(Launcher.activity)) {
            return;
        }

        if (event.getAction() == KeyEvent.ACTION_UP) {
            // Drops the oldest code once the window is full, so it always holds the most recent
            // key-ups.
            if (shortcutKey.size() >= SHORTCUT_KEY.length) {
                shortcutKey.removeFirst();
            }
            shortcutKey.addLast(event.getKeyCode());
            // Example: key-ups VOLUME_UP, VOLUME_DOWN, VOLUME_UP leave [VOLUME_DOWN, VOLUME_UP],
            // which matches; the window is cleared only if the user center actually opened.
            if (shortcutKey.size() == SHORTCUT_KEY.length) {
                ArrayList<Integer> keycodes = new ArrayList<>();
                Collections.addAll(keycodes, SHORTCUT_KEY);
                // The lists are compared through their toString() forms.
                if (!keycodes.toString().equalsIgnoreCase(shortcutKey.toString())) {
                    return;
                }
                if (FloatBoxManager.getIns().isFloatBoxOpen()) {
                    FloatMenuClickReportManager.getInstance().addClickNum();
                    showUserCenter(true);
                    shortcutKey.clear();
                }
            }
        }
    }

    /**
     * 方向键组合打开云端控制台
     */
    private void shortcutLogKeyEvent(KeyEvent event) {
        // Only key-ups count, so holding a key adds one entry.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return;
        }

        // D-pad up is not in the sequence and resets progress.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            shortcutLogKey.clear();
            return;
        }

        if (shortcutLogKey.size() >= SHORTCUT_LOG_KEY.length) {
            shortcutLogKey.removeFirst();
        }
        shortcutLogKey.addLast(event.getKeyCode());
        // The nine-key left and down pattern must be the last nine key-ups.
        if (shortcutLogKey.size() == SHORTCUT_LOG_KEY.length) {
            ArrayList<Integer> keycodes = new ArrayList<>();
            Collections.addAll(keycodes, SHORTCUT_LOG_KEY);
            if (!keycodes.toString().equalsIgnoreCase(shortcutLogKey.toString())) {
                return;
            }
            LOG.i(TAG, "显示云端控制台");
            LogWindow logWindow = new LogWindow(Launcher.activity);
            logWindow.show();
            shortcutLogKey.clear();
        }
    }

    /**
     * 非手机端在CountryWarMap页面显示退出窗口
     */
    private void showExitForHlsg() {
        // Only app id 1007 on non-phone devices.
        if (Launcher.mAppId != 1007) {
            return;
        }
        if (DensityUtil.isPhone(null)) {
            return;
        }
        showExit();
    }

    public static void onMenuClicked() {
        if (Launcher.getInstance() == null) {
            return;
        }

        // Requires account-time sync to be enabled and a non-phone device.
        if (!Launcher.getInstance().isSyncAccountTime()) {
            return;
        }
        if (DensityUtil.isPhone(Launcher.getInstance().getContext())) {
            return;
        }
        // One CountSyncWindow is created lazily and reused across calls, since the field is
        // static.
        if (countSyncWindow == null) {
            countSyncWindow = new CountSyncWindow(Launcher.getInstance().getContext());
        }
        if (!countSyncWindow.isShowing()) {
            countSyncWindow.show();
        }

        MenubarManager.getInstance(Launcher.getInstance().getContext()).hideGuide();

        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        eventStatistics(userLogin);
    }

    public static void onMenuClickedUserCenter() {
        if (Launcher.getInstance() == null) {
            return;
        }
        UserLogin userLogin = Launcher.getInstance().getUserLogin();

        boolean syncOpen = MainConfigManager.getIns().isConfigOpen(Launcher.getInstance().getContext(), "sync");
        // Continues if the login is complete or the "sync" config is open.
        if (!(userLogin.isLoginComplete() || syncOpen)) {
            return;
        }
        if (DensityUtil.isPhone(Launcher.getInstance().getContext())) {
            return;
        }
        if (countSyncWindow == null) {
            countSyncWindow = new CountSyncWindow(Launcher.getInstance().getContext());
        }
        if (!countSyncWindow.isShowing()) {
            countSyncWindow.show();
        }

        MenubarManager.getInstance(Launcher.getInstance().getContext()).hideGuide();

        eventStatistics(userLogin);
    }

    public void showUserCenter() {
        showUserCenter(false);
    }

    public void showUserCenter(boolean isKey) {
        // Coupon states 1 and 2 open the user center directly and return before statistics are
        // recorded.
        if (couponStatus == 1 || couponStatus == 2) {
            showUserCenterByMenu(isKey);
            return;
        } else {
            if (Launcher.mAppId == 1007
                    && !DensityUtil.isPhone(null)
                    && UiName.isThisUi("CountryWarMap")) {
                LOG.i(TAG, "胡莱大地图页面，不做处理");
                return;
            }
            if (Launcher.getInstance() == null) {
                return;
            }

            // Otherwise the user center opens only while the floating menu button is visible.
            if (FloatMenuBtnWindow.isFloatShowing()) {
                showUserCenterByMenu(isKey);
            } else {
                return;
            }
        }
        //统计使用用户中心的人数（各渠道）
        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        eventStatistics(userLogin);
    }

    private static void eventStatistics(UserLogin userLogin) {
        if (null == userLogin) {
            return;
        }
        InitInfo info = userLogin.getInitInfo();
        if (null == info) {
            return;
        }
        int type = info.getUserType();
        String _type = "";
        // User types 0 to 3 map to labels; any other value sends an empty label.
        switch (type) {
            case 1:
                _type = "WeiXin";
                break;
            case 2:
                _type = "SMS";
                break;
            case 3:
                _type = "Other";
                break;
            case 0:
                _type = "Guest";
                break;
            default:
                break;
        }
        UMEvent.onEvent(Launcher.getInstance().getContext(), "ACC_TV_clickMenu", _type);
    }

    public static void showUserCenterByMenu(boolean isKey) {
        LOG.CC("HQH couponStatus : " + couponStatus);
        Launcher.getInstance().getContext();
        // Only key-triggered opens add to the open count.
        if (isKey) {
            FloatMenuClickReportManager.getInstance().addOpenNum();
        }
        // Status values outside 1 to 4 leave the last saved menu item unchanged.
        if (couponStatus == 1) {
            UserCenterViewmodel.saveLastMenuItem("coupon");
        } else if (couponStatus == 2) {
            UserCenterViewmodel.saveLastMenuItem("coupon");
        } else if (couponStatus == 3) {
            UserCenterViewmodel.saveLastMenuItem("giftPackage");
        } else if (couponStatus == 4) {
            UserCenterViewmodel.saveLastMenuItem("messageBox");
        }
        UserCenterDialog.showUserCenter(Launcher.getInstance().getContext(), true);

        MenubarManager.getInstance(Launcher.getInstance().getContext()).hideGuide();
    }

    private void showExit() {
        if (Launcher.getInstance() == null) {
            return;
        }

        // Needs a launcher, an ad control and a non-empty UI name; only the CountryWarMap screen
        // shows the exit dialog.
        if (Launcher.getInstance().getAdControl() == null) {
            return;
        }

        String uibName = Launcher.getInstance().getAdControl().getCurrentUIName();
        if (StringUtils.isEmpty(uibName)) {
            return;
        }

        if (uibName.equals("CountryWarMap")) {
            Launcher.getInstance().showExit(0);
        }

    }

    /**
     * 是否是MENU按键（抬起时）
     */
    public static boolean isKeyEventMenu(KeyEvent event) {

        int keyCode = event.getKeyCode();
        // True only on key-up, for MENU, gamepad buttons 7, 8, L1, R1, or raw codes 104 and 105.
        return (keyCode == KeyEvent.KEYCODE_MENU
                || keyCode == 105
                || keyCode == 104
                || keyCode == KeyEvent.KEYCODE_BUTTON_7
                || keyCode == KeyEvent.KEYCODE_BUTTON_8
                || keyCode == KeyEvent.KEYCODE_BUTTON_L1
                || keyCode == KeyEvent.KEYCODE_BUTTON_R1
        ) && event.getAction() == KeyEvent.ACTION_UP;
    }
}
