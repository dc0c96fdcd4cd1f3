/*
 * Routes each scene-change payload from the game by testing the decoded string for keywords in a
 * fixed order, so only the first match is handled. Matched payloads go to touch injection,
 * floating tip views, the pointer, FPS checks, resource paths, agreement dialogs or IM handling.
 * Anything unmatched goes to Launcher.onSceneChange. The static enterMainScene flag persists
 * across event instances, so the main-scene statistics call happens at most once per process.
 * valueOfImMsg reads a timAction field and either updates the user's IM server info or sends a
 * group text message.
 */
package com.lordalia.stvgamesdk.plugin.business;

import android.os.Bundle;
import android.text.TextUtils;

import com.lordalia.paylib.view.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.Agreement;
import com.lordalia.stvgamesdk.plugin.bean.FpsBean;
import com.lordalia.stvgamesdk.plugin.bean.IMGameGroupMessage;
import com.lordalia.stvgamesdk.plugin.bean.IMUserServer;
import com.lordalia.stvgamesdk.plugin.bean.ResRootPath;
import com.lordalia.stvgamesdk.plugin.bean.ScreenName;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.engine.GameEngine;
import com.lordalia.stvgamesdk.plugin.framework.utils.Logger;
import com.lordalia.stvgamesdk.plugin.im.tencent.XYTIMManager;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.utils.FpsCheckManager;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.InstrumentationHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ResUpgradeManager;
import com.lordalia.stvgamesdk.plugin.windows.FloatRecordNumWiew;
import com.lordalia.stvgamesdk.plugin.windows.FloatTipsWiew;
import com.lordalia.stvgamesdk.plugin.windows.Pointer;
import com.lordalia.stvgamesdk.plugin.windows.UserAgreementDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserPrivacyDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class OnSceneChangeEvent extends ObservableEvent {

    public static final String NAME = "OnSceneChangeEvent";

    /**
     * Set to true only once, on the first "main" scene report, and never reset here.
     */
    private static boolean enterMainScene = false;

    @Override
    public void run() {
        // The payload is a JSON string literal decoded to its inner text, which may be null or
        // empty; the isEmpty guards below cover that.
        String data = GsonUtil.parseJsonToBean(getData(), String.class);
        Logger.i("data: " + data);
        LOG.i("OnSceneChangeEvent", "run() data = " + data);
        // Keyword tests use contains, so order decides the route: a payload containing both
        // "showTips" and "sceneName" is handled as tips and never as a scene.
        if (!TextUtils.isEmpty(data) && data.contains("touchEvent")) {
            InstrumentationHelper.getInstance().sendTouchByMessage(data);
        } else if ((Launcher.mAppId == 1009 && "custom_msgBox".equalsIgnoreCase(data))) {
            // 模拟点击屏幕指定位置
            float x = DisplayHelper.displayWidth / 2;
            // This branch applies only when the app id is 1009 and the payload equals
            // custom_msgBox ignoring case. It taps the horizontal center at height 620 after
            // scaling by DisplayHelper.int4scalY.
            float y = DisplayHelper.int4scalY(620);
            LOG.i("OnSceneChangeEvent", "x=" + x + ",y=" + y);
            InstrumentationHelper.getInstance().sendTouchClick(x, y);
        } else if (!TextUtils.isEmpty(data) && data.equalsIgnoreCase("rqexitui")) {
            // Unlike most branches, this is an exact match ignoring case, not a substring test.
            LOG.i("OnSceneChangeEvent", "onShowExit:" + data);
            // 请求游戏退出确认窗口
            Launcher.getInstance().onShowExit(0);
        } else if (!TextUtils.isEmpty(data) && data.contains("gameObjectName")) {
            // 初始化通信引擎
            GameEngine.getInstance().init(data);
        } else if (!TextUtils.isEmpty(data) && data.contains("showTips")) {
            FloatTipsWiew.tipsAnalysis(data);
        } else if (!TextUtils.isEmpty(data) && data.contains("showRecordNumber")) {
            FloatRecordNumWiew.tipsAnalysis(data);
        } else if (!TextUtils.isEmpty(data) && data.contains("showBackClick")) {
            FloatTipsWiew.executeBackClick(data, "showBackClick");
        } else if (!TextUtils.isEmpty(data) && data.contains("executeTouch")) {
            FloatTipsWiew.setExecuteTouch(data);
        } else if (!TextUtils.isEmpty(data) && data.contains("showPointer")) {
            Pointer.getInstance().pointerAnalysis(data);
        } else if (!TextUtils.isEmpty(data) && data.contains("currentFPS")) {
            // The cast to int drops any fractional part before the low-FPS check, and the check
            // runs only when the cloud property is sub_pack_stream.
            FpsBean fpsBean = GsonUtil.parseJsonToBean(data, FpsBean.class);
            if (fpsBean != null && "sub_pack_stream".equalsIgnoreCase(CloudUtil.getCloudPropert())) {
                // 检查是否低帧率
                FpsCheckManager.getInstance().isLowFPS((int) fpsBean.getCurrentFPS());
            }
        } else if (!TextUtils.isEmpty(data) && data.contains("sceneName")) {
            ScreenName screenName = GsonUtil.parseJsonToBean(data, ScreenName.class);
            // The flag is tested first, so later "main" reports are ignored; the scene name is
            // compared ignoring case.
            if (!enterMainScene && screenName != null && ("main").equalsIgnoreCase(screenName.getSceneName())) {
                // 如果进入游戏主界面,则调用统计成功信息
                enterMainScene = true;
                Api.mathineTypeLog(Launcher.activity, "1");
            }
        } else if (!TextUtils.isEmpty(data) && data.contains("apkSplitEvent")) {
            // The parsed path object is passed on as is, including null when parsing fails.
            ResRootPath resRootPath = GsonUtil.parseJsonToBean(data, ResRootPath.class);
            ResUpgradeManager.getInstance().setResRootPath(resRootPath);
        } else if (!TextUtils.isEmpty(data) && data.contains("showAgreement")) {
            Agreement agreement = GsonUtil.parseJsonToBean(data, Agreement.class);
            // A value of 0 opens the privacy dialog; any other value opens the user agreement
            // dialog.
            if (agreement.getShowAgreement() == 0) {
                new UserPrivacyDialog(Launcher.activity).show();
            } else {
                new UserAgreementDialog(Launcher.activity).show();
            }
        } else if (!TextUtils.isEmpty(data) && data.contains("timAction")) {
            // im信息处理
            valueOfImMsg(data);
        } else {
            LOG.i("OnSceneChangeEvent", "onSceneChange:" + data);
            // Every payload that matched no keyword ends up here, including null and empty ones.
            Launcher.getInstance().onSceneChange(data);
        }
    }

    /**
     * 处理游戏特定im模式
     *
     * @param data json文本数据
     */
    public static void valueOfImMsg(String data) {
        // Without the IM SDK the payload is dropped silently.
        if (!XYTIMManager.imSDKExist()) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            // optString gives an empty string when timAction is missing, so neither branch runs
            // and nothing happens.
            String timAction = jsonObject.optString("timAction");
            JSONObject messageObject = jsonObject.optJSONObject("data");
            if ("server".equals(timAction)) {
                // 区服信息
                IMUserServer userServer = GsonUtil.parseJsonToBean(messageObject.toString(), IMUserServer.class);
                if (userServer == null) {
                    LOG.i("OnSceneChangeEvent", "userServer: is null");
                    return;
                }
                LOG.i("OnSceneChangeEvent", "userServer:" + userServer);
                String serverName = userServer.getServerName();
                if (!TextUtils.isEmpty(serverName)) {
                    // The group member call runs with an empty Bundle before the server name is
                    // stored as serverInfo in the self info.
                    XYTIMManager.getInstance().setGroupMemberTop(new Bundle());
                    Bundle bundle = new Bundle();
                    bundle.putString("serverInfo", serverName);
                    XYTIMManager.getInstance().setSelfInfo(bundle);
                } else {
                    LOG.i("OnSceneChangeEvent", "serverName is empty");
                }
            } else if ("message".equals(timAction)) {
                // 发送游戏组消息
                IMGameGroupMessage gameGroupMessage = GsonUtil.parseJsonToBean(messageObject.toString(),
                        IMGameGroupMessage.class);
                if (gameGroupMessage == null) {
                    LOG.i("OnSceneChangeEvent", "gameGroupMessage: is null");
                    return;
                }
                LOG.i("OnSceneChangeEvent", "gameGroupMessage:" + gameGroupMessage);
                String msgText = gameGroupMessage.getMsgText();
                if (TextUtils.isEmpty(msgText)) {
                    LOG.i("OnSceneChangeEvent", "msgText is empty");
                    return;
                }
                // The text is the message, then the marker and role name when a role name is
                // present: msgText "hi" with roleName "Ann" gives "hi{$xy51$}Ann".
                StringBuilder builder = new StringBuilder();
                builder.append(msgText);
                if (!TextUtils.isEmpty(gameGroupMessage.getRoleName())) {
                    // 消息文本与角色名之间的分隔标记
                    builder.append("{$xy51$}");
                    builder.append(gameGroupMessage.getRoleName());
                }
                // The target group comes from the IM manager's top group info; sending happens
                // only when its id is non-empty.
                String groupId = XYTIMManager.getInstance().getGroupTopInfo().getGroupId();
                if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(builder)) {
                    XYTIMManager.getInstance().sendGroupTextMessage(builder.toString(), groupId);
                } else {
                    LOG.i("OnSceneChangeEvent", "gameGroupMessage: send failed msg or groupId is empty");
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is logged as a stack trace and swallowed, so the caller sees a normal
            // return.
            e.printStackTrace();
        }
    }
}
