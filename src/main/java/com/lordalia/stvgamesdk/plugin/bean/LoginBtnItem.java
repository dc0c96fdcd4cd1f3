/*
 * Describes one login-option button. loginType picks its label, icon selector and background
 * selector, while position and the focus flag track its place and focus. The three getters branch
 * on the same type codes listed on the field, so a new login type needs a branch in each of them.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;

public class LoginBtnItem {
    //登录方式：0账号 1微信 2手机 3三方渠道 4游客 5QQ 7同步账号
    private int loginType;
    private int position;

    private boolean isFocus;

    public LoginBtnItem() {
    }

    public LoginBtnItem(int loginType) {
        this.loginType = loginType;
    }

    /**
     * Lets a caller mark a button as focused when it is created; the other constructors leave
     * isFocus false.
     */
    public LoginBtnItem(int loginType,boolean isFocus) {
        this.loginType = loginType;
        this.isFocus = isFocus;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setFocus(boolean isFocus) {
        this.isFocus = isFocus;
    }

    public boolean getFocus(){
        return this.isFocus;
    }

    /**
     * Code 0 takes its prefix from SubjectManager's short subject. Code 3 chooses a
     * channel-specific label from the ChannelUtils checks, and a generic third-party label when
     * neither channel matches. An unknown code returns "".
     */
    public String getBtnText() {
        String btnText = "";
        if (loginType == 0) {
            btnText = SubjectManager.getInstance().getShortSubject() + "登录";
        } else if (loginType == 1) {
            btnText = "微信登录";
        } else if (loginType == 2) {
            btnText = "手机登录";
        } else if (loginType == 3) {
            if (ChannelUtils.isXiaoMiChannel()) {
                btnText = "小米登录";
            } else if(ChannelUtils.isMiGuXiaoYChannel()){
                btnText = "咪咕登录";
            } else {
                btnText = "三方登录";
            }
        } else if (loginType == 4) {
            btnText = "游客登录";
        } else if (loginType == 5) {
            btnText = "QQ登录";
        } else if (loginType == 7) {
            btnText = "同步账号登录";
        }
        return btnText;
    }

    /**
     * Returns a drawable resource ID, or 0 for an unknown code. Only code 0 varies, choosing
     * between two selectors by SubjectManager.isYouHao().
     */
    public int getBtnSelector() {
        int btnSelector = 0;
        if (loginType == 0) {
            btnSelector = SubjectManager.getInstance().isYouHao() ? R.drawable.login_jiaowan_selector : R.drawable.login_account_selector;
        } else if (loginType == 1) {
            btnSelector = R.drawable.login_wechat_selector;
        } else if (loginType == 2) {
            btnSelector = R.drawable.login_phone_selector;
        } else if (loginType == 3) {
            btnSelector = R.drawable.login_channel_selector;
        } else if (loginType == 4) {
            btnSelector = R.drawable.login_visitor_selector;
        } else if (loginType == 5) {
            btnSelector = R.drawable.login_qq_selector;
        } else if (loginType == 7) {
            btnSelector = R.drawable.login_sync_selector;
        }
        return btnSelector;
    }

    /**
     * Follows getBtnSelector for the background: the same codes, the same isYouHao switch for code
     * 0, and 0 when nothing matches.
     */
    public int getBtnBgSelector() {
        int btnBgSelector = 0;
        if (loginType == 0) {
            btnBgSelector = SubjectManager.getInstance().isYouHao() ? R.drawable.left_menu_bg_jiaowan_seletor : R.drawable.left_menu_bg_account_seletor;
        } else if (loginType == 1) {
            btnBgSelector = R.drawable.left_menu_bg_wechat_seletor;
        } else if (loginType == 2) {
            btnBgSelector = R.drawable.left_menu_bg_phone_seletor;
        } else if (loginType == 3) {
            btnBgSelector = R.drawable.left_menu_bg_channel_seletor;
        } else if (loginType == 4) {
            btnBgSelector = R.drawable.left_menu_bg_visitor_seletor;
        } else if (loginType == 5) {
            btnBgSelector = R.drawable.left_menu_bg_qq_seletor;
        } else if (loginType == 7) {
            btnBgSelector = R.drawable.left_menu_bg_sync_seletor;
        }
        return btnBgSelector;
    }
}
