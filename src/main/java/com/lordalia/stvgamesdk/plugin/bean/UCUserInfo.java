/*
 * Holds a user's account profile and persists it as JSON in preferences. saveCache writes the
 * serialized object under CACHE_USER_INFO and, when the cached login type is 2, under
 * PHONE_LOGIN_CACHE_USER_INFO as well. The getUcUserInfo overloads read a key back and parse it,
 * returning null when nothing is stored. When ChannelUtils.isXieLv() is true, saveCache writes
 * nothing and the keyed reader returns null. The instance accessors expose profile fields;
 * getNickName rewrites a fixed substring and isBind derives a binding flag from three fields.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import android.content.Context;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;

public class UCUserInfo {

    /**
     * Second cache slot, written only by saveCache after a phone-number login and readable through
     * the keyed getUcUserInfo.
     */
    public static final String PHONE_LOGIN_CACHE_USER_INFO = "uc_phone_cache_user_info";// 用户信息
    public static final String CACHE_USER_INFO = "uc_cache_user_info";// 用户信息

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public int getIsCompletePersonInfo() {
        return this.isCompletePersonInfo;
    }

    public void setIsCompletePersonInfo(int isCompletePersonInfo) {
        this.isCompletePersonInfo = isCompletePersonInfo;
    }

    public int getIsReceiveGiftBag() {
        return this.isReceiveGiftBag;
    }


    public void setIsReceiveGiftBag(int isReceiveGiftBag) {
        this.isReceiveGiftBag = isReceiveGiftBag;
    }

    public void setIsReal(int isReal) {
        this.isReal = isReal;
    }

    public int getIsReal() {
        return this.isReal;
    }

    private String qq;
    private int isCompletePersonInfo;
    private int isReceiveGiftBag;
    private int isReal;


    // 用户昵称
    private String nickName;
    // 用户头像
    private String headPortrait;
    // 用户Y币
    private double yCoin;
    // 用户真实姓名
    private String realName;
    // 用户是否设置   ycoin密码  "true      false"
    private String isSetPwd;
    // 用户身份证号码
    private String identity;
    // 密保手机
    private String phone;

    private boolean isProtectSet;
    public boolean isProtectSet() {
        return this.isProtectSet;
    }

    public void setProtectSet(boolean protectSet) {
        this.isProtectSet = protectSet;
    }

    private int registerTimeInterval;
    public int getRegisterTimeInterval() {
        return this.registerTimeInterval;
    }
    public void setRegisterTimeInterval(int registerTimeInterval) {
        this.registerTimeInterval = registerTimeInterval;
    }

    private int newPwdRequired; //1 要求修改密码 新用户为0


    public int getNewPwdRequired() {
        return newPwdRequired;
    }

    public void setNewPwdRequired(int newPwdRequired) {
        this.newPwdRequired = newPwdRequired;
    }

    // 用户邮箱
    private String email;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIsSetPwd() {
        return isSetPwd;
    }

    public void setIsSetPwd(String isSetPwd) {
        this.isSetPwd = isSetPwd;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNickName() {
        // String.replace swaps every occurrence of the fixed substring for the current subject
        // name from SubjectManager; names without it come back exactly as stored.
        if (nickName.contains("小y游戏"))
            return nickName.replace("小y游戏", SubjectManager.getInstance().getSubjectName());
        else
            return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public double getyCoin() {
        return yCoin;
    }

    public void setyCoin(double yCoin) {
        this.yCoin = yCoin;
    }

    @Override
    public String toString() {
        // Lists most fields but leaves out registerTimeInterval.
        return "UCUserInfo{" +
                "nickName='" + nickName + '\'' +
                ", headPortrait='" + headPortrait + '\'' +
                ", yCoin=" + yCoin +
                ", realName='" + realName + '\'' +
                ", isSetPwd='" + isSetPwd + '\'' +
                ", identity='" + identity + '\'' +
                ", phone='" + phone + '\'' +
                ", isReal=" + isReal +
                ", qq=" + qq +
                ", isCompletePersonInfo=" + isCompletePersonInfo +
                ", isReceiveGiftBag=" + isReceiveGiftBag +
                ", isProtectSet=" + isProtectSet +
                ", newPwdRequired=" + newPwdRequired +
                ", email=" + email +
                '}';
    }


    /**
     * 保存用户信息
     *
     * @param ucUserInfo
     */
    public static void saveCache(Context context, UCUserInfo ucUserInfo) {
        // A null user is stored as an empty string, which getUcUserInfo treats as nothing cached
        // and answers with null, so saving null clears the entry. Both keys receive the same JSON
        // text.
        if (ChannelUtils.isXieLv()) return;
        PreferenceUitl.getInstance(context).saveString(CACHE_USER_INFO, ucUserInfo == null ? "" : GsonUtil.bean2Json(ucUserInfo));
        // 手机号登录时另存一份
        if (LoginMainPresenter.getLoginTypeCache() == 2) {
            PreferenceUitl.getInstance(context).saveString(PHONE_LOGIN_CACHE_USER_INFO, ucUserInfo == null ? "" : GsonUtil.bean2Json(ucUserInfo));
        }

    }

    /**
     * 根据key获取用户信息
     *
     * @param context
     * @param key
     * @return
     */
    public static UCUserInfo getUcUserInfo(Context context, String key) {
        // Returns null for an empty or missing entry; otherwise it returns whatever
        // GsonUtil.parseJsonToBean yields for the stored text.
        if (ChannelUtils.isXieLv()) return null;
        UCUserInfo ucUserInfo = null;
        String json = PreferenceUitl.getInstance(context).getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        ucUserInfo = GsonUtil.parseJsonToBean(json, UCUserInfo.class);
        return ucUserInfo;
    }

    /**
     * Reads only CACHE_USER_INFO and, unlike the keyed overload, does not check
     * ChannelUtils.isXieLv(), so it still reads whatever that key holds on that channel.
     */
    public static UCUserInfo getUcUserInfo(Context context) {
        UCUserInfo ucUserInfo = null;
        String json = PreferenceUitl.getInstance(context).getString(UCUserInfo.CACHE_USER_INFO, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        ucUserInfo = GsonUtil.parseJsonToBean(json, UCUserInfo.class);
        return ucUserInfo;
    }

    /**
     * True when a phone or an email is non-empty or the protect flag is on. For example, an empty
     * phone with a non-empty email gives true, while empty phone and email with the flag off give
     * false.
     */
    public boolean isBind() {
        return !TextUtils.isEmpty(phone) || !TextUtils.isEmpty(email) || isProtectSet();
    }


}
