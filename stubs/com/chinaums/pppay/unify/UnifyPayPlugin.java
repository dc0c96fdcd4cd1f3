// Stand-in for China UMS unified pay com.chinaums.pppay.unify.UnifyPayPlugin. No WeChat/Alipay
// app takes the request here, so nothing is paid; the order's state stays with the backend, which
// the caller polls.
package com.chinaums.pppay.unify;

import android.content.Context;
import android.util.Log;

public class UnifyPayPlugin {
    private static UnifyPayPlugin instance;

    private UnifyPayRequest lastRequest;

    private UnifyPayPlugin() {
    }

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) {
            instance = new UnifyPayPlugin();
        }
        return instance;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        lastRequest = request;
        Log.i("UnifyPayPlugin", "no pay app for channel " + request.payChannel + ": not paid");
    }

    /** The last request sent, or null. */
    public UnifyPayRequest getLastRequest() {
        return lastRequest;
    }
}
