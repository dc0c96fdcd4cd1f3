/*
 * Abstract base for the IM layer: it holds process-wide IM state (SDK app id, user id and
 * signature, the current top chat group, a persisted set of exited group ids and an in-memory
 * block list) and declares the SDK operations that the implementation provides. getInstance always
 * returns the single XYTIMManagerImpl instance, so the static getters read that object's fields.
 * Exited group ids survive restarts through preferences, while the block list lives only in memory
 * and is rebuilt from the server's list at login.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.GameGroup;
import com.lordalia.stvgamesdk.plugin.im.tencent.chat.presenter.GroupChatPresenter;
import com.lordalia.stvgamesdk.plugin.log.Logger;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class XYTIMManager {

    public static final String MSG_SEPARATOR = "{$xy51$}";
    public static final String SERVER_INFO = "serverInfo";
    private int sdkAppId = 0;
    private String userId;
    private String userSig;
    private GameGroup gameGroup;
    /**
     * In-memory copy of the exited group ids, used as the default when preferences hold nothing
     * and replaced by the stored set on each update.
     */
    private Set<String> stringSet = new HashSet<>();
    private Set<String> blockList = new HashSet<>();

    /**
     * Plain flag store; the implementation sets it to true when a fetched top group has an empty
     * group id, and nothing here resets it.
     */
    private boolean clickBack;

    public static XYTIMManager getInstance() {
        return XYTIMManagerImpl.getInstance();
    }

    public void setClickBack(boolean clickBack) {
        this.clickBack = clickBack;
    }

    public boolean isClickBack() {
        return clickBack;
    }

    /**
     * Static so callers need no instance; it reads the singleton's field, which stays 0 until
     * init's request sets it.
     */
    public static int getSdkAppId() {
        return XYTIMManager.getInstance().sdkAppId;
    }

    public void setSdkAppId(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public static String getUserId() {
        return XYTIMManager.getInstance().userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public static String getUserSig() {
        return XYTIMManager.getInstance().userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    /**
     * Never returns null: with no group stored it hands back a fresh GameGroup that is not kept,
     * so changes made to it are lost.
     */
    public GameGroup getGroupTopInfo() {
        if (gameGroup == null) {
            return new GameGroup();
        } else {
            return gameGroup;
        }
    }

    public void setCurrentTopGroupId(GameGroup gameGroup) {
        this.gameGroup = gameGroup;
    }


    /**
     * Reads the persisted set (the in-memory one is only the default), copies it into a new
     * HashSet so the stored set is not edited in place, adds or removes groupId according to is,
     * then writes the whole set back. Adding an id that is already present or removing an absent
     * one still rewrites the set unchanged.
     */
    public void setExitGroupId(String groupId, boolean is) {
        Set<String> savedSet = PreferenceUitl.getInstance(Launcher.activity).getStringSet("ExitGroupId", stringSet);
        if (savedSet != null) {
            stringSet = new HashSet<>(savedSet);
        }
        if (is) {
            stringSet.add(groupId);
        } else {
            stringSet.remove(groupId);
        }
        PreferenceUitl.getInstance(Launcher.activity).saveString("ExitGroupId", stringSet);
    }


    /**
     * Preferences are checked first; the in-memory set counts only when nothing is stored.
     */
    public boolean getIsExitGroupIdContains(String groupId) {
        Set<String> tempStringSet = PreferenceUitl.getInstance(Launcher.activity).getStringSet("ExitGroupId", stringSet);
        if (tempStringSet == null) {
            return false;
        }

        return tempStringSet.contains(groupId);
    }


    /**
     * Replaces the whole list; a null list keeps the previous entries.
     */
    public void createBlockList(List<String> mlist) {
        if (mlist != null) {
            blockList = new HashSet<>(mlist);
        }
    }

    public void setBlockList(String id, boolean is) {
        if (is) {
            blockList.add(id);
        } else {
            blockList.remove(id);
        }
    }

    /**
     * Null or empty ids are never treated as blocked.
     */
    public boolean getBlockList(String from) {

        if (TextUtils.isEmpty(from)) {
            return false;
        } else {
            return blockList.contains(from);
        }
    }

    public static boolean imSDKExist() {
        boolean send = false;
        Logger.d("imSDKExist:" + send);
        return send;
    }

    /**
     * 登录
     */
    public abstract void login();

    /**
     * 登出
     */
    public abstract void logout();

    /**
     * 注销SDK
     */
    public abstract void unInit();

    /**
     * 获取当前登录用户
     */
    public abstract String getLoginUser();

    /**
     * 初始化
     */
    public abstract void init(Context ctx);

    public abstract void sendC2CTextMessage(String text, String userId);

    public abstract String sendGroupTextMessage(String text, String groupId);

    /**
     * 获取自己所在的组
     *
     */
    public abstract void setGroupMemberTop(Bundle bundle);

    public abstract void setSelfInfo(Bundle bundle);

    public abstract void setGroupChatPresenter(GroupChatPresenter groupChatPresenter);
}
