/*
 * Fetches the game notice configuration from the server and caches it in mGameNoticeResult,
 * reusing it while the device type stays the same. The request is keyed by app id, channel, device
 * type and, when someone is logged in, the cloud account. checkGameNoticeResult answers one
 * caller. getGameNotice queues callers in noticeManagerCallbacks, and onFinish notifies every
 * queued one. checkNotice turns the result into the gameNotices queue, leaving out ids stored as
 * hidden for today, then shows a GameNoticeWindow through YTSRuntime and the activity's UI thread;
 * when nothing is queued on TV it shows the user-center and QR guidance instead. The hidden ids
 * and their timestamp are kept in preferences.
 */
package com.lordalia.stvgamesdk.plugin.module.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.GameNotice;
import com.lordalia.stvgamesdk.plugin.bean.GameNoticeResult;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.FloatMenuTaskManager;
import com.lordalia.stvgamesdk.plugin.module.login.QrViewManager;
import com.lordalia.stvgamesdk.plugin.module.sidemenu.UserCenterGuideWindow;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.windows.SyncCloudGame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NoticeManager {
    private final static String TAG = "NoticeManager";
    /**
     * Created eagerly, so the constructor reads Launcher.activity when this class is first loaded.
     * mMainActivity is never reassigned, so that activity must already be set by then, or every
     * later UI and preference call gets null.
     */
    private static NoticeManager noticeManager = new NoticeManager();

    public interface NoticeManagerCallback {
        void onFinish(GameNoticeResult gameNoticeResult);
    }

    /**
     * Last server result. It is null until the first response, after releaseNotice, or when the
     * server answered with a null body, and any of these makes the next request go to the network
     * again.
     */
    private GameNoticeResult mGameNoticeResult;
    /**
     * Rebuilt by checkNotice under a lock on itself and handed out live through getGameNotices.
     * showNotice opens a window only while it is non-empty.
     */
    private LinkedList<GameNotice> gameNotices = new LinkedList<>();
    private Activity mMainActivity;
    /**
     * Device type the cached result was fetched for. It starts empty, and getType only returns "1"
     * or "2", so the first call always fetches.
     */
    private String deviceType = "";
    private List<NoticeManagerCallback> noticeManagerCallbacks;
    private GameNoticeWindow gameNoticeWindow;

    private NoticeManager() {
        mMainActivity = Launcher.activity;
        noticeManagerCallbacks = new ArrayList<>();
    }

    public static NoticeManager getInstance() {
        return noticeManager;
    }

    /**
     * Returns the cache at once on a hit. Otherwise it fetches, and on success it calls only
     * managerCallback; on error the callbacks queued by getGameNotice are called too.
     */
    public void checkGameNoticeResult(final NoticeManagerCallback managerCallback) {

        if (mGameNoticeResult != null && deviceType.equals(getType())) {
            managerCallback.onFinish(mGameNoticeResult);
            return;
        }

        // Stored before the request completes, so a failed request still leaves deviceType updated
        // while mGameNoticeResult keeps its previous value.
        deviceType = getType();

        Map<String, String> params = new HashMap<>();
        params.put("appId", DatConfigManager.getInstance().getAppid());
        params.put("channel", Launcher.mChannel);
        params.put("deviceType", deviceType);

        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        InitInfo initInfo = null;
        if (userLogin != null) initInfo = userLogin.getInitInfo();
        // xyAccount is sent only when a login exists and that login carries a non-empty cloud user
        // name.
        if (initInfo != null && !TextUtils.isEmpty(initInfo.getXyCloudUserName()))
            params.put("xyAccount", initInfo.getXyCloudUserName());

        // On error managerCallback and the callbacks registered through getGameNotice are
        // notified, with whatever mGameNoticeResult holds.
        Api.getGameNotice(params, new JsonCallback<GameNoticeResult>() {

            @Override
            public void onError(Exception e) {
                NoticeManager.this.onFinish();
                managerCallback.onFinish(mGameNoticeResult);
            }

            @Override
            public void onResponse(GameNoticeResult gameNoticeResult) {
                // 处理结果
                mGameNoticeResult = gameNoticeResult;
                // When isShowQr is true the drainage notice is read without a null check, so the
                // server must send one along with that flag. Its QR URL reaches QrViewManager
                // before any callback runs.
                if (gameNoticeResult != null && gameNoticeResult.isShowQr()) {
                    GameNotice drainage = gameNoticeResult.getDrainage();
                    QrViewManager.getInstance().setUrl(drainage.getQrCodeUrl());
                }
                managerCallback.onFinish(mGameNoticeResult);
            }
        });

    }

    /**
     * Registers managerCallback once, by equals, and notifies the whole queue, not just this
     * caller, on a cache hit or a response. Only on those two paths is this caller removed
     * afterwards, so after an error it stays queued and is called again at the next finish.
     */
    public void getGameNotice(final NoticeManagerCallback managerCallback) {

        if (!noticeManagerCallbacks.contains(managerCallback)) {
            noticeManagerCallbacks.add(managerCallback);
        }

        if (mGameNoticeResult != null && deviceType.equals(getType())) {
            onFinish();
            noticeManagerCallbacks.remove(managerCallback);
            return;
        }

        deviceType = getType();

        Map<String, String> params = new HashMap<>();
        params.put("appId", DatConfigManager.getInstance().getAppid());
        params.put("channel", Launcher.mChannel);
        params.put("deviceType", deviceType);

        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        InitInfo initInfo = null;
        if (userLogin != null) initInfo = userLogin.getInitInfo();
        if (initInfo != null && !TextUtils.isEmpty(initInfo.getXyCloudUserName()))
            params.put("xyAccount", initInfo.getXyCloudUserName());

        Api.getGameNotice(params, new JsonCallback<GameNoticeResult>() {

            @Override
            public void onError(Exception e) {
                NoticeManager.this.onFinish();
            }

            @Override
            public void onResponse(GameNoticeResult gameNoticeResult) {
                // 处理结果
                mGameNoticeResult = gameNoticeResult;
                if (gameNoticeResult != null && gameNoticeResult.isShowQr()) {
                    GameNotice drainage = gameNoticeResult.getDrainage();
                    QrViewManager.getInstance().setUrl(drainage.getQrCodeUrl());
                }
                NoticeManager.this.onFinish();
                noticeManagerCallbacks.remove(managerCallback);
            }
        });
    }

    /**
     * DensityUtil.isPhone decides the value: "2" for a phone, "1" otherwise. The same string is
     * both the request parameter and the cache key compared in the two fetch methods.
     */
    private String getType() {
        String type;
        boolean isPhone = DensityUtil.isPhone(null);

        if (!isPhone) {
            type = "1";
        } else {
            type = "2";
        }
        return type;
    }

    public boolean canShowQr() {
        return mGameNoticeResult != null && mGameNoticeResult.isShowQr();
    }

    /**
     * A new anonymous callback is made on each call, so getGameNotice's duplicate check never
     * merges two checkNotice calls. A null result leaves gameNotices untouched and shows nothing.
     */
    public void checkNotice() {
        getGameNotice(new NoticeManagerCallback() {
            @Override
            public void onFinish(GameNoticeResult gameNoticeResult) {
                if (gameNoticeResult != null) {
                    synchronized (gameNotices) {
                        List<GameNotice> notices = gameNoticeResult.getNotices();
                        gameNotices.clear();

                        if (gameNoticeResult.isShowQr()) {
                            GameNotice drainage = gameNoticeResult.getDrainage();
                            // The drainage notice is tagged as type 2 and queued first, but only
                            // when its display flag is 1, its image and QR URLs are both non-empty
                            // and its id is not hidden today. Example: stored ids "a,b" and
                            // notices a and c give a queue holding only c, preceded by the
                            // drainage notice if it qualifies.
                            drainage.setNoticeType(2);
                            if (drainage.getNoticeDisplay() == 1 && !TextUtils.isEmpty(drainage.getImageUrl()) && !TextUtils.isEmpty(drainage.getQrCodeUrl()) && !notShowToday(drainage.getId())) {
                                gameNotices.add(drainage);
                            }
                        }
                        if (notices != null && notices.size() > 0) {
                            for (GameNotice notice : notices) {
                                if (!notShowToday(notice.getId()))
                                    gameNotices.add(notice);
                            }
                        }
                        // The queue is completed inside the lock before downloadImages is handed
                        // over, so showNotice sees the finished list.
                        YTSRuntime.getInstance().run(downloadImages);
                    }
                }
            }
        });
    }

    /**
     * Drops the cache so the next checkGameNoticeResult or getGameNotice call refetches.
     */
    public void releaseNotice() {
        mGameNoticeResult = null;
    }

    /**
     * Only posts showNotice onto the main activity's UI thread.
     */
    private Runnable downloadImages = new Runnable() {
        @Override
        public void run() {
            mMainActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    showNotice();
                }
            });
        }
    };

    /**
     * With notices queued, each call (including through nextNotice) dismisses any previous window
     * and creates and shows a new GameNoticeWindow. With an empty queue, and on TV only, the float
     * menu is told the user center is showing; if canShowQr also holds, the sync view and phone
     * guidance follow.
     */
    private void showNotice() {
        if (gameNotices.size() > 0) {
            if (gameNoticeWindow != null)
                gameNoticeWindow.dismiss();
            gameNoticeWindow = new GameNoticeWindow(mMainActivity);

            if (!gameNoticeWindow.isShowing()) {
                gameNoticeWindow.show();
            }
        } else {
            if (DensityUtil.isTvOption(mMainActivity)) {
                FloatMenuTaskManager.getInstance().onUserCenterShow();
                if (NoticeManager.getInstance().canShowQr()) {
                    LOG.i(TAG, "phoneGuidanceSwitch");
                    SyncCloudGame.showSyncView();
                    UserCenterGuideWindow.phoneGuidanceSwitch();
                }
            }
        }
    }

    public void nextNotice() {
        showNotice();
    }

    /**
     * Looks for an exact match in the comma-separated list from preferences. A null id never
     * matches, since equals(null) is false.
     */
    private boolean notShowToday(String id) {
        boolean flag = false;
        String ids = PreferenceUitl.getInstance(mMainActivity).getString("no_show_today_ids", "");
        String[] strings = ids.split(",");
        for (String string : strings) {
            if (string.equals(id)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Appends without duplicates: stored "a" plus id "b" becomes "a,b", and an empty store saves
     * just "b".
     */
    public void saveNoticeIds(String id) {
        if (notShowToday(id))
            return;

        String ids = PreferenceUitl.getInstance(mMainActivity).getString("no_show_today_ids", "");

        if (!TextUtils.isEmpty(ids))
            id = ids + "," + id;

        PreferenceUitl.getInstance(mMainActivity).saveString("no_show_today_ids", id);
    }

    /**
     * Hours are truncated, so anything under 25 hours since the stored time counts as today;
     * 24h59m, for example, gives 24. Any other case, including the first call when the stored time
     * is 0, saves the current time and returns false. The hidden ids are not cleared here.
     */
    public boolean isToday() {
        long recordTime = PreferenceUitl.getInstance(mMainActivity).getLong("no_show_today_ids_time", 0);
        long currentTime = System.currentTimeMillis();

        long hour = (currentTime - recordTime) / (1000 * 60 * 60);

        if (hour <= 24) {
            return true;
        } else {
            PreferenceUitl.getInstance(mMainActivity).saveLong("no_show_today_ids_time", currentTime);
            return false;
        }
    }

    /**
     * Locks on the class object, not on the list, and passes the current cache, which may be null,
     * to every queued callback.
     */
    private void onFinish() {
        synchronized (NoticeManager.class) {
            for (NoticeManagerCallback managerCallback : noticeManagerCallbacks) {
                managerCallback.onFinish(mGameNoticeResult);
            }
        }
    }

    /**
     * Package-private, and returns the live queue rather than a copy.
     */
    LinkedList<GameNotice> getGameNotices() {
        return gameNotices;
    }
}
