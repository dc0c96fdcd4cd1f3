// Stand-in for the maker's channel ("virtual layer") SDK com.lordalia.pay.virtual.XYSDK, which
// passes login, pay and exit on to the TV channel's own SDK. No channel SDK is present here:
// init succeeds, login answers not signed in, pay answers failed (unpaid), exit and logout are
// confirmed as the channel would confirm them. Only a test may set other login/pay answers
// (setTestLoginResult / setTestPayResult). Results reach the listener on the main thread.
package com.lordalia.pay.virtual;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class XYSDK {
    public static final int CODE_INIT_SUCCESS = 1;
    public static final int CODE_LOGIN_SUCCESS = 4;
    public static final int CODE_LOGIN_FAIL = 5;
    public static final int CODE_LOGOUT = 8;
    public static final int CODE_PAY_SUCCESS = 10;
    public static final int CODE_PAY_FAIL = 11;
    public static final int CODE_PAY_CANCEL = 12;
    public static final int CODE_EXIT = 14;

    private static XYSDK instance;

    private static Integer testLoginCode;
    private static String testLoginData;
    private static Integer testPayCode;
    private static String testPayData;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IXYSDKListener listener;
    private Activity activity;

    public static synchronized XYSDK getInstance() {
        if (instance == null) {
            instance = new XYSDK();
        }
        return instance;
    }

    /** Test hook: the answer every later login() gives; null code restores "not signed in". */
    public static void setTestLoginResult(Integer code, String data) {
        testLoginCode = code;
        testLoginData = data;
    }

    /** Test hook: the answer every later pay() gives; null code restores "unpaid". */
    public static void setTestPayResult(Integer code, String data) {
        testPayCode = code;
        testPayData = data;
    }

    public void setSDKListener(IXYSDKListener listener) {
        this.listener = listener;
    }

    public void init(Activity activity) {
        this.activity = activity;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInitResult(CODE_INIT_SUCCESS, "init success");
            }
        });
    }

    public void login() {
        final int code = testLoginCode != null ? testLoginCode : CODE_LOGIN_FAIL;
        final String data = testLoginCode != null ? testLoginData : "no channel account signed in";
        post(new Runnable() {
            @Override
            public void run() {
                listener.onLoginResult(code, data);
            }
        });
    }

    public void pay(PayParams params) {
        final int code = testPayCode != null ? testPayCode : CODE_PAY_FAIL;
        final String data = testPayCode != null ? testPayData : "channel pay unavailable, order "
                + params.getOrderId() + " not paid";
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPayResult(code, data);
            }
        });
    }

    public void logout() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onLogout(CODE_LOGOUT, "logout");
            }
        });
    }

    public void exit() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onLogout(CODE_EXIT, "exit");
            }
        });
    }

    /** No channel pay here: the SDK's own cashier is used. */
    public boolean isUseChannelPay() {
        return false;
    }

    /** No phone channel here. */
    public boolean isPhoneChannel() {
        return false;
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void post(Runnable r) {
        if (listener == null) {
            return;
        }
        handler.post(r);
    }
}
