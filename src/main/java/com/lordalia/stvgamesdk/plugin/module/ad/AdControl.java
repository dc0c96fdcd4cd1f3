/*
 * Coordinates the guide-to-phone dialog for a game session. init records the activity, game,
 * channel and TV flag, creates the handler and stamps start times in preferences. setInitInfo
 * stores login details once the account is ready, and onMessage parses game status JSON and
 * forwards it to a status observable. showGuide and showPayGuide post work to the handler created
 * in init, so init must run first. Scene changes and click counts are tracked per UI name, and
 * preference keys persist the 24-hour suppression and the last guide times.
 */
package com.lordalia.stvgamesdk.plugin.module.ad;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.GameStatus;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;

import java.util.LinkedHashMap;

public class AdControl {
    public static final String NO_SHOW_TODAY_TIME = "no_show_today_time";
    public static final String NO_SHOW_TODAY_IDS = "no_show_today_ids";
    public static final String NO_SHOW_TODAY_IDS_TIME = "no_show_today_ids_time";
    public static final String NO_SHOW_TODAY = "not_show_today";
    private static final String TAG = "AdControl";
    private static final String PRE_KEY_LastSaveRuntime = "RUNNTIME-LASTSAVE";
    private static final String PRE_KEY_AppStart = "APPSTART";
    public static final String PRE_KEY_UseiPhone = "USE_IPHONE";

    private static final String PRE_KEY_LastGuide2Phone = "LASTGUIDE2PHONE";
    public static final String PRE_KEY_LastGuide2Phone_new = "LastGuide2Phone_new";

    public Handler m_stvHandler;
    private boolean m_tvOpt;//是否是TV版本
    private Activity m_activity;

    private int m_gameId;
    private String m_channelStr;
    private String m_vMacNum;
    private String m_uuidInt;
    private int m_loginType;

    private boolean isFirstStart = false;

    /**
     * Each status passed to sendStatus is forwarded to this observable's observers through
     * notifyObservers.
     */
    private GameViewStatusObservable gameViewStatusObservable = new GameViewStatusObservable(null);

    private Guide2PhoneDialog guide2PhoneDialog;
    private String currentUIName;//记录当前游戏界面的名称
    private int currentUIClickTimes = 0;//当前界面点击多少次
    private Guide2PhoneRuleBean guide2PhoneRuleBean;


    /**
     * 广告初始化，初始化数据
     *
     * @param activity
     * @param gameId
     * @param channelStr
     */
    public void init(Activity activity, int gameId, String channelStr, boolean isTvOption) {
        LOG.i("广告内部初始化", "start");
        this.m_activity = activity;

        m_gameId = gameId;

        m_channelStr = channelStr;
        m_stvHandler = new Handler();

        m_tvOpt = isTvOption;

        // A stored start time of zero means no earlier init saved one, which marks the first
        // start; the current time is saved next so the following init sees it.
        long lastStartTime = PreferenceUitl.getInstance(m_activity).getLong(PRE_KEY_AppStart, 0);
        if (lastStartTime == 0) {
            isFirstStart = true;
        } else {
            isFirstStart = false;
        }


        PreferenceUitl.getInstance(m_activity).saveLong(PRE_KEY_AppStart, System.currentTimeMillis());

        PreferenceUitl.getInstance(m_activity).saveLong(PRE_KEY_LastSaveRuntime, System.currentTimeMillis());

        LOG.i("广告内部初始化", "end 开始调起获取广告的接口");


        // Each init replaces any earlier rule bean with a fresh one.
        guide2PhoneRuleBean = new Guide2PhoneRuleBean();
    }

    /**
     * 在账号信息初始化之后调用，主要获取用户信息的一些初始化数据
     *
     * @param loginType
     * @param vMacNum
     * @param uuidInt
     */
    public void setInitInfo(int loginType, String vMacNum, String uuidInt) {
        this.m_loginType = loginType;
        this.m_vMacNum = vMacNum;
        this.m_uuidInt = uuidInt;

        //请求过一次引导，则重新开启下次的引导
        LOG.i(TAG, " 登陆完成 PRE_KEY_LastGuide2Phone_new == 》 true");
        // showGuide2PhoneDialog writes false under this key each time it builds the dialog, so
        // every completed login allows the guide again.
        PreferenceUitl.getInstance(m_activity).saveBoolean(PRE_KEY_LastGuide2Phone_new, true);
    }

    /**
     * 通过消息来唤起广告的效果
     *
     * @param msg
     */
    public void onMessage(String msg) {
        try {
            if (StringUtils.isEmpty(msg)) {
                return;
            }

            // All backslashes are removed before parsing, so escaped input such as {\"a\":\"b\"}
            // becomes {"a":"b"}.
            String receiveMsg = msg.replaceAll("\\\\", "");//消息乱码问题

            //解决测试人员传来的字符串有引号问题
            try {
                // Only one pair of surrounding quotes is stripped, turning a quoted JSON string
                // back into an object.
                if (receiveMsg.startsWith("\"") && receiveMsg.endsWith("\"")) {
                    receiveMsg = receiveMsg.substring(1, receiveMsg.length() - 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            LOG.i(TAG, "onMessage msg :" + receiveMsg);
            GameStatus gameStatus = GsonUtil.parseJsonToBean(receiveMsg, GameStatus.class);

            // A failed parse or an empty status produces no notification; any exception is printed
            // and swallowed.
            if (gameStatus != null) {
                if (TextUtils.isEmpty(gameStatus.getGameStatus())) {
                    return;
                }

                sendStatus(gameStatus.getGameStatus());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当收到状态指令，处理之后才通知到广告接口
     *
     * @param status
     */
    public void sendStatus(String status) {
        gameViewStatusObservable.notifyObservers(status);
    }


    /**
     * 游戏界面跳转的时候通知到广告模块
     *
     * @param currentSceneName
     */
    public void onSceneChange(String currentSceneName) {
        LOG.i("Milo", "currentSceneName: " + currentSceneName);
        // Moving to a different non-null scene resets the click count. A null name keeps the count
        // but still overwrites the stored name with null.
        if (currentSceneName != null && !currentSceneName.equals(this.currentUIName)) {
            currentUIClickTimes = 0;
        }

        this.currentUIName = currentSceneName;
    }

    /**
     * 初始化好显示一次广告，引导用户流程
     */
    public void showGuide() {
        LOG.i(TAG, "showGuide Start");
        if (guide2PhoneRuleBean == null) {
            guide2PhoneRuleBean = new Guide2PhoneRuleBean();
        }

        LOG.i(TAG, "showGuide isOpen? :" + guide2PhoneRuleBean.isOpen());
        // The rule bean's isOpen flag gates the whole guide; showPayGuide does not check it.
        if (!guide2PhoneRuleBean.isOpen()) {
            return;
        }


        {
            //如果已经被关闭了
            boolean cancleShowtoday = PreferenceUitl.getInstance(m_activity).getBoolean(NO_SHOW_TODAY, false);
            if (cancleShowtoday) {
                long lastCancle = PreferenceUitl.getInstance(m_activity).getLong(NO_SHOW_TODAY_TIME, 0);
                long now = System.currentTimeMillis();
                long dif = now - lastCancle;

                // Whole hours since the no-show choice. Integer division truncates, so 24 h 59 min
                // counts as 24 and still suppresses the guide; from 25 hours the flag is cleared
                // and the dialog shows.
                long hour = dif / (1000 * 3600);

                if (hour <= 24) {//24小时
                    return;
                } else {//超过24小时了，则再次显示,应为日期可能跨度两三天

                    PreferenceUitl.getInstance(m_activity).saveBoolean(NO_SHOW_TODAY, false);
                }

            }

        }

        // Posts the dialog work to the handler with the secondtime position and the rule bean's
        // background URL.
        m_stvHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                showGuide2PhoneDialog("secondtime", guide2PhoneRuleBean.getBackgroundUrl());
            }
        }, 500);
    }

    /**
     * 充值时候去调用,就是为了引导用去手机观看
     */
    public void showPayGuide() {
        if (guide2PhoneRuleBean == null) {
            guide2PhoneRuleBean = new Guide2PhoneRuleBean();
        }

        // The pay guide skips the open and 24-hour checks and uses an empty position.
        m_stvHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                showGuide2PhoneDialog("", guide2PhoneRuleBean.getBackgroundUrl());
            }
        }, 500);
    }

    public void clickManyTimes() {
        // Clicks are counted only on the TV build and never in the scene named fightView.
        if (!m_tvOpt) {//手机版无需处理
            return;
        }
        if ("fightView".equals(currentUIName)) {
            return;
        }
        this.currentUIClickTimes = currentUIClickTimes + 1;
        LOG.CC("clickManyTimes currentUIClickTimes : " + currentUIClickTimes);
    }

    public void payComplete(boolean success) {
        LOG.i(TAG, "payComplete  : " + success);
        // Applies the same TV and fightView checks as clickManyTimes but changes no state.
        if (!m_tvOpt) {//手机版无需处理
            return;
        }
        if ("fightView".equals(currentUIName)) {
            return;
        }
    }

    /**
     * @param position 展示位置
     */
    private void showGuide2PhoneDialog(String position, String backgroundUrl) {
        LOG.i(TAG, "plugin showGuide2PhoneDialog! \n backgroundUrl:" + backgroundUrl);
        // Saves the show time under a key suffixed with the position: LASTGUIDE2PHONE_secondtime
        // for showGuide and LASTGUIDE2PHONE_ for the pay guide.
        PreferenceUitl.getInstance(m_activity).saveLong(PRE_KEY_LastGuide2Phone + "_" + position, System.currentTimeMillis());
        // A dialog that is still showing is dismissed before the field is pointed at the new one.
        if (guide2PhoneDialog != null && guide2PhoneDialog.isShowing()) {
            guide2PhoneDialog.dismiss();
        }
        UMEvent.onEvent(m_activity, "G2P_show");
        guide2PhoneDialog = new Guide2PhoneDialog(m_activity, position);
        guide2PhoneDialog.setAdControl(this);
        // The dialog shows only once the background callback runs. The QR visibility and the URL,
        // with from and channel parameters, are set 100 ms later on the handler.
        guide2PhoneDialog.setContainerBackground(backgroundUrl, new Runnable() {
            @Override
            public void run() {
                guide2PhoneDialog.show();
                m_stvHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        LinkedHashMap<String, String> map = new LinkedHashMap<>();
                        map.put("from", Launcher.mAppName);
                        map.put("channel", m_channelStr);

                        guide2PhoneDialog.setShowQr(guide2PhoneRuleBean.isShowQr());
                        guide2PhoneDialog.setUrl(guide2PhoneRuleBean.getQrUrl(), map);

                    }
                }, 100);
            }
        });

        // Set to false on every call; setInitInfo sets it to true again.
        PreferenceUitl.getInstance(m_activity).saveBoolean(PRE_KEY_LastGuide2Phone_new, false);
    }

    public String getCurrentUIName() {
        return currentUIName;
    }

}
