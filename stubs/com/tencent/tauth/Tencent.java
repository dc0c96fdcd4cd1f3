// Stand-in for the QQ connect SDK com.tencent.tauth.Tencent (QQ sign-in). Mobile QQ is not
// present here, so no one is ever signed in: login answers the listener with an error, the
// session is never valid and no activity result belongs to QQ.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {
    public static final int ERROR_NOT_SIGNED_IN = -1;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public String getAppId() {
        return appId;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_NOT_SIGNED_IN, "QQ未安装，未登录", "mobile QQ not installed"));
        }
        return ERROR_NOT_SIGNED_IN;
    }

    public boolean isSessionValid() {
        return false;
    }

    /**
     * Does nothing here, as no session is ever held; the SDK clears its stored login token.
     */
    public void logout(Context context) {
    }

    /**
     * Hands a QQ login activity result to the listener. No QQ activity runs here, so no result is
     * QQ's: nothing is handled.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
