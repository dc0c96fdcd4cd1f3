/*
 * Hosts a cloud-game video stream inside a dialog using the com.haima.hmcp SDK and turns the SDK's
 * callbacks into messages for MainPresenter. playGame shows a connecting background and fetches a
 * HaimaConfig through Api. It then creates the video view (by reflection when the older view class
 * is present), initialises HmcpManager once per view, and starts the stream with a Bundle built
 * from the config. The window registers itself as both UI and player listener, so the status codes
 * arriving in HmcpPlayerStatus drive queue handling, error reporting and the delayed hiding of the
 * loading background. The last cloud id and cToken are kept in preferences so that, for app ids
 * listed in releaseGame, the next launch can pass them to setReleaseCid before playing.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.haima.hmcp.Constants;
import com.haima.hmcp.HmcpManager;
import com.haima.hmcp.beans.Message;
import com.haima.hmcp.beans.ResolutionInfo;
import com.haima.hmcp.beans.UserInfo;
import com.haima.hmcp.beans.UserInfo2;
import com.haima.hmcp.beans.VideoDelayInfo;
import com.haima.hmcp.enums.ErrorType;
import com.haima.hmcp.enums.KeyType;
import com.haima.hmcp.enums.MessageType;
import com.haima.hmcp.enums.NetWorkState;
import com.haima.hmcp.enums.ScreenOrientation;
import com.haima.hmcp.enums.StreamType;
import com.haima.hmcp.listeners.HmcpPlayerListener;
import com.haima.hmcp.listeners.HmcpUIListener;
import com.haima.hmcp.listeners.OnInitCallBackListener;
import com.haima.hmcp.listeners.OnSaveGameCallBackListener;
import com.haima.hmcp.listeners.OnSendMessageListener;
import com.haima.hmcp.listeners.OnSwitchStreamTypeListener;
import com.haima.hmcp.utils.StatusCallbackUtil;
import com.haima.hmcp.widgets.HmcpVideoView;
import com.lordalia.stvgamesdk.plugin.AppProperty;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.BasePlayerWindow;
import com.lordalia.stvgamesdk.plugin.cloud.HaimaConstant;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.HaimaConfig;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.interceptor.WrapWindowCallback;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.module.login.CheckTokenManager;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.ui.PlayerBackgroundLayout;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.GlideUtils;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.LogWindow;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HaiMaPlayerWindow extends BasePlayerWindow implements HmcpUIListener, HmcpPlayerListener {
    /**
     * Preference key for the last cloud id. saveCloudId writes it as a long and getCloudId reads
     * it back, defaulting to 0.
     */
    private static final String CLOUD_ID_KEY = "cloudIdKey";//上一次的cloudId
    /**
     * Preference key for the last cToken. saveLastCToken writes it after a play request, and
     * getLastCToken reads it for setReleaseCid.
     */
    private static final String CTOKEN_KEY = "cTokenKey"; // 云token
    private static final String TAG = "haimaPlayer";
    HmcpManager hmcpManager;
    /**
     * Makes the first-frame report happen once per session. The first status 102 sets it;
     * playGame, releasePlayerView and statuses 29/42 clear it.
     */
    boolean isFast;
    private FrameLayout play_root_view;
    private ImageView iv_bg_stream_stop;
    /**
     * Null until initPlayerView runs after the config arrives, and null again after
     * releasePlayerView. Most callbacks check it before use.
     */
    private HmcpVideoView television_video_view;
    private boolean isPortrait = false;
    private String curAppChannel;
    /**
     * True only after HmcpManager.init succeeded for the current view. play uses it to skip init,
     * and releasePlayerView resets it so a new view is initialised again.
     */
    private boolean initSuccess = false;
    /**
     * Taken from the config response. play, playHmStream and onRestart read it, and onRestart is
     * skipped while it is null.
     */
    private HaimaConfig haimaConfig;
    private PlayerBackgroundLayout playBackgroundLayout;
    /**
     * True when invoke() could build the older TelevisionVideoView class. It selects the
     * setReleaseCid path, whether streamType goes into the play bundle, and whether back key-ups
     * are forwarded to the cloud.
     */
    private boolean isOldHaiMaSdk;
    /**
     * Debug overlay labels. dealStatistics refreshes them on each onPlayStatus callback.
     */
    private TextView mRttView;
    private TextView mBitrateView;
    private TextView mFpsView;
    private TextView mPacketLossRateView;
    /**
     * Container for the debug labels. initView shows or hides it once.
     */
    private LinearLayout ll_video_debug;

    public HaiMaPlayerWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.haima_player_window;
    }

    @Override
    public void initView(View mDecorView) {
        play_root_view = ((FrameLayout) mDecorView.findViewById(R.id.play_root_view));
        iv_bg_stream_stop = (ImageView) mDecorView.findViewById(R.id.iv_bg_stream_stop);
        mRttView = (TextView) mDecorView.findViewById(R.id.id_rtt);
        mBitrateView = (TextView) mDecorView.findViewById(R.id.id_bitrate);
        mFpsView = (TextView) mDecorView.findViewById(R.id.id_fps);
        mPacketLossRateView = (TextView) mDecorView.findViewById(R.id.id_packet_loss_rate);
        ll_video_debug = (LinearLayout) mDecorView.findViewById(R.id.ll_video_debug);
        // The debug panel is visible when the domain type is 1 or LogWindow.isCloudFrame returns
        // true; otherwise it is GONE.
        if (DatConfigManager.getInstance().getDomainType() == 1 || LogWindow.isCloudFrame(mContext)) {
            ll_video_debug.setVisibility(View.VISIBLE);
        } else {
            ll_video_debug.setVisibility(View.GONE);
        }
        playBackgroundLayout = (PlayerBackgroundLayout) mDecorView.findViewById(R.id.playBackgroundLayout);

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                LOG.i("haimaPlayer", " onShow playGame : ");
            }
        });
        // Dismissing tears the stream down, so showing the dialog again starts with a fresh view
        // and a fresh SDK init.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                releasePlayerView();
                playBackgroundLayout.hideLoadingViewBg();
                LOG.i("haimaPlayer", " dissmiss playGame : ");
            }
        });

        // When a window exists, its current callback is replaced by a WrapWindowCallback built
        // around that callback.
        Window window = getWindow();
        if (window != null) {
            window.setCallback(new WrapWindowCallback(getWindow().getCallback()));
        }
    }

    /**
     * invoke() assigns television_video_view itself when the older class can be constructed. Only
     * when it fails is a plain HmcpVideoView created. Either way the view goes into the root, and
     * this window is registered for UI and player callbacks so all SDK events route here.
     */
    private void initPlayerView() {
        isOldHaiMaSdk = invoke();
        LOG.i("haimaPlayer", "television_video_view:" + isOldHaiMaSdk);
        if (!isOldHaiMaSdk) {
            television_video_view = new HmcpVideoView(getContext());
        }
        play_root_view.addView(television_video_view);
        television_video_view.setUIListener(this);
        television_video_view.setHmcpPlayerListener(this);

        // An empty TextView with red text is stacked over the video in the same root.
        // releasePlayerView's removeAllViews removes it together with the video view.
        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.RED);
        play_root_view.addView(textView);
    }

    /**
     * Resets the first-frame flag unconditionally. The rest runs only when a view exists: the view
     * is released and destroyed, the root is emptied, and the field and initSuccess are cleared so
     * the next play creates and initialises a new view.
     */
    private void releasePlayerView() {
        isFast = false;
        if (television_video_view != null) {
            LOG.i("haimaPlayer", "releasePlayerView start");
            television_video_view.release();
            television_video_view.onDestroy();
            play_root_view.removeAllViews();
            television_video_view = null;
            initSuccess = false;
            LOG.i("haimaPlayer", "releasePlayerView end");
        }
    }

    @Override
    public void playGame(String packageName) {
        isFast = false;
        LOG.i("haimaPlayer", "play game:" + packageName);
        playBackgroundLayout.showLoadingViewBg(PlayerBackgroundLayout.STATE_CONNECTING);
        getConfig(packageName);
    }

    private void getConfig(final String packageName) {
        // The SDK type is looked up through MainPresenter with the key "hmy". On error, a
        // ResultException's message is shown as a toast, and every error is reported through
        // playerError with status 16.
        Api.getHaimaConfig(MainPresenter.getInstance().getCloudSdkType("hmy"), new JsonCallback<HaimaConfig>() {
            @Override
            public void onError(Exception e) {
                if (e instanceof ResultException) {
                    ResultException resultException = (ResultException) e;
                    ToastUtil.getInstance(mContext).makeText(resultException.getMessage());
                }
                playerError(16, "获取海马云配置参数失败");
            }

            @Override
            public void onResponse(HaimaConfig response) {
                // The config is stored before initPlayerView and play run, because both read it.
                // An exception from either is also reported as status 16 with its message.
                try {
                    haimaConfig = response;
                    initPlayerView();
                    play(packageName);
                } catch (Exception e) {
                    playerError(16, "" + e.getMessage());
                }
            }
        });
    }

    @Override
    public void stopGame() {
        releasePlayerView();
    }

    @Override
    public void switchResolution(int type) {
        if (television_video_view != null) {
            List<ResolutionInfo> resolutionDatas = HmcpManager.getInstance().getResolutionDatas();
            if (type > resolutionDatas.size() - 1) return;
            int id = 3;
            switch (type) {
                case 1:
                    id = 2;
                    break;
                case 2:
                    id = 1;
                    break;
                default:
                    break;
            }
            for (ResolutionInfo resolutionInfo : resolutionDatas) {
                if (resolutionInfo.id.equals(String.valueOf(id))) {
                    LOG.e(TAG, "switchResolution = " + resolutionInfo);
                    television_video_view.onSwitchResolution(1, resolutionInfo, 0);
                    return;
                }
            }
        }
    }

    @Override
    public void switchStreamType(StreamType type, OnSwitchStreamTypeListener onSwitchStreamTypeListener) {
        television_video_view.switchStreamType(type, onSwitchStreamTypeListener);
    }

    @Override
    public boolean isNotOldSdk() {
        int versionCode = 0;
        try {
            Class aClass = getClass().getClassLoader().loadClass("com.haima.hmcp.BuildConfig");
            versionCode = (int) aClass.getDeclaredField("VERSION_CODE").get(null);
            if (versionCode >= 527) {
                LOG.d("isNotOldSdk", versionCode + "true");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LOG.d("isNotOldSdk", versionCode+"false");
        return false;
    }

    @Override
    public void onStreamStopBackground(boolean showBackground) {
        if (iv_bg_stream_stop != null) {
            GlideUtils.loadImage(iv_bg_stream_stop.getContext(), R.drawable.bg_default, iv_bg_stream_stop);
            iv_bg_stream_stop.setVisibility(showBackground ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onStarted() {
        LOG.i("haimaPlayer", "onStarted");
        if (television_video_view != null)
            television_video_view.onStart();
    }

    @Override
    public void onRestart() {
        LOG.i("haimaPlayer", "onRestart");
        if (television_video_view != null && haimaConfig != null)
            television_video_view.onRestart(haimaConfig.getPlayTime());
    }

    @Override
    public void onResume() {
        LOG.i("haimaPlayer", "onResume");
        if (television_video_view != null)
            television_video_view.onResume();
    }

    @Override
    public void onPause() {
        if (television_video_view != null) television_video_view.onPause();
    }

    @Override
    public void onStop() {
        LOG.i("haimaPlayer", "onStop");
        if (television_video_view != null)
            television_video_view.onStop();
    }

    @Override
    public void sendCloudMessage(String text) {
        if (television_video_view != null) {
            LOG.i("sjy", "sendMessage:" + text);
            if (isNotOldSdk()) {
                television_video_view.sendMessage(text, MessageType.PAY_TYPE, new OnSendMessageListener() {
                    @Override
                    public void result(boolean b, String s) {
                        LOG.i("sjy", "send message result:" + b);
                    }
                });
            } else {
                invokeSendMessage(text, MessageType.PAY_TYPE, new OnSendMessageListener() {
                    @Override
                    public void result(boolean b, String s) {
                        LOG.i("sjy", "send message result:" + b);
                    }
                });
            }
        }
    }

    public void play(final String appName) {
        // Requires a loaded config; without one it shows a toast and returns before touching the
        // SDK.
        if (haimaConfig == null) {
            ToastUtil.show(mContext, "游戏参数不存在");
            return;
        }
        LOG.i("haimaPlayer", "当前ctoken：" + (TextUtils.isEmpty(haimaConfig.getCtoken()) ? "空" : "已设置"));
        // A null app channel becomes the empty string, so playHmStream never puts a null channel
        // into the bundle.
        curAppChannel = (haimaConfig.getAppChannel() == null ? "" : haimaConfig.getAppChannel());
        // Reset here, so the stream is always requested in landscape orientation.
        isPortrait = false;
        // The "test" channel enables only the SDK's debug logging. A log property of "1"
        // additionally enables its error and info logging.
        if ("test".equalsIgnoreCase(Launcher.mChannel))
            Constants.IS_DEBUG = true;
        if ("1".equals(AppProperty.initDatLogPro())) {
            Constants.IS_DEBUG = true;
            Constants.IS_ERROR = true;
            Constants.IS_INFO = true;
            LOG.e("haimaPlayer", "----海马日志已开启-IS_DEBUG-IS_ERROR-IS_INFO-");
        }
        // If the SDK was initialised for the current view, play directly; otherwise init first and
        // play from the success callback. An init failure is logged and reported as status 16.
        if (television_video_view != null) {
            if (initSuccess) {
                playHmStream(appName, curAppChannel, isPortrait);
            } else {
                HmcpManager hmcpManager = HmcpManager.getInstance();
                Bundle bundle = new Bundle();
                // The config's bid is passed as the access key id, next to its channel id.
                bundle.putString(HmcpManager.ACCESS_KEY_ID, haimaConfig.getBid());
                bundle.putString(HmcpManager.CHANNEL_ID, haimaConfig.getChannelId());
                hmcpManager.init(bundle, getContext(), new OnInitCallBackListener() {
                    @Override
                    public void success() {
                        // initSuccess is set before playing, so a later play on the same view goes
                        // straight to playHmStream.
                        initSuccess = true;
                        LOG.e("sjy", "init success--------");
                        playHmStream(appName, curAppChannel, isPortrait);
                    }

                    @Override
                    public void fail(String s) {
                        LOG.e("sjy", "init fail--------" + s);
                        initSuccess = false;
                        playerError(16, "" + s);
                    }
                });
            }
        }
    }

    private void playHmStream(String appName, String curAppChannel, boolean isPortrait) {
        // Builds the user info and the play bundle from the config, then either plays at once or
        // first hands the previous session to setReleaseCid. Each path that plays also stores the
        // current cToken for the next launch. This must run only after the view exists and init
        // succeeded.
        UserInfo userInfo = new UserInfo();
        userInfo.userId = haimaConfig.getUserId();
        userInfo.userToken = haimaConfig.getUserToken();
        television_video_view.setUserInfo(userInfo);
        television_video_view.setConfigInfo(HaimaConstant.config);
        Bundle bundle = new Bundle();
        bundle.putSerializable("orientation", isPortrait ? ScreenOrientation.PORTRAIT : ScreenOrientation.LANDSCAPE);
        bundle.putInt("priority", haimaConfig.getPriority());
        bundle.putInt("playTime", haimaConfig.getPlayTime());
        // Fixed values of 5 are sent for the bandwidth peak, the fps period and the bandwidth
        // period, independent of the config.
        bundle.putInt("bandWidthPeak", 5);
        bundle.putInt("fpsPeriod", 5);
        bundle.putInt("bandWidthPeriod", 5);
        bundle.putInt("noInputLimitTime", haimaConfig.getNoInputLimitTime());

        bundle.putString("appName", appName);
        bundle.putString("appChannel", curAppChannel);
        bundle.putString("cToken", haimaConfig.getCtoken());
        bundle.putString("extraId", haimaConfig.getExtraId());
        bundle.putString("protoData", haimaConfig.getProtoData());
        if (!isOldHaiMaSdk) {
            // 新版SDK才设置流类型
            bundle.putInt("streamType", 1);
        }

        // The archived flag is added only when the launcher app id equals 150724.
        if (Launcher.mAppId == 150724) {
            bundle.putBoolean("archived", true);
        }

        // Taken only when the app id is in releaseGame and a previous cloud id was stored (0 means
        // none). Play then waits for setReleaseCid's success callback, and a failure is reported
        // as status 16 instead of playing. In every other case the stream plays at once.
        if (needRelease() && getCloudId() != 0) {
            UserInfo2 userInfo2 = new UserInfo2();
            userInfo2.userId = haimaConfig.getUserId();
            userInfo2.userToken = haimaConfig.getUserToken();
            if (!isOldHaiMaSdk) {
                // The newer SDK takes the previous cloud id as a string, while the reflective call
                // below passes it as a long.
                HmcpManager.getInstance().setReleaseCid(appName, String.valueOf(getCloudId()), getLastCToken(), curAppChannel,
                        userInfo2, new OnSaveGameCallBackListener() {
                            @Override
                            public void success(boolean b) {
                                LOG.i("haimaPlayer", "new sdk play success");
                                television_video_view.play(bundle);
                                saveLastCToken(haimaConfig.getCtoken());
                            }

                            @Override
                            public void fail(String s) {
                                LOG.i("haimaPlayer", "new sdk play fail");
                                playerError(16, "" + s);
                            }
                        });
            } else {
                // The method is looked up reflectively with a long cloud-id parameter. The same
                // success and failure handling applies as on the newer path.
                boolean invokeResult = invokeHmcpManager(appName, getCloudId(), getLastCToken(), curAppChannel, userInfo2, new OnSaveGameCallBackListener() {
                    @Override
                    public void success(boolean success) {
                        LOG.i("haimaPlayer", "old sdk play success");
                        television_video_view.play(bundle);
                        saveLastCToken(haimaConfig.getCtoken());
                    }

                    @Override
                    public void fail(String msg) {
                        LOG.i("haimaPlayer", "old sdk play fail");
                        playerError(16, "" + msg);
                    }
                });
                // invokeResult is false only when the reflective lookup or call threw. It is
                // logged and nothing else reacts to it here.
                LOG.i("haimaPlayer", "old sdk play invokeResult:" + invokeResult);
            }
        } else {
            LOG.i("haimaPlayer", "play normal");
            television_video_view.play(bundle);
            saveLastCToken(haimaConfig.getCtoken());
        }
    }

    /**
     * App ids, held as strings, that make playHmStream pass the previous cloud id and cToken to
     * setReleaseCid.
     */
    private String[] releaseGame = new String[]{"178266", "105650"};

    /**
     * 是否需要发送上一次的cloudId
     */
    private boolean needRelease() {
        // Compares against the launcher app id turned into a string. For example, mAppId 178266
        // becomes "178266", which is in the list, so the result is true.
        return Arrays.asList(releaseGame).contains(String.valueOf(Launcher.mAppId));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Boolean aBoolean = disKeyXieLv(event);
        if (aBoolean != null) return aBoolean;
        if (!isOldHaiMaSdk && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (television_video_view != null)
                television_video_view.sendKeyEvent(KeyType.KEY_BACK);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Returns null, meaning not handled, unless the channel is "xielv" and the key is ESCAPE. In
     * that case the event is rebuilt with identical timing, action, repeat count, meta state,
     * device, scan code, flags and source but with KEYCODE_BACK. It is dispatched through the
     * superclass, so it bypasses the back forwarding in dispatchKeyEvent.
     */
    private Boolean disKeyXieLv(KeyEvent event) {
        if (Launcher.mChannel.equals("xielv")) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
                KeyEvent keyEvent = new KeyEvent(
                        event.getDownTime(),
                        event.getEventTime(),
                        event.getAction(), KeyEvent.KEYCODE_BACK,
                        event.getRepeatCount(),
                        event.getMetaState(),
                        event.getDeviceId(),
                        event.getScanCode(),
                        event.getFlags(),
                        event.getSource()
                );
                return super.dispatchKeyEvent(keyEvent);
            }
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * 海马云SDK状态统一回调接口
     *
     * @param data 海马云SDK状态JSON
     */
    @Override
    public void HmcpPlayerStatus(String data) {
        //SDK返回的状态
        try {
            // Both the status and data keys must be present. A missing key or malformed JSON
            // throws a JSONException, which is printed, and nothing is dispatched.
            JSONObject jsonObject = new JSONObject(data);
            int status = jsonObject.getInt(StatusCallbackUtil.STATUS);
            String da = jsonObject.getString(StatusCallbackUtil.DATA);
            // Statuses that arrive after releasePlayerView are dropped here, so doCallBack can use
            // the view without checking it.
            if (television_video_view == null) {
                return;
            }
            doCallBack(status, da);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void doCallBack(int status, String data) {
        // Every status is first forwarded to MainPresenter as MSG_SDK_STATUS with its raw data.
        // Only the listed statuses get extra handling afterwards.
        LOG.i("haimaPlayer", "Status:" + status + "  Data:" + data);
        Bundle bundle = new Bundle();
        bundle.putInt("type", MainPresenter.MSG_SDK_STATUS);
        bundle.putInt("status", status);
        bundle.putString("data", data);
        MainPresenter.getInstance().onMessageReceive(bundle);
        switch (status) {
            case 1: // STATUS_PLAY_INTERNAL
                LOG.e("haimaPlayer", "HmcpPlayerStatusCallback: STATUS_PLAY_INTERNAL");
                television_video_view.play();
                break;
            // Statuses 6 and 27 only record a play_stream_error event carrying the status number.
            case 6:
                UMEvent.onEvent(mContext, "play_stream_error", String.valueOf(status));
                break;
            case 7:   //进入排队界面
                // Queue entry sends MSG_QUEUE_ENTER and then MSG_QUEUE_INFO with queueInfo "1" as
                // two separate bundles. It then calls thirdQueueReport, whose response and error
                // are both ignored.
                television_video_view.entryQueue();
                bundle = new Bundle();
                bundle.putInt("type", MainPresenter.MSG_QUEUE_ENTER);
                bundle.putInt("status", status);
                MainPresenter.getInstance().onMessageReceive(bundle);
                bundle = new Bundle();
                bundle.putInt("type", MainPresenter.MSG_QUEUE_INFO);
                bundle.putInt("status", status);
                bundle.putString("queueInfo", "1");
                MainPresenter.getInstance().onMessageReceive(bundle);

                Api.thirdQueueReport(new JsonCallback<String>() {
                    @Override
                    public void onResponse(String response) {
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
                LOG.i("haimaPlayer", "STATUS_WAIT_CHOOSE cloudId = " + HmcpManager.getInstance().getCloudId());
                break;
            // Status 15 only raises MainPresenter's idle warning message.
            case 15:
                MainPresenter.getInstance().onMessageReceive(MainPresenter.MSG_IDLE_WARNING);
                break;
            // Statuses 22 and 23 record the error event and raise MSG_PLAY_ERROR.
            case 22:
                UMEvent.onEvent(mContext, "play_stream_error", String.valueOf(status));
                MainPresenter.getInstance().onMessageReceive(MainPresenter.MSG_PLAY_ERROR);
                break;
            case 23:
                UMEvent.onEvent(mContext, "play_stream_error", String.valueOf(status));
                MainPresenter.getInstance().onMessageReceive(MainPresenter.MSG_PLAY_ERROR);
                break;
            case 27:
                UMEvent.onEvent(mContext, "play_stream_error", String.valueOf(status));
                break;
            case 29:
            case 42:
                // The first-frame flag is cleared first, so a later status 102 reports playback
                // start again.
                isFast = false;
                // The data must be JSON holding errorCode. A code containing "200211016" or "42"
                // starts a token check with 0; for example, "1042" matches through "42". Any other
                // code raises MSG_PLAY_ERROR, and both branches then log the code. Empty data, an
                // empty code or a missing key stops without either.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String errorCode = jsonObject.getString("errorCode");
                        if (TextUtils.isEmpty(errorCode)) return;
                        if (errorCode.contains("200211016") || errorCode.contains("42")) {
                            CheckTokenManager.getInstance().startCheck(0);
                        } else {
                            MainPresenter.getInstance().onMessageReceive(MainPresenter.MSG_PLAY_ERROR);
                        }
                        UMEvent.onEvent(mContext, "play_stream_error", errorCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                break;
            case 102: // 第一帧画面到达
                playBackgroundLayout.setPlayerBgMassage(PlayerBackgroundLayout.STATE_FIRST_FRAME);
                // 延迟2秒隐藏加载背景
                HaiMaPlayerWindow that = this; // 要在匿名内部类当中使用，所以，要设置为final，不能修改的了
                playBackgroundLayout.postDelayed(() -> {
                    that.playBackgroundLayout.hideLoadingViewBg();
                    // The start flag in PlayerViewManager is set only once the delayed hide runs,
                    // not when the frame arrives.
                    PlayerViewManager.getInstance().isStartPlayer = true;
                }, 2000);

                LOG.i("haimaPlayer", "SDK 第一帧画面到达");
                // Only the first frame after a reset reports success and sends MSG_PLAY_START.
                // Later first-frame statuses only repeat the background update and the delayed
                // hide.
                if (!isFast) {
                    isFast = true;
                    report(mContext, true);
                    MainPresenter.getInstance().onMessageReceive(MainPresenter.MSG_PLAY_START);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 游戏启动成功并且开始播流的回调
     */
    @Override
    public void onSuccess() {
        LOG.i("haimaPlayer", "SDK 启动成功并且开始播流的回调");
        String cloudId = HmcpManager.getInstance().getCloudId();
        LOG.i("haimaPlayer", "cloudId = " + cloudId);
        saveCloudId(cloudId);

        UMEvent.onEvent(mContext, "start_play_stream");
    }

    @Override
    public void onShowLoading() {
    }

    /**
     * Empty ids are skipped, and ids that do not parse as a long are dropped silently, keeping the
     * previous value. Example: "12345" is stored as 12345L.
     */
    private void saveCloudId(String cloudId) {
        if (!TextUtils.isEmpty(cloudId)) {
            try {
                long cloudIdValue = Long.valueOf(cloudId);
                PreferenceUitl.getInstance(getContext()).saveLong(CLOUD_ID_KEY, cloudIdValue);
            } catch (NumberFormatException e) {

            }
        }
    }

    /**
     * Returns 0 when nothing was stored, and playHmStream treats 0 as having no previous session.
     */
    private long getCloudId() {
        long cloudId = PreferenceUitl.getInstance(getContext()).getLong(CLOUD_ID_KEY, 0);
        LOG.i("haimaPlayer", "上一次的cid：" + cloudId);
        return cloudId;
    }

    /**
     * An empty cToken is not written, so the previously stored one survives.
     */
    private void saveLastCToken(String ctoken) {
        if (!TextUtils.isEmpty(ctoken)) {
            PreferenceUitl.getInstance(getContext()).saveString(CTOKEN_KEY, ctoken);
        }
    }

    /**
     * Returns the empty string when no cToken was stored.
     */
    private String getLastCToken() {
        String ctoken = PreferenceUitl.getInstance(getContext()).getString(CTOKEN_KEY, "");
        LOG.i("haimaPlayer", "上一次的ctoken：" + (TextUtils.isEmpty(ctoken) ? "空" : "已设置"));
        return ctoken;
    }

    /**
     * 退出队列
     */
    @Override
    public void onExitQueue() {
        Launcher.getInstance().exitSystem();
    }

    /**
     * 接收游戏透传消息
     */
    @Override
    public void onMessage(Message message) {
        // The game's pass-through payload is handed to PlayerViewManager, which parses it.
        LOG.i("haimaPlayer", "message:" + message.payload + " object:" + this);
        PlayerViewManager.getInstance().analysisEvent(message.payload);
    }

    /**
     * 海马云SDK状态回调
     *
     * @param data 场景变化时通知sdk
     */
    @Override
    public void onSceneChanged(String data) {
        // The data must be JSON with sceneId, and any parse error is printed and ignored. Only
        // "firstFrameArrival", "cred" and the restart check are handled. The restart check asks
        // whether "gameRestart" contains the scene id, so a substring such as "game" also logs the
        // restart event.
        LOG.i("haimaPlayer", "变化时通知 = " + data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            String sceneID = jsonObject.getString("sceneId");
            if ("firstFrameArrival".equals(sceneID)) {
                television_video_view.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } else if ("cred".equals(sceneID)) {
                String extraInfo = jsonObject.getString("extraInfo");
                JSONObject jsonObject2 = new JSONObject(extraInfo);
                int result = jsonObject2.getInt("result");
            } else if ("gameRestart".contains(sceneID)) {
                UMEvent.onEvent(mContext, "game_restart");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 网络变化回调
     */
    @Override
    public void onNetworkChanged(NetWorkState netWorkState) {
        // Any network state change asks the view to reconnect, as long as a view exists.
        if (television_video_view != null) {
            television_video_view.reconnection();
        }
    }

    @Override
    public void onError(ErrorType errorType, String s) {

    }

    @Override
    public void onInputDevice(int i, int i1) {

    }

    @Override
    public void onInputMessage(String s) {

    }

    @Override
    public void onPermissionNotGranted(String s) {

    }

    /**
     * 播放质量统计
     *
     * @param status 状态
     * @param value  数值
     * @param data   数据
     */
    @Override
    public void onPlayStatus(int status, long value, String data) {
        // Refreshes the inherited cloudDeviceId on every quality callback before logging it and
        // updating the debug labels.
        cloudDeviceId = getCloudDeviceId(getContext());
        LOG.i("haimaPlayer", "onPlayStatus: " + "status:" + status
                + " value:" + value
                + ",data:" + data
                + ",cloudDeviceId:" + cloudDeviceId);
        dealStatistics();
    }

    @Override
    public void CloudServiceState(int state) {
    }

    @Override
    public void HmcpPlayerStatusCallback(String data) {
        LOG.i("haimaPlayer", "HmcpPlayerStatusCallback:" + data);
    }

    @Override
    public void onPlayerError(String errorCode, String errorMsg) {
        LOG.i("haimaPlayer", "onPlayerError:" + errorCode + " s1" + errorMsg);
    }

    /**
     * Updates the debug labels from the view's latency info. The bitrate is divided by 1024, so
     * 2097152 is shown as 2048. Any exception is printed and leaves the labels with their previous
     * text.
     */
    private void dealStatistics() {
        if (television_video_view == null) return;
        try {
            VideoDelayInfo clockDiffVideoLatencyInfo = television_video_view.getClockDiffVideoLatencyInfo();
            long bitRate = clockDiffVideoLatencyInfo.getBitRate();
            mBitrateView.setText("码率kb：" + (bitRate / 1024));
            long videoFps = clockDiffVideoLatencyInfo.getVideoFps();
            mFpsView.setText("帧率：" + videoFps);
            int netDelay = clockDiffVideoLatencyInfo.getNetDelay();
            mRttView.setText("延迟：" + netDelay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries to construct the older TelevisionVideoView class with a Context and stores it, cast to
     * HmcpVideoView, in the field. True therefore means the older SDK is present. Any failure,
     * including a missing class, is printed and returns false without touching the field.
     */
    public boolean invoke() {
        try {
            String classStr = "com.haima.hmcp.widgets.TelevisionVideoView";
            //根据类名反射加载类
            Class<?> mClass = Class.forName(classStr);
            if (mClass != null) {
                //构造函数参数类型
                Class<?>[] parameterTypes = {Context.class};
                //参数值
                Object[] params = {getContext()};
                Constructor<?> mConstructorMethod = mClass.getConstructor(parameterTypes);
                //生成反射的对象
                television_video_view = (HmcpVideoView) mConstructorMethod.newInstance(params);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Looks up sendMessage(String, MessageType, OnSendMessageListener) on HmcpVideoView by
     * reflection and invokes it on the current view. Failures are only printed, so the listener
     * may never be called.
     */
    public void invokeSendMessage(String text, MessageType messageType, OnSendMessageListener onSendMessageListener) {
        try {
            String classStr = "com.haima.hmcp.widgets.HmcpVideoView";
            //根据类名反射加载类
            Class<?> mClass = Class.forName(classStr);
            if (mClass != null) {
                //方法参数类型
                Class<?>[] parameterTypes = {String.class, MessageType.class, OnSendMessageListener.class};
                //参数值
                Object[] params = {text, messageType, onSendMessageListener};
                Method sendMessage = mClass.getMethod("sendMessage", parameterTypes);
                //反射调用
                sendMessage.invoke(television_video_view, params);
                LOG.i("haimaPlayer", "反射使用sendMessage：" + classStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Obtains the HmcpManager singleton reflectively and calls its setReleaseCid variant that
     * takes a long cloud id. Returns true only when both calls complete without throwing.
     */
    public boolean invokeHmcpManager(String appName, long cloudId, String ctoken, String curAppChannel, UserInfo2 userInfo2, OnSaveGameCallBackListener onSaveGameCallBackListener) {
        try {
            String classStr = "com.haima.hmcp.HmcpManager";
            //根据类名反射加载类
            Class<?> mClass = Class.forName(classStr);
            if (mClass != null) {
                Method getInstance = mClass.getMethod("getInstance");
                // getInstance is static, so Method.invoke ignores the Object passed as the
                // receiver.
                Object invoke = getInstance.invoke(new Object());
                //方法参数类型
                Class<?>[] parameterTypes = {String.class, long.class, String.class, String.class,
                        UserInfo2.class, OnSaveGameCallBackListener.class};
                //参数值
                Object[] params = {appName, cloudId, ctoken, curAppChannel, userInfo2, onSaveGameCallBackListener};
                Method setReleaseCid = mClass.getMethod("setReleaseCid", parameterTypes);
                //反射调用
                setReleaseCid.invoke(invoke, params);
                LOG.i("haimaPlayer", "反射使用HmcpManager：" + invoke);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void playerError(int status, String data) {
        // Reports an error with errcode 0.
        playerError(status, data, 0);
    }

    /**
     * Sends MSG_PLAY_ERROR with the status, errcode and data to MainPresenter. It then logs an
     * event whose label joins the status and data, so status 16 with "timeout" becomes
     * "16timeout", and makes a failure report with the data.
     */
    public void playerError(int status, String data, int errcode) {
        Bundle bundle;
        bundle = new Bundle();
        bundle.putInt("type", MainPresenter.MSG_PLAY_ERROR);
        bundle.putInt("status", status);
        bundle.putInt("errcode", errcode);
        bundle.putString("data", data);
        MainPresenter.getInstance().onMessageReceive(bundle);
        UMEvent.onEvent(mContext, "play_stream_error", status + data);
        report(mContext, false, data);
        LOG.e("haimaPlayer", "" + bundle.toString());
    }

    @Override
    public PlayerBackgroundLayout getPlayerBackGround() {
        return playBackgroundLayout;
    }
}
