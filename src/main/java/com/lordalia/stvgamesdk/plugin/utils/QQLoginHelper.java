/*
 * Wraps the Tencent SDK for QQ sign-in. login builds or reuses a Tencent instance for the config's
 * app id and starts the SDK flow with the fixed iUiListener. That listener forwards each outcome
 * to the single QQLoginOnclick held in the singleton, so set the callback before calling login.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * QQ sign-in through the QQ connect SDK with the config's QQ app id. The SDK's answer is passed
 * to the QQLoginOnclick that is set.
 */
public class QQLoginHelper {

    private static final String TAG = "QQLoginHelper";

    private static QQLoginHelper instance;

    private Tencent tencent;
    /**
     * There is one slot, and each setQQLoginOnclick replaces the previous callback.
     */
    private QQLoginOnclick qqLoginOnclick;

    public interface QQLoginOnclick {
        /**
         * @param obj the SDK's JSON answer (with access_token)
         */
        void onComplete(Object obj);

        void onError();

        void onCancel();

        void onWarning(int i);
    }

    private final IUiListener iUiListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            LOG.i(TAG, "onComplete");
            if (qqLoginOnclick != null) {
                qqLoginOnclick.onComplete(response);
            }
        }

        @Override
        public void onError(UiError error) {
            // Error code and message are only logged. The callback's onError receives no details.
            LOG.i(TAG, "onError:" + (error == null ? "" : error.errorCode + " " + error.errorMessage));
            if (qqLoginOnclick != null) {
                qqLoginOnclick.onError();
            }
        }

        @Override
        public void onCancel() {
            LOG.i(TAG, "onCancel");
            if (qqLoginOnclick != null) {
                qqLoginOnclick.onCancel();
            }
        }
    };

    private QQLoginHelper() {
    }

    public static synchronized QQLoginHelper getInstance() {
        if (instance == null) {
            instance = new QQLoginHelper();
        }
        return instance;
    }

    public void setQQLoginOnclick(QQLoginOnclick qqLoginOnclick) {
        this.qqLoginOnclick = qqLoginOnclick;
    }

    /**
     * The listener the activity results of the QQ login go to.
     */
    public IUiListener getIUiListener() {
        return iUiListener;
    }

    public void login() {
        String appId = DatConfigManager.getInstance().getQqAppId();
        // A missing app id or activity is reported through onError, so the caller hears back on
        // every path.
        if (TextUtils.isEmpty(appId) || Launcher.activity == null) {
            LOG.i(TAG, "no QQ app id or activity");
            if (qqLoginOnclick != null) {
                qqLoginOnclick.onError();
            }
            return;
        }
        // A new Tencent instance is created only on first use or when the configured app id has
        // changed.
        if (tencent == null || !appId.equals(tencent.getAppId())) {
            tencent = Tencent.createInstance(appId, Launcher.activity.getApplicationContext());
        }
        // The scope "all" asks for every permission the SDK offers.
        tencent.login(Launcher.activity, "all", iUiListener);
    }

    public void logout() {
        // Does nothing when login has never created an SDK instance.
        if (tencent != null && Launcher.activity != null) {
            tencent.logout(Launcher.activity);
        }
    }
}
