/*
 * Singleton that switches the running session to another game: openNewGame tears down the current
 * game's windows, login, stream, IM and offline state, then points Launcher and the config and API
 * layers at the new app id and restarts config loading. An isStarting flag, raised there and
 * cleared only by setStartComplete, blocks a second switch while one is in progress.
 */
package com.lordalia.stvgamesdk.plugin.manager;

import android.app.Activity;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.cloud.GameCenterBean;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.im.IMManager;
import com.lordalia.stvgamesdk.plugin.module.ad.NoticeManager;
import com.lordalia.stvgamesdk.plugin.net.ApiContext;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.OfflineManager;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

public class GameCenterManager {
    private static GameCenterManager gameCenterManager = new GameCenterManager();
    private Activity mActivity;
    private boolean isStarting;
    private int currentAppid;
    private String currentAppGameName;

    private static final String TAG = "GameCenterMan";

    /**
     * Refreshes mActivity on every call, so toasts and preferences use the current Launcher
     * activity rather than the one present when the singleton was created.
     */
    public static GameCenterManager getInstance() {
        gameCenterManager.mActivity = Launcher.activity;
        return gameCenterManager;
    }

    public void openNewGame(GameCenterBean bean) {

        // The queue is cancelled before the guards, so it is cancelled even when the switch is
        // then refused.
        MainPresenter.getInstance().cancleQueuqByGameCenter();
        if (isStarting) {
            ToastUtil.show(mActivity, "游戏正在启动中,请稍后再试！");
            LOG.i(TAG, "正在启动中");
            return;
        }

        // parseInt throws NumberFormatException for a non-numeric id; this happens before
        // isStarting is set, so a bad id leaves no switch half-started.
        if (Integer.parseInt(bean.getAppId()) == Launcher.mAppId) {
            LOG.i(TAG, "当前游戏已经启动");
            ToastUtil.show(mActivity, "当前游戏正在运行中！");
            return;
        }
        currentAppGameName = bean.getAppName();
        // Set before teardown and left true until some caller invokes setStartComplete, so every
        // later openNewGame is refused until then.
        isStarting = true;
        FloatMenuBtnWindow.dismissFloatMenuBtn();
        UserCenterDialog.dismissUserCenter();
        UserCenterDialog.releaseUserCenter();
        PreferenceUitl.getInstance(mActivity).saveString("dat_config","");
        NoticeManager.getInstance().releaseNotice();
        MainPresenter.getInstance().stopStream();
        MainPresenter.getInstance().clearLoginInfo();
        Launcher.getInstance().setUserLogin(null);
        IMManager.getInstance().release();
        OfflineManager.getInstance().reset();
        // The new id is stored in Launcher and DatConfigManager before the app name is read back
        // and before ApiContext is reset and the config reloaded.
        Launcher.mAppId = Integer.parseInt(bean.getAppId());
        DatConfigManager.getInstance().setAppId(bean.getAppId());
        Launcher.mAppName = DatConfigManager.getInstance().getAppName();
        ApiContext.getInstance(mActivity).reset();
        Launcher.getInstance().initDatConfig();
    }

    public boolean isStarting() {
        return isStarting;
    }

    public void setStartComplete() {
        LOG.i(TAG, "setStartComplete");
        isStarting = false;
    }

    public int getCurrentAppid() {
        return currentAppid;
    }

    public String getCurrentAppGameName(){
        return currentAppGameName;
    }

    /**
     * currentAppid is set only here; openNewGame does not touch it.
     */
    public void setCurrentAppid(int currentAppid) {
        this.currentAppid = currentAppid;
    }
}
