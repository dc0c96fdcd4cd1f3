/*
 * Static event helpers that all end in report, which logs the event and passes it to
 * Launcher.onEventValue with a non-null label and map. The overloads differ only in which of
 * label, properties or numeric value they fill; the Context argument is not used. Account name and
 * type live in static fields set by the account setters. They are copied into charge events as
 * they stand at the time of each call.
 */
package com.lordalia.stvgamesdk.plugin.module.ad;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.constant.PluginConstants;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Event reporting of the plug-in. Every event is handed to the host through
 * {@link Launcher#onEventValue(String, String, Map, int)}, which forwards it to the host's
 * statistics callback; the label carries the single value, the map the properties.
 */
public class UMEvent {
    private static final String TAG = "UMEvent";

    /**
     * Account set by setTalkingDataAccountName; sent along with the charge events.
     */
    private static String accountName = "";
    /**
     * Stays -1 until setTalkingDataAccountType is called, and setTalkingDataAccount resets it to
     * -1.
     */
    private static int accountType = -1;

    public static void onEvent(Context context, String eventId) {
        report(eventId, "", null, 0);
    }

    public static void onEvent(Context context, String eventId, String label) {
        report(eventId, label, null, 0);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        report(eventId, "", params, 0);
    }

    /**
     * The value is a number, for example a stay duration in seconds.
     */
    public static void onEvent(Context context, String eventId, int value) {
        report(eventId, "", null, value);
    }

    /**
     * Reports a click on a login way, once under the plain id and once under the id with the
     * plug-in version appended.
     */
    public static void umevent(Context context, LoginTvDialog.LoginType loginType) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("Device", DensityUtil.isPhone(null) ? "Phone" : "TV");
        param.put("LoginType", loginType.toString());
        onEvent(context, "PROC_clickLogin", param);
        onEvent(context, "PROC_clickLogin_" + PluginConstants.SDK_VERSION_NAME, param);
    }

    public static void setTalkingDataAccount(Context context) {
        // Clears any earlier account, so charge events sent before new account data arrives carry
        // an empty account and type -1.
        accountName = "";
        accountType = -1;
        report("ACC_init", "", null, 0);
    }

    public static void setTalkingDataAccountName(Context context, String userName) {
        // Null is stored as an empty string, so the charge params never hold a null account.
        accountName = userName == null ? "" : userName;
        report("ACC_name", accountName, null, 0);
    }

    public static void setTalkingDataAccountType(Context context, int loginType) {
        accountType = loginType;
        // The type goes out twice, as the label text and as the numeric value.
        report("ACC_type", String.valueOf(loginType), null, loginType);
    }

    /**
     * Reported when an order is handed to payment; the amount goes as the value in cents.
     */
    public static void setTDChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType,
                                          int virtualCurrencyAmount, String paymentType) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("iapId", iapId);
        params.put("currencyAmount", String.valueOf(currencyAmount));
        params.put("currencyType", currencyType);
        params.put("virtualCurrencyAmount", String.valueOf(virtualCurrencyAmount));
        params.put("paymentType", paymentType);
        params.put("account", accountName);
        params.put("accountType", String.valueOf(accountType));
        // Rounding before the cast keeps cents exact. 19.99 * 100 is 1998.9999…, which a plain
        // cast would cut to 1998, while Math.round gives 1999.
        report("CHARGE_request", orderId, params, (int) Math.round(currencyAmount * 100));
    }

    public static void setTDChargeSuccess(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("account", accountName);
        // A success carries only the order id and account, with no amount; its value is 0.
        report("CHARGE_success", orderId, params, 0);
    }

    private static void report(String eventId, String label, Map<String, String> params, int value) {
        LOG.i(TAG, "event:" + eventId + " label:" + label + " params:" + params + " value:" + value);
        // Nulls become an empty label and an empty map here, so callers may pass null for either.
        Launcher.onEventValue(eventId, label == null ? "" : label, params == null ? new HashMap<String, String>() : params, value);
    }
}
