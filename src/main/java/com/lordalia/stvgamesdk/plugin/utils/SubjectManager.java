/*
 * Supplies brand-dependent text and drawable resource ids for the SDK's screens, keyed on the app
 * id copied from Launcher.mAppId. Nearly every getter branches on isYouHao, which is true for four
 * fixed app ids and false for every other id. Those four ids get one set of labels and images, and
 * every other id gets the default set. getInstance refreshes the app id on each call, so the
 * result follows the launcher's current value. The floating-menu icon also depends on the cloud
 * type from CloudUtil and on the coupon status held by KeyEventInvocationHandler.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.interceptor.KeyEventInvocationHandler;

import java.util.Arrays;

public class SubjectManager {

    /**
     * Stays 0 until getInstance first runs initAppid; with 0, isYouHao is false and every getter
     * returns the default branch.
     */
    private int mAppid;

    private String[] subjects = {"小y游戏", "小y科技", "蕉玩科技"};

    /**
     * Eagerly created and public; reading this field directly skips the refresh in getInstance, so
     * mAppid keeps whatever value the last getInstance call copied.
     */
    public static SubjectManager instance = new SubjectManager();

    private SubjectManager() {
    }

    /**
     * Copies the app id again before each return, so a later change to Launcher.mAppId is picked
     * up on the next call.
     */
    public static SubjectManager getInstance() {
        instance.initAppid();
        return instance;
    }

    private void initAppid() {
        mAppid = Launcher.mAppId;
    }

    /**
     * The name passed in never comes back as-is. Empty input, or one of the three listed names,
     * gets the flag-dependent label; any other string gets the default label. Example: with
     * isYouHao true, null returns the alternate label but an unlisted "abc" returns the default
     * one.
     */
    public String getSubjectName(String subject) {
        if (TextUtils.isEmpty(subject)) {
            return isYouHao() ? "蕉玩科技" : "小y科技";
        }
        return Arrays.asList(subjects).contains(subject) ? (isYouHao() ? "蕉玩科技" : "小y科技") : "小y科技";
    }

    public String getSubjectName() {
        return getSubjectName(null);
    }

    public String getAccountDesc() {
        if (isYouHao()) {
            return "账号";
        } else {
            return "小y账号";
        }
    }

    public String getLoginTips() {
        if (isYouHao()) {
            return "使用账号登录，享受更多游戏福利";
        } else {
            return "使用小y账号登录，享受更多游戏福利";
        }
    }

    public String getShortSubject() {
        if (isYouHao()) {
            return "蕉玩";
        } else {
            return "小y";
        }
    }

    public boolean isYouHao() {
        // Exact match against four hard-coded ids; any other id, including the unset 0, yields
        // false.
        return mAppid == 117025 || mAppid == 188662 || mAppid == 179008 || mAppid == 119275;
    }

    public String getPayDesc() {
        if (isYouHao()) {
            return "金币";
        } else {
            return "y币";
        }
    }

    public int getPaySrc() {
        if (isYouHao()) {
            return R.drawable.jw_plugin_ycoin_desc;
        } else {
            return R.drawable.plugin_ycoin_desc;
        }
    }

    /**
     * Only indices 0 and 1 pick their own images; every other index, including negatives and
     * values above 2, falls through to the third image.
     */
    public int getPayGold(int index) {
        if (isYouHao()) {
            if (index == 0)
                return R.drawable.wallet_jw_line1;
            else if (index == 1)
                return R.drawable.wallet_jw_line2;
            else
                return R.drawable.wallet_jw_line3;
        } else {
            if (index == 0)
                return R.drawable.wallet_ycoin_line1;
            else if (index == 1)
                return R.drawable.wallet_ycoin_line2;
            else
                return R.drawable.wallet_ycoin_line3;
        }
    }

    public int getPayGold() {
        if (isYouHao()) {
            return R.drawable.jw_gold_bg;
        } else {
            return R.drawable.y_glod_bg;
        }
    }

    public int getXyLogo() {
        if (isYouHao()) {
            return R.drawable.jw_logo_new;
        } else {
            return R.drawable.xy_logo_new;
        }
    }

    public int getQrCenterImg() {
        if (isYouHao()) {
            return R.drawable.jw_qr_center_img;
        } else {
            return R.drawable.ic_default_yellow_img;
        }
    }

    public int getLoginIcon() {
        if (isYouHao()) {
            return R.drawable.jw_icon;
        } else {
            return R.drawable.icon_ph_account;
        }
    }

    public int getDefaultIcon() {
        if (isYouHao()) {
            return R.drawable.jw_default_circle_icon;
        } else {
            return R.drawable.uc_default_circle_icon;
        }
    }

    public int getSquareIcon() {
        if (isYouHao()) {
            return R.drawable.jw_icon_square;
        } else {
            return R.drawable.login_account_selected;
        }
    }

    public int getFloatIcon() {
        return getFloatIcon(false);
    }

    /**
     * The coupon flag matters only when isYouHao is false; the flagged apps just choose between
     * cloud and non-cloud images. Calling equals on the literal means a null cloud type counts as
     * not cloud.
     */
    public int getFloatIcon(boolean coupon) {
        boolean isCloud = "cloud_stream".equals(CloudUtil.getCloudType());
        if (isYouHao()) {
            return isCloud ? R.drawable.jw_float_menu_cloud_btn_img : R.drawable.jw_float_menu_btn_img;
        } else {
            if (coupon) {
                return getDrawableIdForOpenStatus(KeyEventInvocationHandler.couponStatus, isCloud);
            } else {
                return isCloud ? R.drawable.float_menu_cloud_btn_img : R.drawable.float_menu_btn_img;
            }
        }
    }

    /**
     * Statuses 1 and 2 share the coupon images, 3 maps to gift and 4 to message; any other status
     * falls back to the plain float icons. imageId1 is always the cloud variant.
     */
    private int getDrawableIdForOpenStatus(int action, boolean isCloud) {
        int imageId1;
        int imageId2;
        switch (action) {
            case 1:
            case 2:
                imageId1 = R.drawable.float_menu_coupon_cloud;
                imageId2 = R.drawable.float_menu_coupon;
                break;
            case 3:
                imageId1 = R.drawable.float_menu_gift_cloud;
                imageId2 = R.drawable.float_menu_gift;
                break;
            case 4:
                imageId1 = R.drawable.float_menu_msg_cloud;
                imageId2 = R.drawable.float_menu_msg;
                break;
            default:
                imageId1 = R.drawable.ic_float_cloud;
                imageId2 = R.drawable.ic_float;
        }
        return isCloud ? imageId1 : imageId2;
    }

    /**
     * Only flagged apps are rewritten, and replace changes every occurrence of the currency term.
     * Null or empty messages come back unchanged.
     */
    public String filterYCoin(String msg) {
        if (!isYouHao()) {
            return msg;
        } else {
            if (!TextUtils.isEmpty(msg)) {
                msg = msg.replace("y币", "金币");
            }
        }
        return msg;
    }
}
