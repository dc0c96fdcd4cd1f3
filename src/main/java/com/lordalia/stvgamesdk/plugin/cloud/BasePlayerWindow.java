/*
 * Abstract dialog base for a cloud-game player window: subclasses supply streaming, resolution,
 * lifecycle and cloud-message handling, and this class adds closing on back, result reporting and
 * a device identifier helper. Both report overloads pass the value of getCloudSdkType("") to
 * Api.report, so reports are tagged with the cloud SDK in use. getCloudDeviceId checks each cloud
 * SDK in a fixed order and builds its string from the first one that has a live, non-empty
 * session.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.cloudgame.ACGGamePaaSService;
import com.haima.hmcp.HmcpManager;
import com.haima.hmcp.enums.StreamType;
import com.haima.hmcp.listeners.OnSwitchStreamTypeListener;
import com.light.play.sdk.APIFactory;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.YunTianPlayerWindow;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.ui.PlayerBackgroundLayout;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

public abstract class BasePlayerWindow extends BaseDialog {

    public static final int MSG_GET_GAME_CONFIG_ERR = 16;
    public static final int MSG_GET_USER_CONFIG_ERR = 17;
    public String cloudDeviceId;

    public abstract PlayerBackgroundLayout getPlayerBackGround();

    public abstract void switchStreamType(StreamType type, OnSwitchStreamTypeListener listener);

    public abstract void switchResolution(int resolution);

    public abstract void onStarted();

    public abstract void onShowLoading();

    public abstract void stopGame();

    public abstract void playGame(String gameId);

    public abstract void onResume();

    public abstract void onPause();

    @Override
    public abstract void onStop();

    public abstract void onRestart();

    public abstract void sendCloudMessage(String msg);

    public abstract void onStreamStopBackground(boolean isStop);
    public abstract boolean isNotOldSdk();

    public BasePlayerWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The dialog is dismissed explicitly after the base back handling, so pressing back always
        // closes the player window.
        dismiss();
    }

    public void report(Context context, boolean isSuccess) {
        // Same as the three-argument form with an empty tip.
        Api.report(context, isSuccess, MainPresenter.getInstance().getCloudSdkType(""), "");
    }

    public void report(Context context, boolean isSuccess, String tip) {
        Api.report(context, isSuccess, MainPresenter.getInstance().getCloudSdkType(""), tip);
    }

    /**
     * Order of checks: the Haima cloud id with the "hmy" SDK tag, then the saved preference
     * "cloud_phone_deviceId" with "bdy", then the ACG game session with its version and "aly",
     * then the YunTian flow session with the optional account and light-play version and "aly".
     * When none applies, the result is an empty string. Example: session "s1", account "u",
     * version "2" gives "s1:u:2" followed by the "aly" tag.
     */
    public static String getCloudDeviceId(Context context) {
        StringBuilder sb = new StringBuilder();
        if (!StringUtil.isEmpty(HmcpManager.getInstance().getCloudId())) {
            sb.append(HmcpManager.getInstance().getCloudId()).append(MainPresenter.getInstance().getCloudSdkType("hmy"));
        } else if (!StringUtil.isEmpty(PreferenceUitl.getInstance(context).getString("cloud_phone_deviceId", ""))) {

            sb.append(PreferenceUitl.getInstance(context).getString("cloud_phone_deviceId", "")).append(MainPresenter.getInstance().getCloudSdkType("bdy"));
        } else if (isACGGamePaaSServiceExist() && !StringUtil.isEmpty(ACGGamePaaSService.getInteractManager().getGameSession())) {
            sb.append(ACGGamePaaSService.getInteractManager().getGameSession()).append(":version:").append(ACGGamePaaSService.getUtilManager().getVersion()).append(":")
                    .append(MainPresenter.getInstance().getCloudSdkType("aly"));
        } else if (PlayerViewManager.hasYunTianCloudSdk() && !StringUtil.isEmpty(APIFactory.createILightPlay().getVersion()) && !StringUtil.isEmpty(YunTianPlayerWindow.getFlowSessionId())) {
            // With no logged-in account, the user segment and its trailing colon are left out.
            LoginResult account = YTSRuntime.getInstance().getCurrentLoginAccount();
            String user = "";
            if (account != null) {
                user = account.getXyAccount() + ":";
            }
            sb.append(YunTianPlayerWindow.getFlowSessionId()).append(":").append(user).append(APIFactory.createILightPlay().getVersion()).append(MainPresenter.getInstance().getCloudSdkType("aly"));
        }
        return sb.toString();
    }

    /**
     * Class.forName throws ClassNotFoundException when the library is absent from the APK, which
     * is reported as false instead of failing at first use.
     */
    public static boolean isACGGamePaaSServiceExist() {
        try {
            Class.forName("com.alibaba.cloudgame.ACGGamePaaSService");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
