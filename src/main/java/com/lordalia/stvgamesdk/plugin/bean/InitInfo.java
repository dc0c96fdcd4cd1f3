/*
 * Holds a user's login result on top of BaseResult: the token, bind and freeze flags, user type,
 * names, and guest and auto-login markers. It also offers static helpers that save and read single
 * login values in preferences. Each save and get pair shares one key constant, so a value written
 * by saveUserTk is what getUserTk reads. Some helpers go through the passed context and others
 * through Launcher.getInstance().getContext(), which needs a live launcher instance.
 * setBindFlagWhenLogin and isHasTk link this stored state to the current UserLogin and to a prompt
 * dialog.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import android.content.Context;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.windows.BoundAccountDialog;

import java.io.Serializable;

public class InitInfo extends BaseResult implements Serializable {
    private String accessToken;
    private int bindFlag;
    private int uuidInt;
    private int vMacNum;
    /**
     * 用户类型
     */
    private int userType;
    /**
     * 用户名
     */
    private String userName;
    /**
     * 用户昵称
     */
    private String userNickName;
    /**
     * 是否为游客登陆
     */
    private boolean guestLogin;
    /**
     * 快速登陆
     */
    private int fastLogin;
    /**
     * 第三方用户登陆标识
     */
    private int thirdUserFlag;
    /**
     * 用户中心的tk
     */
    private String userTk = "";

    /**
     * 云电脑用户名
     */
    private String xyCloudUserName;
    /**
     * 是否自动登录
     */
    private String isAutoLogin;
    private int freezeFlag;
    private String refreezeReason;

    public String getXyCloudUserName() {
        return xyCloudUserName;
    }

    public void setXyCloudUserName(String xyCloudUserName) {
        this.xyCloudUserName = xyCloudUserName;
    }

    public String getIsAutoLogin() {
        return isAutoLogin;
    }

    public void setIsAutoLogin(String isAutoLogin) {
        this.isAutoLogin = isAutoLogin;
    }

    public int getFastLogin() {
        return fastLogin;
    }

    public void setFastLogin(int fastLogin) {
        this.fastLogin = fastLogin;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getVMacNum() {
        return vMacNum;
    }

    public void setVMacNum(int vMacNum) {
        this.vMacNum = vMacNum;
    }

    public int getUuidInt() {
        return this.uuidInt;
    }

    public void setUuidInt(int uuidInt) {
        this.uuidInt = uuidInt;
    }


    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public int getBindFlag() {
        return bindFlag;
    }

    public void setBindFlag(int bindFlag) {
        this.bindFlag = bindFlag;
    }

    public boolean isGuestLogin() {
        return guestLogin;
    }

    /**
     * @param guestLogin true是游客，false不是游客
     */
    public void setGuestLogin(boolean guestLogin) {
        this.guestLogin = guestLogin;
    }

    public int getThirdUserFlag() {
        return thirdUserFlag;
    }

    public void setThirdUserFlag(int thirdUserFlag) {
        this.thirdUserFlag = thirdUserFlag;
    }

    public String getUserTk() {
        return userTk;
    }

    public void setUserTk(String userTk) {
        this.userTk = userTk;
    }

    /**
     * Sets the bind flag on the InitInfo held by the current UserLogin. It does nothing when there
     * is no UserLogin or no InitInfo yet, but Launcher.getInstance() itself must be non-null.
     */
    public static void setBindFlagWhenLogin(int bindFlag) {
        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        if (userLogin != null) {
            InitInfo initInfo = userLogin.getInitInfo();
            if (initInfo != null) {
                initInfo.setBindFlag(bindFlag);
            }
        }

    }


    //存用户名
    public static final String YSDK_USER_NAME = "ysdkUserName";

    /**
     * Save and delete both use YSDK_USER_NAME. Delete writes "" rather than removing the key, so
     * getUserName then returns "".
     */
    public static void saveUserName(Context context, String userName) {
        PreferenceUitl.getInstance(context).saveString(YSDK_USER_NAME, userName);
    }

    //清空用户名
    public static void deleteUserName(Context context) {
        PreferenceUitl.getInstance(context).saveString(YSDK_USER_NAME, "");
    }

    /**
     * Always reads through Launcher.getInstance().getContext(), whatever context is passed, so the
     * launcher instance must exist.
     */
    public static String getUserName(Context context) {
        return PreferenceUitl.getInstance(Launcher.getInstance().getContext()).getString(YSDK_USER_NAME, "");
    }

    private static final String USER_CENTER_TK = "userTk";

    /**
     * Stores the token under USER_CENTER_TK, the key that getUserTk and isHasTk check.
     */
    public static void saveUserTk(Context context, String tk) {
        PreferenceUitl.getInstance(context).saveString(USER_CENTER_TK, tk);
    }

    /**
     * With a non-null context, the token is read through it and only whether it is present gets
     * logged, not its value. With a null context, it falls back to the launcher's context.
     */
    public static String getUserTk(Context context) {
        if (context != null) {
            LOG.i("initInfo", "getUserTk: " + !TextUtils.isEmpty(PreferenceUitl.getInstance(context).getString(USER_CENTER_TK, "")));
            return PreferenceUitl.getInstance(context).getString(USER_CENTER_TK, "");
        } else {
            return PreferenceUitl.getInstance(Launcher.getInstance().getContext()).getString(USER_CENTER_TK, "");
        }
    }

    private static final String USER_PHONE_TK = "phone_userTk";

    public static void savePhoneUserTk(Context context, String tk) {
        PreferenceUitl.getInstance(context).saveString(USER_PHONE_TK, tk);
    }

    /**
     * Uses the same context fallback as getUserTk, but returns the value stored under
     * USER_PHONE_TK.
     */
    public static String getPhoneUserTk(Context context) {
        if (context != null) {
            LOG.i("initInfo", "getUserTk: " + !TextUtils.isEmpty(PreferenceUitl.getInstance(context).getString(USER_CENTER_TK, "")));
            return PreferenceUitl.getInstance(context).getString(USER_PHONE_TK, "");
        } else {
            return PreferenceUitl.getInstance(Launcher.getInstance().getContext()).getString(USER_PHONE_TK, "");
        }
    }

    public int getFreezeFlag() {
        return freezeFlag;
    }

    public void setFreezeFlag(int freezeFlag) {
        this.freezeFlag = freezeFlag;
    }

    public String getRefreezeReason() {
        return refreezeReason;
    }

    public void setRefreezeReason(String reason) {
        this.refreezeReason = reason;
    }

    /**
     * Returns true when a user-center token is stored. When it is empty, it shows a
     * BoundAccountDialog on the given context and returns false, so the context must be able to
     * host a dialog.
     */
    public static boolean isHasTk(Context context) {
        if (TextUtils.isEmpty(InitInfo.getUserTk(context))) {
            BoundAccountDialog boundAccountDialog = new BoundAccountDialog(context);
            boundAccountDialog.show();
            return false;
        } else {
            return true;
        }
    }


    private static final String XY_CLOUD_USERNAME = "xyCloudUserName";

    public static void saveXyCloudUsername(Context context, String tk) {
        PreferenceUitl.getInstance(context).saveString(XY_CLOUD_USERNAME, tk);
    }

    /**
     * Like getUserName, reads through the launcher's context rather than the argument.
     */
    public static String getXyCloudUsername(Context context) {
        return PreferenceUitl.getInstance(Launcher.getInstance().getContext()).getString(XY_CLOUD_USERNAME, "");
    }


    public static final String AOTU_LOGIN_NAME = "aotuLoginName";

    /**
     * Saves and reads AOTU_LOGIN_NAME through the given context, logging the name at error level
     * each time.
     */
    public static void saveAotuLoginname(Context context, String loginname) {
        LOG.e("autoname", "saveAotuLoginname:" + loginname);
        PreferenceUitl.getInstance(context).saveString(AOTU_LOGIN_NAME, loginname);
    }

    public static String getAotuLoginname(Context context) {
        LOG.e("autoname", "getAotuLoginname:" + PreferenceUitl.getInstance(context).getString(AOTU_LOGIN_NAME, ""));
        return PreferenceUitl.getInstance(context).getString(AOTU_LOGIN_NAME, "");
    }

    public static final String PHONE_AOTU_LOGIN_NAME = "aotuLoginNameByPhone";

    /**
     * The phone variant uses its own key, PHONE_AOTU_LOGIN_NAME, so the two auto-login names are
     * stored independently.
     */
    public static void saveAotuLoginnameByPhone(Context context, String loginname) {
        LOG.e("autoname", "saveAotuLoginname:" + loginname);
        PreferenceUitl.getInstance(context).saveString(PHONE_AOTU_LOGIN_NAME, loginname);
    }

    public static String getAotuLoginnameByPhone(Context context) {
        LOG.e("autoname", "getAotuLoginname:" + PreferenceUitl.getInstance(context).getString(AOTU_LOGIN_NAME, ""));
        return PreferenceUitl.getInstance(context).getString(PHONE_AOTU_LOGIN_NAME, "");
    }


}
