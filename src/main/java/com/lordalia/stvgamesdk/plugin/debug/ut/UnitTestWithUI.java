/*
 * Debug actions that open the SDK's dialogs and windows or feed canned messages into its handlers,
 * each using the context held by the base class. Most methods build a fresh dialog and show it.
 * The debug dialog and cloud-game sync window are instead created once and kept in fields, so
 * repeated runs reuse them. Fixed JSON strings drive the floating tips, record-number and
 * scene-change handlers. execute passes this instance to the inherited invokeMethod.
 */
package com.lordalia.stvgamesdk.plugin.debug.ut;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.Questionnaire;
import com.lordalia.stvgamesdk.plugin.business.OnSceneChangeEvent;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.QRPayTipDialog;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.YunTianPlayerWindow;
import com.lordalia.stvgamesdk.plugin.module.addication.AddictionDialog;
import com.lordalia.stvgamesdk.plugin.module.login.XiaoMiBindDialog;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.RegisterBindDialog;
import com.lordalia.stvgamesdk.plugin.module.sidemenu.UserCenterGuideWindow;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.ResUpgradeManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;
import com.lordalia.stvgamesdk.plugin.windows.DebugDialog;
import com.lordalia.stvgamesdk.plugin.windows.FloatRecordNumWiew;
import com.lordalia.stvgamesdk.plugin.windows.FloatTipsWiew;
import com.lordalia.stvgamesdk.plugin.windows.LogWindow;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.stvgamesdk.plugin.windows.PayToastDialog;
import com.lordalia.stvgamesdk.plugin.windows.PlayerDialog;
import com.lordalia.stvgamesdk.plugin.windows.QuestionnaireWindow;
import com.lordalia.stvgamesdk.plugin.windows.ResUpgradeWindow;
import com.lordalia.stvgamesdk.plugin.windows.SyncCloudGame;
import com.lordalia.stvgamesdk.plugin.windows.UserChildDialog;
import com.lordalia.stvgamesdk.plugin.windows.WebSocketWindow;

public class UnitTestWithUI extends BaseUnitTest {
    private static final String TAG = "UnitTestWithUI";
    /**
     * Created lazily by debugger and reused on later calls.
     */
    private DebugDialog mDebugDialog;
    /**
     * Created lazily by syncCloudGameShow and kept for later visibility checks.
     */
    private SyncCloudGame syncCloudGame;
    /**
     * Replaced by a new window on every showYunTian call; the field holds the latest one.
     */
    YunTianPlayerWindow yunTianPlayerWindow;

    public UnitTestWithUI(Context context, String actionName, String result) {
        super(context, actionName, result);
    }

    @Override
    public void execute() {
        invokeMethod(this);
    }

    public void showQuestion() {
        // Fetches questionnaire data with the current user's token; the callback decides whether
        // to open the window.
        Api.getQuestionInfo(InitInfo.getUserTk(context), new JsonCallback<Questionnaire>() {
            @Override
            public void onResponse(Questionnaire response) {
                // A flag of "1" means only the server message is toasted; any other flag,
                // including null, opens the questionnaire with its coin count.
                if ("1".equals(response.getFlag())) {
                    ToastUtil.getInstance(context).makeText(response.getMessage());
                } else {
                    QuestionnaireWindow questionnaireWindow = new QuestionnaireWindow(context, response);
                    questionnaireWindow.setYCoin(response.getYCount());
                    questionnaireWindow.show();
                }
            }

            // Request errors are ignored, so nothing is shown on failure.
            @Override
            public void onError(Exception e) {

            }
        });
    }

    public void showPlayerDialog() {
        new PlayerDialog(context).show();
    }

    private void startScanner() {
        Launcher.getInstance().startScanner("");
    }

    private void debugger() {
        if (mDebugDialog == null) {
            mDebugDialog = new DebugDialog(context);
        }
        mDebugDialog.show();
    }

    private void showWebsocket() {
        WebSocketWindow webSocketWindow = new WebSocketWindow(context);
        webSocketWindow.show();
    }

    private void showLogWindow() {
        LogWindow.show(context, null);
    }

    private void certification(){
        // Both callbacks are empty, so confirming or cancelling has no effect beyond the dialog's
        // own handling.
        new CertificationDialog(context, new CertificationDialog.CertificationDialogCallback() {
            @Override
            public void ok() {

            }

            @Override
            public void cancel() {

            }
        }).show();
    }

    private void syncCloudGameShow() {
        if (syncCloudGame == null) {
            syncCloudGame = new SyncCloudGame(context);
        }
        // Shows only when the window is not already visible and hasOneOrMoreDialog is false, so
        // repeated runs do not stack it.
        if (!syncCloudGame.isShowing() && !syncCloudGame.hasOneOrMoreDialog()) {
            syncCloudGame.show();
        }
    }

    private void QRPayTipDialog() {
        new QRPayTipDialog(context).show();
    }

    private void showSubPackUI() {
        // The manager is initialised with the launcher activity and switched to
        // MODEL_NOT_ENOUGH_SPACE before the window is shown, so the window opens with that model
        // already set.
        ResUpgradeManager.getInstance().init(Launcher.activity);
        ResUpgradeWindow mResUpgradeWindow = new ResUpgradeWindow(context);
        ResUpgradeManager.getInstance().onWorkModelChanged(ResUpgradeManager.MODEL_NOT_ENOUGH_SPACE);
        mResUpgradeWindow.show();
    }

    private void showUserCenterGuide() {
        UserCenterGuideWindow guideWindow = new UserCenterGuideWindow(context);
        guideWindow.show();
    }

    private void showYunTian() {
        yunTianPlayerWindow = new YunTianPlayerWindow(context);
        yunTianPlayerWindow.show();
        // Starts play for the package name read from DatConfigManager after the window is visible.
        yunTianPlayerWindow.playGame(DatConfigManager.getInstance().getPkgName());
    }

    private void xiaomiBind() {
        XiaoMiBindDialog xiaoMiBindDialog = new XiaoMiBindDialog(context);
        xiaoMiBindDialog.show();
    }

    private void showSceneBackEvent() {
        // Differs from the hide message only in showBackClick (1 here, 0 there) and in position,
        // 540,540 versus 100,100.
        String immsg = "{\"showType\":\"tipsBackBg\",\"showBackClick\":1,\"showPosX\":540,\"showPosY\":540,\"isClick\":1}";
        FloatTipsWiew.executeBackClick(immsg, "showBackClick");
    }

    private void hideSceneBackEvent() {
        String immsg = "{\"showType\":\"tipsBackBg\",\"showBackClick\":0,\"showPosX\":100,\"showPosY\":100,\"isClick\":1}";
        FloatTipsWiew.executeBackClick(immsg, "showBackClick");
    }

    private void showRecordEvent() {
        // Same payload as hideRecordEvent except showRecordNumber, 1 here and 0 there; position
        // 540,540, black text, size 38.
        String iconMsg = "{\"showRecordNumber\":1,\"showPosX\":540,\"showPosY\":540,\"textColor\":\"#000000\",\"textSize\":38}";
        FloatRecordNumWiew.tipsAnalysis(iconMsg);
    }

    private void hideRecordEvent() {
        String iconMsg = "{\"showRecordNumber\":0,\"showPosX\":540,\"showPosY\":540,\"textColor\":\"#000000\",\"textSize\":38}";
        FloatRecordNumWiew.tipsAnalysis(iconMsg);
    }

    public void addiction() {
        AddictionDialog addictionDialog = new AddictionDialog(context);
        // The tip tells a minor player they will be forced offline at 21:00 once the countdown
        // ends; setCancelable(false) keeps the dialog from being dismissed by cancelling.
        addictionDialog.setTips("根据您的账号信息，您已被识别为未成年人，根据健康系统规则，21：00对未成年玩家进行强制下线处理。请合理安排游戏时间，劳逸结合。倒计时结束后将强制退出游戏");
        addictionDialog.setCancelable(false);
        addictionDialog.show();
    }

    public void timTest() {
        // A server-change IM message carrying a server id and name, parsed by OnSceneChangeEvent.
        String imMsg1 = "{\"timAction\":\"server\",\"data\":{\"serverId\":\"123123\",\"serverName\":\"国服主宰大师   第10区\"}}";
        OnSceneChangeEvent.valueOfImMsg(imMsg1);
    }

    public void timTestGroup() {
        // A chat IM message with msgType 0, a role name and text.
        String imMsg1 = "{\"timAction\":\"message\",\"data\":{\"msgType\":0,\"roleName\":\"aaa\",\"msgText\":\"bbbb\"}}";
        OnSceneChangeEvent.valueOfImMsg(imMsg1);
    }

    public void childTips() {
        new UserChildDialog(context).show();
    }

    private void payToastDialog() {
        new PayToastDialog(context).show();
    }
    private void registerBind(){
        // The completion listener is empty, so finishing the bind triggers nothing here.
        RegisterBindDialog registerBindDialog = new RegisterBindDialog(context, new LoginTvDialog.LoginCompleteListener() {
            @Override
            public void onComplete() {

            }
        });
        registerBindDialog.show();
    }
}
