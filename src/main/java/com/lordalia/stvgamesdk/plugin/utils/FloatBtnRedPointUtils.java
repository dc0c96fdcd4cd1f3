/*
 * Decides whether the float button shows its red point and whether coupons exist, reading values
 * through PreferenceUitl. The red point shows when the saved unread flag is set or when
 * UpdateRedPointUtils reports the balance entry as needing display against FloatMenuBtnWindow.map.
 * Coupons exist when the mall flag is true or the user's coupon count is positive. Only the unread
 * flag is written here; the coupon values are only read.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;

/**
 * State behind the float button's red point that is not an entry update time: unread messages
 * (the red flag), the balance entry, and whether coupons wait in the mall or the user's list.
 */
public class FloatBtnRedPointUtils {

    private static final String KEY_RED_FLAG = "float_btn_red_flag";
    /**
     * Entry code of the balance, whose update time the float menu leaves to this class.
     */
    private static final String KEY_BALANCE = "SUSPENSION_BAL";
    /**
     * Saved by the float menu: a coupon in the mall (boolean) and the count of usable coupons of
     * the user (int).
     */
    private static final String KEY_MALL_COUPON = "mall";
    private static final String KEY_MINE_COUPON = "mine";

    private static FloatBtnRedPointUtils instance;

    private final Context context;

    private FloatBtnRedPointUtils(Context context) {
        // The singleton keeps the application context, so an activity passed in first is not held.
        // It falls back to the given context when there is no application context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Only the first caller's context is used; later contexts are ignored.
     */
    public static synchronized FloatBtnRedPointUtils getInstance(Context context) {
        if (instance == null) {
            instance = new FloatBtnRedPointUtils(context);
        }
        return instance;
    }

    /**
     * Records whether unread messages wait.
     */
    public void setRedFlag(boolean redFlag) {
        PreferenceUitl.getInstance(context).saveBoolean(KEY_RED_FLAG, redFlag);
    }

    /**
     * Unread messages, or a balance update not yet seen.
     */
    public boolean isRedPointShow() {
        // Short-circuits: when the red flag is set, the balance check is not made at all.
        return PreferenceUitl.getInstance(context).getBoolean(KEY_RED_FLAG, false)
                || UpdateRedPointUtils.getInstance(context).isNeedShow(KEY_BALANCE, FloatMenuBtnWindow.map);
    }

    public boolean isExistConpon() {
        PreferenceUitl preference = PreferenceUitl.getInstance(context);
        // For example, mall false with mine 2 gives true, while mall false with mine 0 gives
        // false.
        return preference.getBoolean(KEY_MALL_COUPON, false) || preference.getInt(KEY_MINE_COUPON, 0) > 0;
    }
}
