/*
 * Holds the list of login buttons and answers one question from the saved copy: whether only the
 * channel's own login is offered. isThirdLogin reads the JSON string from preferences, turns it
 * back into a LoginInfo with GsonUtil, and walks the buttons. The list must therefore have been
 * saved under the same key beforehand, or the answer is false.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import android.content.Context;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.business.UserLoginEvent;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import java.util.List;

/**
 * The login buttons to show, saved as JSON under UserLoginEvent.USER_LOGIN_BTN_DATA when a login
 * starts and read back by the login dialogs.
 */
public class LoginInfo {
    /**
     * LoginBtnItem type of the channel's own (third-party) login.
     */
    public static final int LOGIN_TYPE_THIRD = 3;

    private List<LoginBtnItem> loginBtnItems;

    public List<LoginBtnItem> getLoginBtnItems() {
        return loginBtnItems;
    }

    public void setLoginBtnItems(List<LoginBtnItem> loginBtnItems) {
        this.loginBtnItems = loginBtnItems;
    }

    /**
     * True when the saved button list offers only the channel's own login, so that login replaces
     * the plug-in's login dialog. Nothing saved, or any other button in the list, means false.
     */
    public static boolean isThirdLogin(Context context) {
        String json = PreferenceUitl.getInstance(context).getString(UserLoginEvent.USER_LOGIN_BTN_DATA, "");
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        // If parsing gives null, the check below treats it the same as nothing saved and returns
        // false.
        LoginInfo info = GsonUtil.parseJsonToBean(json, LoginInfo.class);
        // An empty list returns false, so "only third-party" needs at least one button.
        if (info == null || info.getLoginBtnItems() == null || info.getLoginBtnItems().isEmpty()) {
            return false;
        }
        // For example, types [3, 3] give true, while [3, 1] stops at the second button and gives
        // false; a null entry also gives false.
        for (LoginBtnItem item : info.getLoginBtnItems()) {
            if (item == null || item.getLoginType() != LOGIN_TYPE_THIRD) {
                return false;
            }
        }
        return true;
    }
}
