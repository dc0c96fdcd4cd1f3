/*
 * Describes a TV account synced to the phone and offers static helpers. One helper pulls the event
 * id out of a scanned code's text. The others read or delete the account saved as JSON in the
 * plug-in's preferences.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

/**
 * A TV account synced to the phone: the TV's mac, uuid, visitor name and app name, kept in
 * preferences under CACHE_KEY. The sync QR code carries its event id as the "eventId" query
 * parameter of the code's URL.
 */
public class AsyncAccount {
    public static final String CACHE_KEY = "async_account_cache";
    private static final String EVENT_ID = "eventId";

    private String mac;
    private String uuid;
    private String uname;
    private String appName;

    public String getMac() {
        return mac;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUname() {
        return uname;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * Returns the "eventId" query parameter of a scanned URL, or null when the text is not such a
     * URL or has no event id.
     */
    public static String getEventIdByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            Uri uri = Uri.parse(url);
            // Opaque text such as "mailto:x" is not hierarchical and yields null. Text without a
            // query also yields null. Example: "…/sync?eventId=42&x=1" gives "42".
            if (uri.isHierarchical()) {
                return uri.getQueryParameter(EVENT_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The cached account, or null when none is saved.
     */
    public static AsyncAccount getCache(Context context) {
        String json = PreferenceUitl.getInstance(context).getString(CACHE_KEY, "");
        // The empty default stands for nothing saved. Any non-empty string goes to GsonUtil as it
        // is.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GsonUtil.parseJsonToBean(json, AsyncAccount.class);
    }

    public static void removeCache(Context context) {
        PreferenceUitl.getInstance(context).remove(CACHE_KEY);
    }
}
