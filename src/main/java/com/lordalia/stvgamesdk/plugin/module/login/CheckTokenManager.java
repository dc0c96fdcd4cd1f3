/*
 * Uses one Handler on the main looper, so every check, repost and removal runs on the UI thread,
 * and both Runnables can be cancelled by identity. periodicCheck posts itself again after each
 * check, which forms the loop that run starts and stop ends; singleCheck runs once. Each check
 * calls Api.checkToken. Only a ResultException leads to onTokenInvalid, which stops both and
 * clears the stored login.
 */
package com.lordalia.stvgamesdk.plugin.module.login;

import android.os.Handler;
import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.CheckTokenResult;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

/**
 * Checks that the user's token is still valid: every CHECK_PERIOD while logged in (run), and on
 * demand when a cloud player reports a token error (startCheck). A token the backend refuses
 * clears the login and opens the login again.
 */
public class CheckTokenManager {
    private static final String TAG = "CheckTokenManager";
    /**
     * Time between two checks while logged in.
     */
    private static final long CHECK_PERIOD = 10 * 60 * 1000;
    private static final CheckTokenManager instance = new CheckTokenManager();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable periodicCheck = new Runnable() {
        @Override
        public void run() {
            check();
            // The repost happens right after check() sends its request, not after the answer comes
            // back, so the ten minutes run from one request start to the next.
            handler.postDelayed(this, CHECK_PERIOD);
        }
    };

    private final Runnable singleCheck = new Runnable() {
        @Override
        public void run() {
            check();
        }
    };

    private CheckTokenManager() {
    }

    public static CheckTokenManager getInstance() {
        return instance;
    }

    /**
     * Starts the periodic check (first check at once); a second call restarts it.
     */
    public void run() {
        // Removing first keeps a single loop; without it, a second run would start a second chain
        // of checks alongside the first.
        handler.removeCallbacks(periodicCheck);
        handler.post(periodicCheck);
    }

    public void stop() {
        handler.removeCallbacks(periodicCheck);
        handler.removeCallbacks(singleCheck);
    }

    /**
     * One check after delay milliseconds; a pending one is replaced.
     */
    public void startCheck(long delay) {
        handler.removeCallbacks(singleCheck);
        handler.postDelayed(singleCheck, delay);
    }

    private void check() {
        LOG.i(TAG, "check token");
        Api.checkToken(new JsonCallback<CheckTokenResult>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "check token error:" + e.getMessage());
                // Only the backend's refusal means the token is gone; a network error is retried
                // by the next check.
                if (e instanceof ResultException) {
                    onTokenInvalid(e.getMessage());
                }
            }

            @Override
            public void onResponse(CheckTokenResult result) {
                LOG.i(TAG, "token valid");
            }
        });
    }

    private void onTokenInvalid(String message) {
        // Stopping first cancels both the pending periodic tick and any single check, so an
        // invalid token is not reported again.
        stop();
        Launcher launcher = Launcher.getInstance();
        // Without a launcher there is no context for the toast and no login to clear, so the
        // method ends here with the checks already stopped.
        if (launcher == null) {
            return;
        }
        ToastUtil.show(launcher.getContext(), "登录已失效，请重新登录");
        LOG.i(TAG, "token invalid:" + message);
        UserLogin userLogin = launcher.getUserLogin();
        if (userLogin != null) {
            userLogin.clearLoginInfo();
        }
    }

}
