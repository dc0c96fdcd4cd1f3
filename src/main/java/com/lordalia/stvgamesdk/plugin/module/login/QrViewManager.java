/*
 * Drives a QR-code account sync on the TV side and shares one polling session among several
 * screens. `start` registers a listener and, for the first listener or while no event id is known,
 * posts the logged-in game account with an encrypted device and user summary to obtain an event
 * id. It then polls the scan status every few seconds until the phone side reports success, which
 * logs the TV out. A timeout fetches a fresh event id and redraws the code. The listener list,
 * `mEventId`, `originalUrl`, `needQuery` and `timer` are shared by all screens, and `stop` tears
 * the session down only when the last listener leaves.
 */
package com.lordalia.stvgamesdk.plugin.module.login;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.AsyncAccount;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.QrScanResult;
import com.lordalia.stvgamesdk.plugin.bean.QrShowResult;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.ThreadUtils;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.NoOperationEndDialog;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.module.addication.PostStateThread;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DesUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.UserLogoutObservable;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class QrViewManager {

    private static final String TAG = "QrViewManager";

    /**
     * Starting value of `qrTime`; `stop` restores `qrTime` to this value when the last listener
     * leaves.
     */
    private static final int REQUEST_DURATION = 30;

    private Timer timer;
    /**
     * Status codes compared against `QrScanResult.getType()` in `queryService`: 1 keeps polling, 2
     * finishes the sync, 0 requests a new event id.
     */
    private final int SUCCESS = 2, TIMEOUT = 0, FAIL = 1;

    /**
     * Gates every poll; `stopSync` clears it, so a retry already scheduled on `timer` ends at its
     * next `queryService` call instead of hitting the network.
     */
    private boolean needQuery = true;
    private Context mContext;
    private SyncCallback mSyncCallback;
    private String mEventId;
    /**
     * False while the first event id of a session is awaited, and set true after a TIMEOUT so the
     * `start` callback treats the next event id as a redraw.
     */
    private boolean refresh = false;

    /**
     * Created eagerly during class initialisation, so `Launcher.activity` must already be non-null
     * the first time this class is touched, or the constructor throws.
     */
    private static QrViewManager qrViewManager = new QrViewManager();
    /**
     * Base QR address with from/cn parameters, built by `setUrl`; listeners receive it alongside
     * `mEventId` rather than a combined URL.
     */
    private String originalUrl;
    private ValueAnimator valueAnimator;
    private String url;
    private CountDownTimer countDownTimer = null;
    private boolean isStart;


    /**
     * Screens currently showing the QR code; `register` skips duplicates, and the list size
     * decides when `start` syncs and when `stop` tears down.
     */
    private List<QrViewManagerListener> qrViewManagerListeners;

    public interface QrViewManagerListener {
        void setProgressDrawable(int nowProgress);

        void setProgressByManager(int nowProgress);

        void showQrCodePic(String url, String eventId);

        void showProgress();

        void hideProgress();

        void showLoading();

        void hideLoading();
    }


    private int qrTime = REQUEST_DURATION;

    public static QrViewManager getInstance() {
        return qrViewManager;
    }

    private QrViewManager() {

        // The application context is kept because this singleton outlives any single activity and
        // uses the context for toasts and cache clearing.
        mContext = Launcher.activity.getApplicationContext();
        qrViewManagerListeners = new ArrayList<>();
    }


    /**
     * For example, a base of "page" becomes "page?from=A&cn=B", with `Launcher.mAppName` and
     * `Launcher.mChannel` URL-encoded as A and B.
     */
    public void setUrl(String url) {
        originalUrl = getShowQr(url);
    }

    /**
     * Draws the current code without starting a sync; before `setUrl` has run, `originalUrl` is
     * still null and is passed as is.
     */
    public void onlyGenerateQrCode(QrViewManagerListener listener) {
        register(listener);
        if (listener != null) {
            listener.showQrCodePic(originalUrl, mEventId);
        }
    }

    /**
     * Reports the sync lifecycle: `onEventId` when the server issues an event, `onError` when none
     * is obtained, and `onSyncResult` after a successful sync.
     */
    public interface SyncCallback {

        void onEventId(String mEventId, boolean refresh);

        void onError();

        void onSyncResult(int code, String msg);
    }

    /**
     * Requires a logged-in account; without one it reports `onError` and never reaches the server.
     */
    private void doSync() {

        final LoginResult currentLoginAccount = YTSRuntime.getInstance().getCurrentLoginAccount();
        if (currentLoginAccount != null) {

            String gameAccount = currentLoginAccount.getGameAccount();

            Map<String, String> map = new HashMap<>();
            map.put("gameAccount", gameAccount);
            map.put("info", generateEncryptContent());
            Api.appQrCodeShow(map, new JsonCallback<QrShowResult>() {
                @Override
                public void onError(Exception e) {
                    if (mSyncCallback != null) {
                        mSyncCallback.onError();
                    }
                }

                @Override
                public void onResponse(QrShowResult qrShowResult) {
                    final String eventId = qrShowResult.getEventId();
                    // An empty event id is handled like a network failure, so no poll starts
                    // without an id.
                    if (!TextUtils.isEmpty(eventId)) {
                        if (mSyncCallback != null) {
                            mSyncCallback.onEventId(eventId, refresh);
                        }
                        queryService(eventId);
                    } else {
                        if (mSyncCallback != null) {
                            mSyncCallback.onError();
                        }
                    }
                }
            });
        } else {
            if (mSyncCallback != null) {
                mSyncCallback.onError();
            }
        }

    }

    /**
     * Polls the scan state for one event id, re-invoking itself through a one-shot `Timer` until
     * it sees SUCCESS, a TIMEOUT, or `needQuery` turns false.
     */
    private void queryService(final String eventId) {
        if (!needQuery) return;
        LOG.CC("queryService_eventId:" + eventId);
        Api.appQrCodeQuery(eventId, new JsonCallback<QrScanResult>() {
            @Override
            public void onError(Exception e) {
                LOG.CC("requestfailed   error:" + e.toString());
                try {
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            queryService(eventId);
                            stopTimer();
                        }
                    }, 5000);
                } catch (Exception exc) {

                }
            }

            @Override
            public void onResponse(QrScanResult qrScanResult) {

                switch (qrScanResult.getType()) {
                    case FAIL:
                        // not synced yet, poll again
                        try {
                            // Scheduled 4000 ms ahead, one second sooner than the retry after a
                            // network error.
                            timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    LOG.CC("continue2query...");
                                    queryService(eventId);
                                    stopTimer();
                                }
                            }, 4000);

                        } catch (Exception e) {

                        }
                        break;
                    case SUCCESS:
                        LOG.CC("syncSuccess");
                        // The account now lives on the phone, so every local trace of the login is
                        // wiped before logout observers are notified.
                        InitInfo.deleteUserName(mContext);
                        FloatMenuBtnWindow.dismissFloatMenuBtn();
                        InitInfo.saveUserTk(mContext, "");
                        YTSRuntime.getInstance().setCurrentLoginAccount(null);
                        InitInfo.saveXyCloudUsername(mContext, "");
                        UCUserInfo.saveCache(mContext, null);
                        AsyncAccount.removeCache(mContext);
                        UserLogoutObservable.getInstance().notifyChanged();
                        ToastUtil.show(mContext, "账号已同步到手机");
                        umevent();
                        // Streaming builds stop the stream and show an end dialog; other builds
                        // end the login limit and log out through `Launcher`.
                        if (CloudUtil.isStreamApp()) {
                            if (Launcher.presenter != null) {
                                Launcher.presenter.stopStream();
                                ThreadUtils.getInstance().stopTimer();
                            }
                            new NoOperationEndDialog(Launcher.activity, R.drawable.mqtt_logout_bg).show();
                        } else {
                            PostStateThread.getInstance().stopLoginLimit();
                            Launcher.getInstance().logoutSuccess();
                        }
                        if (mSyncCallback != null) {
                            // Reports code 1; the callback installed by `start` ignores this
                            // result.
                            mSyncCallback.onSyncResult(1, "同步账号成功");
                        }
                        break;
                    case TIMEOUT:
                        // The event expired, so a new one is requested; with `refresh` set, the
                        // `start` callback redraws all listeners instead of taking its first-time
                        // path.
                        refresh = true;
                        doSync();
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * Cancels and forgets the current one-shot timer, so the next retry creates a new one.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    /**
     * Sends an analytics event labelled by the user type: 0 Guest, 1 WeiXin, 2 SMS, 3 Other; any
     * other value sends an empty label, and nothing is sent without `UserLogin` or `InitInfo`.
     */
    private void umevent() {

        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        if (null != userLogin) {
            InitInfo initInfo = userLogin.getInitInfo();
            if (initInfo != null) {
                int loginTyp = initInfo.getUserType();
                String strType = "";
                switch (loginTyp) {
                    case 0:
                        strType = "Guest";
                        break;
                    case 1:
                        strType = "WeiXin";
                        break;
                    case 2:
                        strType = "SMS";
                        break;
                    case 3:
                        strType = "Other";
                        break;
                }
                UMEvent.onEvent(Launcher.getInstance().getContext(), "ACC_TV_scanLoginSuccessLogout", strType);
            }

        }

    }

    /**
     * Builds a '#'-separated "key:value" list such as "uname:u1#loginType:2#bindFlag:…" and
     * DES-encrypts it; with no `InitInfo` the empty builder is encrypted, and if encryption
     * throws, "" is returned.
     */
    private String generateEncryptContent() {
        StringBuilder builder = new StringBuilder();

        InitInfo initInfo = Launcher.getInstance().getInitInfo();
        if (initInfo != null) {
            String nick = initInfo.getUserNickName();
            String userName = initInfo.getUserName();
            initInfo.getAccessToken();
            int userType = initInfo.getUserType();

            builder.append("uname:").append(userName).append("#");
            builder.append("loginType:").append(userType).append("#");
            builder.append("bindFlag:").append(initInfo.getBindFlag()).append("#");
            builder.append("mac:").append(Api.getDeviceID(Launcher.activity)).append("#");
            builder.append("uuid:").append(Utils.getDeviceUUID(Launcher.activity)).append("#");
            builder.append("appName:").append(Launcher.mAppName).append("#");
            builder.append("nk:").append(nick).append("#");
            builder.append("autoLoginName:").append("test111");
        }
        String encrypt = "";
        try {
            encrypt = new DesUtil().encrypt(builder.toString());

            String decrypt = new DesUtil().decrypt(encrypt);

            LOG.CC("加密后的内容:" + encrypt);
            LOG.CC("解密后的字符:" + decrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encrypt;
    }

    /**
     * Appends the event id with '&', so the base address must already hold a query string, as
     * `getShowQr` output does. For example, "page?from=A&cn=B" with "abc" gives
     * "page?from=A&cn=B&eventId=abc". An empty id returns the url unchanged, and a null url makes
     * the StringBuilder throw, which returns "".
     */
    public static String makeQrUrl(String url, String mEventId) {
        try {
            if (TextUtils.isEmpty(mEventId)) return url;
            StringBuilder stringBuilder = new StringBuilder(url);
            stringBuilder.append("&eventId=").append(mEventId);
            String finalUrl = stringBuilder.toString();
            LOG.CC("finalUrl：" + finalUrl);
            return finalUrl;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * Installs the callback and re-arms polling before the first request, so an earlier `stopSync`
     * does not block the new session.
     */
    private void startSync(SyncCallback callback) {
        this.mSyncCallback = callback;
        needQuery = true;
        doSync();
    }

    /**
     * Leaves the listeners and timers alone; it only stops further polls and resets the redraw
     * flag.
     */
    public void stopSync() {
        needQuery = false;
        refresh = false;
    }

    public void start(final int sceneType, QrViewManagerListener listener) {
        register(listener);
        // Only the first screen, or any screen arriving before an event id exists, starts a sync.
        // A second screen opened while the first is polling just receives the cached URL and event
        // id.
        if (qrViewManagerListeners.size() == 1 || TextUtils.isEmpty(mEventId)) {
            startSync(new SyncCallback() {

                @Override
                public void onEventId(String eventId, boolean refresh) {
                    mEventId = eventId;
                    if (refresh) {
                        showQrCodePic();
                    } else {
                        startQr(sceneType);
                    }
                    LOG.i(TAG, "eventId:" + eventId + " refresh:" + refresh);
                }

                @Override
                public void onError() {
                    // Even without an event id the code is drawn, using `originalUrl` and whatever
                    // `mEventId` already holds, possibly null.
                    startQr(sceneType);
                }

                @Override
                public void onSyncResult(int code, String msg) {

                }

            });
        } else {
            if (listener != null) {
                listener.showQrCodePic(originalUrl, mEventId);
            }
        }

    }

    private void startQr(int type) {
        showQrCodePic();
    }

    public String getShowQr(String urlFix) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // A LinkedHashMap keeps "from" ahead of "cn" in the resulting query string.
        map.put("from", Launcher.mAppName);
        map.put("cn", Launcher.mChannel);
        String url = getUrl(urlFix, map);
        return url;
    }

    /**
     * Shared timers, the countdown and the animator are cancelled only when no screen remains, so
     * closing one of two screens leaves polling running.
     */
    public void stop(QrViewManagerListener listener) {
        unregister(listener);
        if (qrViewManagerListeners.size() == 0) {
            if (timer != null) {
                timer.cancel();
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (valueAnimator != null && valueAnimator.isRunning()) {
                valueAnimator.cancel();
            }
            qrTime = REQUEST_DURATION;
            isStart = false;
            stopSync();
        }
    }

    /**
     * Adds each entry in map order, skipping keys whose "key=" already appears in the url. The
     * first added key uses '?' when the url has none, and later ones use '&'. Null values are
     * encoded as empty, and a null map returns the url untouched.
     */
    public String getUrl(String url, Map<String, String> params) {
        if (params == null) {
            return url;
        }
        try {
            for (String key : params.keySet()) {
                if (LOG.DEBUG) {
                    LOG.i(TAG, "Guide2PhoneDialog.getUrl -> " + key + ":" + params.get(key));
                }
                if (url.contains(key + "=")) {
                    continue;
                }
                if (!url.contains("?")) {
                    url = url + "?" + key + "=" + URLEncoder.encode(params.get(key) == null ? "" : params.get(key), "UTF-8");
                } else {
                    url = url + "&" + key + "=" + URLEncoder.encode(params.get(key) == null ? "" : params.get(key), "UTF-8");
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }


    private void showQrCodePic() {
        // Redraws every registered screen with the same base URL and event id.
        for (QrViewManagerListener qrViewManagerListener : qrViewManagerListeners) {
            qrViewManagerListener.showQrCodePic(originalUrl, mEventId);
        }
    }

    private boolean isStop() {
        return qrViewManagerListeners.size() == 0;
    }

    private void register(QrViewManagerListener qrViewManagerListener) {
        if (!qrViewManagerListeners.contains(qrViewManagerListener)) {
            qrViewManagerListeners.add(qrViewManagerListener);
        }
    }

    private void unregister(QrViewManagerListener qrViewManagerListener) {
        qrViewManagerListeners.remove(qrViewManagerListener);
    }


    /**
     * This and the helpers below forward one call to every registered listener, in registration
     * order.
     */
    private void setProgressDrawable(int nowProgress) {
        for (QrViewManagerListener qrViewManagerListener : qrViewManagerListeners) {
            qrViewManagerListener.setProgressDrawable(nowProgress);
        }
    }

    private void setProgressByManager(int nowProgress) {
        for (QrViewManagerListener qrViewManagerListener : qrViewManagerListeners) {
            qrViewManagerListener.setProgressByManager(nowProgress);
        }
    }

    private void showProgress() {
        for (QrViewManagerListener qrViewManagerListener : qrViewManagerListeners) {
            qrViewManagerListener.showProgress();
        }
    }

    private void hideProgress() {
        for (QrViewManagerListener qrViewManagerListener : qrViewManagerListeners) {
            qrViewManagerListener.hideProgress();
        }
    }

    private void showLoading() {
        for (QrViewManagerListener qrViewManagerListener : qrViewManagerListeners) {
            qrViewManagerListener.showLoading();
        }
    }

    private void hideLoading() {
        for (QrViewManagerListener qrViewManagerListener : qrViewManagerListeners) {
            qrViewManagerListener.hideLoading();
        }
    }

    /**
     * Reports false when `Launcher` holds no `UserLogin`, without checking any other login state.
     */
    private boolean isLoginComplete() {
        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        if (userLogin != null) {
            return userLogin.isLoginComplete();
        }
        return false;
    }
}
