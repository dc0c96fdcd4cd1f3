/*
 * Runs a full-screen cloud-game dialog on top of the light.play streaming SDK. playGame shows the
 * cover and loading background, stores the package name and fetches a YTYConfig. The config's
 * success callback runs init, which creates a fresh ILightPlay and initializes it with the ticket;
 * a zero result code leads to startGame, which configures the SDK, registers listeners and calls
 * prepare, and the prepared callback starts rendering into lightPlayView. SDK status codes become
 * MainPresenter bundles, toasts, or a release followed by a new server request. Dismissing the
 * dialog runs stopGame, which releases the SDK objects.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.haima.hmcp.enums.StreamType;
import com.haima.hmcp.listeners.OnSwitchStreamTypeListener;
import com.cloudgame.lpmessage.LPMessageSDK;
import com.cloudgame.lpmessage.LPSendListener;
import com.light.play.gamepad.GamePadServiceImpl;
import com.light.play.gamepad.IGamePadService;
import com.light.play.sdk.APIFactory;
import com.light.play.sdk.DevType;
import com.light.play.sdk.GamePadInput;
import com.light.play.sdk.ILightPlay;
import com.light.play.sdk.LightPlayView;
import com.light.play.sdk.OnPlayStatusListener;
import com.light.play.sdk.PlayBitRate;
import com.light.play.sdk.PlayOrientation;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.BasePlayerWindow;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.YTYConfig;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.YTYLog;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.framework.arch.ArchTaskExecutor;
import com.lordalia.stvgamesdk.plugin.interceptor.GenericMotionEventHandler;
import com.lordalia.stvgamesdk.plugin.interceptor.KeyEventInvocationHandler;
import com.lordalia.stvgamesdk.plugin.interceptor.TouchEventInvocationHandler;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.module.login.CheckTokenManager;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.ui.PlayerBackgroundLayout;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.LogWindow;

import org.json.JSONException;
import org.json.JSONObject;

public class YunTianPlayerWindow extends BasePlayerWindow {
    private static final String TAG = "YunTianPlayerWindow";
    /**
     * Null until init runs; each init replaces it with a new instance, and the resume, pause,
     * resolution and release paths null-check it before use.
     */
    ILightPlay iLightPlay;
    LightPlayView lightPlayView;
    IGamePadService iGamePadService = new GamePadServiceImpl();
    /**
     * Receives the raw key down and key up codes sent from onKeyDown and onKeyUp.
     */
    GamePadInput gamePadInput = APIFactory.createGamePadInput();
    /**
     * These handlers see each dispatched event first; when one returns true, the Dialog's own
     * dispatch is skipped for that event.
     */
    private KeyEventInvocationHandler keyEventInvocationHandler = new KeyEventInvocationHandler();
    private TouchEventInvocationHandler touchEventInvocationHandler = new TouchEventInvocationHandler();
    private GenericMotionEventHandler genericMotionEventHandler = new GenericMotionEventHandler();
    /**
     * Assigned only in startGame, so sendCloudMessage drops messages until the stream setup has
     * reached that point.
     */
    private LPMessageSDK lpMessageSDK;
    /**
     * Shows the latest stream parameters parsed from the SDK; it is visible only when
     * LogWindow.isCloudFrame is true.
     */
    TextView textView_stream;

    private FrameLayout fl_cover;

    private PlayerBackgroundLayout playBackgroundLayout;
    /**
     * Set by playGame before getConfig and read by startGame as the key for the LPMessageSDK
     * instance.
     */
    private String mPackageName;

    public YunTianPlayerWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.yuntian_player_window;
    }

    /**
     * Sizes the dialog to the full screen, binds the views and ties dismissal to stopGame, so
     * closing the dialog in any way releases the stream.
     */
    @Override
    public void initView(View contentView) {

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = DensityUtil.getScreenWidth(mContext);
        attributes.height = DensityUtil.getScreenHeight(mContext);
        // The bitwise OR adds the fullscreen flag while keeping any system UI flags already set.
        attributes.systemUiVisibility |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        getWindow().setAttributes(attributes);

        lightPlayView = contentView.findViewById(R.id.lightPlayView);

        textView_stream = contentView.findViewById(R.id.streamView);
        fl_cover = contentView.findViewById(R.id.fl_cover);

        playBackgroundLayout = contentView.findViewById(R.id.playBackgroundLayout);

        if (LogWindow.isCloudFrame(mContext)) {
            textView_stream.setVisibility(View.VISIBLE);
        } else {
            textView_stream.setVisibility(View.GONE);

        }
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                LOG.i(TAG, " onShow playGame : ");
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                stopGame();
                LOG.i(TAG, " dissmiss playGame : ");
            }
        });
    }

    /**
     * Long.parseLong throws NumberFormatException on a non-numeric timestamp; getConfig's
     * onResponse catches it, so setup stops with only a printed stack trace. A non-zero init code
     * shows a toast and reports through playerError.
     */
    private void init(final YTYConfig config) {

        iLightPlay = APIFactory.createILightPlay();
        iLightPlay.setOrientation(PlayOrientation.LANDSCAPE);
        iLightPlay.initSDKWithTicket(mContext, config.getUserId(), config.getAccessKey(), config.getTicket(), config.getTicketNonce(), Long.parseLong(config.getTimestamp()), (code, msg) -> {

            if (code == 0) {
                startGame(config.getProData());
            } else {
                Toast.makeText(mContext, "code:" + code + ",msg:" + msg, Toast.LENGTH_SHORT).show();
                playerError(code, msg);
            }

        });

    }

    /**
     * 开始游戏
     */
    private void startGame(String proData) {

        // A null or empty thirdAppId ends setup here with only a toast; prepare is never called,
        // so no SDK status callbacks follow and the cover stays as playGame left it.
        String thirdAppId = MainPresenter.getInstance().getCloudGameConfig().getThirdAppId();
        if (TextUtils.isEmpty(thirdAppId)) {
            ToastUtil.getInstance(getContext()).makeText("thirdAppId is Null");
            return;
        }

        // 初始化消息
        lpMessageSDK = LPMessageSDK.getInstance(mContext, mPackageName);
        // Payloads pushed from the cloud side go to PlayerViewManager.analysisEvent; null message
        // info is ignored.
        lpMessageSDK.lpSetMessageHandler((info) -> {
            if (info != null) {
                LOG.i(TAG, "onReceiveMessage result:" + info.getPayload() + " mid:" + info.getMid());
                PlayerViewManager.getInstance().analysisEvent(info.getPayload());
            }
        });

        iLightPlay.useSDKInputUi(true);
        // 开启本地输入框模式，true-启用，false-不启用
        iLightPlay.enableNativeIME(true);
        iLightPlay.setOrientation(PlayOrientation.LANDSCAPE);
        iLightPlay.setGameType(2);
        iLightPlay.setDevType(DevType.TELEVISION);
        // Uses the index in Launcher.resolutionIndex at start; later changes go through
        // switchResolution.
        iLightPlay.setBitRateEnum(getResolution());
        // 关闭键鼠映射拦截
        iLightPlay.setKeyEventHandleInSDK(false);

        // Once prepared, the SDK calls back and play starts rendering into lightPlayView with
        // Launcher.activity as the host.
        iLightPlay.prepare(thirdAppId, proData);

        iLightPlay.setOnPreparedListener(() -> iLightPlay.startPlay(lightPlayView, Launcher.activity));

        // A JSONException from parsing params is caught and printed here, so a malformed or
        // incomplete payload does not escape the SDK callback.
        iLightPlay.setOnStatusExListener((status, reportCode, params) -> {
            try {
                onStatusResultEx(status, reportCode, params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        iLightPlay.setOnStatusListener(new OnPlayStatusListener() {
            @Override
            public void onStatus(int status, int value1, int value2, int reportCode, String params) {
                onStatusResult(status, value1, value2, reportCode, params);
            }
        });

        // Error code 1030 tears the session down and asks MainPresenter for a server again; every
        // other code only shows a toast.
        iLightPlay.setOnErrorListener((code, subCode, msg) -> {
            LOG.e(TAG, "onError: i:" + code + ",i1:" + subCode + ",s:" + msg);
            if (code == 1030) {
                release();
                MainPresenter.getInstance().getServerNumV3();
            } else {
                Toast.makeText(mContext, "code:" + code + ",msg:" + msg, Toast.LENGTH_SHORT).show();
            }
        });

        iLightPlay.setOnStreamParamsListener(params -> {
            LOG.d(TAG, "onParamsUpdate: " + params);
            YTYLog ytyLog = GsonUtil.parseJsonToBean(params, YTYLog.class);

            // The text update is posted to the main thread, so the TextView is only touched there
            // whatever thread the SDK callback runs on.
            ArchTaskExecutor.getInstance().postToMainThread(()-> textView_stream.setText("" + ytyLog));

        });
    }

    /**
     * Status 2008 reads rank, total and ewtime, but only rank is forwarded, as a string. For
     * params {"rank":3,"total":10,"ewtime":60}, queueInfo becomes "3". Status 2004 persists
     * flowSessionId. A missing key makes getInt or getString throw JSONException to the listener's
     * catch.
     */
    private void onStatusResultEx(int status, int reportCode, String params) throws JSONException {

        LOG.e(TAG, "onStatusResultEx: status:" + status + ",reportCode:" + reportCode + ",params:" + params);

        if (status == 2008) {     //现在排队的情况
            JSONObject jsonObject = new JSONObject(params);
            final int rank = jsonObject.getInt("rank");
            final int totalNum = jsonObject.getInt("total");
            final int waitTime = jsonObject.getInt("ewtime");

            Bundle bundle = new Bundle();
            bundle.putInt("type", MainPresenter.MSG_QUEUE_INFO);
            bundle.putInt("status", status);
            bundle.putString("queueInfo", String.valueOf(rank));
            MainPresenter.getInstance().onMessageReceive(bundle);
        } else if (status == 2004) {
            String flowSessionId = new JSONObject(params).getString("flowSessionId");
            saveFlowSessionId(flowSessionId);
            LOG.i(TAG, "flowSessionId:" + flowSessionId);
        }

    }

    /**
     * Returns "" when no id was ever saved; the value lives in preferences under "flowId", so it
     * outlasts this window.
     */
    public static String getFlowSessionId() {
        return PreferenceUitl.getInstance(Launcher.activity).getString("flowId", "");
    }

    public static void saveFlowSessionId(String str) {
        PreferenceUitl.getInstance(Launcher.activity).saveString("flowId", str);
    }

    /**
     * Maps SDK status codes to UI actions; codes not listed are only logged. cloudDeviceId is
     * refreshed on every status callback before logging.
     */
    private void onStatusResult(int status, int value1, int value2, int reportCode, String params) {
        cloudDeviceId = getCloudDeviceId(getContext());

        LOG.e(TAG, "onStatus: status:" + status + ",reportCode:" + reportCode + ",value1:" + value1 + ",value2:" + value2 + ",params:" + params + ",cloudDeviceId:" + cloudDeviceId);

        // 游戏启动成功
        if (status == 2040) {

            fl_cover.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 12339);
            bundle.putInt("status", 102);
            MainPresenter.getInstance().onMessageReceive(bundle);
            playBackgroundLayout.setPlayerBgMassage(PlayerBackgroundLayout.STATE_FIRST_FRAME);

            // The loading background is hidden and success reported 2000 ms later, not at once.
            playBackgroundLayout.postDelayed(()->{
                playBackgroundLayout.hideLoadingViewBg();
                report(mContext, true);
            },2000);
            MainPresenter.getInstance().onMessageReceive(MainPresenter.MSG_PLAY_START);

        } else if (status == 2002) {   // 排队中
            Toast.makeText(mContext, "排队中", Toast.LENGTH_SHORT).show();

            Bundle bundle = new Bundle();
            bundle.putInt("type", MainPresenter.MSG_QUEUE_ENTER);
            bundle.putInt("status", status);
            MainPresenter.getInstance().onMessageReceive(bundle);

            Api.thirdQueueReport(new JsonCallback<String>() {
                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onResponse(String s) {

                }
            });

        } else if (status == 2006) {
            Toast.makeText(mContext, "闲置超过8分钟,如果2分钟后还没有操作,游戏会退出", Toast.LENGTH_SHORT).show();
        } else if (status == 2017 || status == 2053) {
            LOG.d(TAG, "网络连接恢复");
        } else if (status == 2093) {
            Toast.makeText(mContext, "当前网络环境较差,请更换网络或者使用低清晰度档位", Toast.LENGTH_SHORT).show();
        } else if (status == 2097) {
            Toast.makeText(mContext, "云端复制的文字已填充到本地的剪贴板", Toast.LENGTH_SHORT).show();
        } else if(status == 2009){

            // Status 2009 starts the token check with an argument of 0.
            CheckTokenManager.getInstance().startCheck(0);

        }else if (status == 2007) {
            Toast.makeText(mContext, "游戏正在重连，请稍后！", Toast.LENGTH_SHORT).show();
            release();
            MainPresenter.getInstance().getServerNumV3();
        } else if (status == 2052){
        } else if (status == 2011 || status == 2012 || status == 2013 || status == 2016 || status == 2020 || status == 2022 || status == 2044 || status == 2057 || status == 2061) {
            Toast.makeText(mContext, "游戏退出/网络断开/被其他玩家顶掉,请主动退出游戏页面:" + reportCode, Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * 按键拦截转发到原生SDK
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When the interceptor consumes the event, super is not called, so onKeyDown and onKeyUp,
        // and with them gamePadInput, never see that key.
        LOG.i(TAG, "dispatchKeyEvent code:" + event.getKeyCode());
        if (keyEventInvocationHandler.dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 转发到原生SDK
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A consumed touch never reaches the dialog's views, including lightPlayView.
        if (touchEventInvocationHandler.dispatchTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        // Joystick and other generic motion events follow the same rule: if the handler consumes
        // one, the Dialog does not see it.
        if (genericMotionEventHandler.dispatchGenericMotionEvent(event)) {
            return true;
        }
        return super.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        LOG.i(TAG, "onKeyDown:" + keyCode + " action:" + event.getAction());

        // Action byte 3 marks a key press; the key code is narrowed to a short before it is sent.
        byte down = 3;
        gamePadInput.sendKeyboardInput((short) keyCode, down, (byte) 0);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        // Action byte 4 marks a key release, the counterpart of the 3 sent in onKeyDown.
        byte up = 4;
        gamePadInput.sendKeyboardInput((short) keyCode, up, (byte) 0);
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean isNotOldSdk() {
        return false;
    }

    /**
     * The empty body replaces Dialog's default, which would cancel the dialog, so the back key
     * cannot close the stream window.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Runnable that resends its stored message through sendCloudMessage when it runs, so a retry
     * goes through the same null check and result handling.
     */
    private class SendRetry implements Runnable {

        private String message;

        public SendRetry(String s) {
            this.message = s;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        @Override
        public void run() {
            sendCloudMessage(message);
        }
    }

    /**
     * Each failed send schedules a new attempt 1000 ms later on the main thread, so retries repeat
     * for as long as sends keep failing.
     */
    @Override
    public void sendCloudMessage(final String message) {
        if (lpMessageSDK != null) {
            lpMessageSDK.lpSendMessage(message, new LPSendListener() {
                @Override
                public void onResult(boolean b, String s) {
                    LOG.i(TAG, "sendCloudMessage result:" + b + " mid:" + s + " message is:" + message);
                    if (!b) {
                        // 消息发送失败，1s后重发
                        ArchTaskExecutor.getInstance().postToMainThreadDelay(new SendRetry(message), 1000);
                    }

                }
            });
        }
    }

    @Override
    public void onShowLoading() {
    }

    @Override
    public void onStreamStopBackground(boolean isStop) {
    }

    /**
     * Also run from the dismiss listener; hides the cover and releases the SDK and gamepad
     * service.
     */
    @Override
    public void stopGame() {
        fl_cover.setVisibility(View.GONE);
        release();
    }

    @Override
    public void onRestart() {

    }

    /**
     * Calls release before uninit on the SDK instance. The field keeps its reference afterwards,
     * so the resume and pause hooks still reach this instance.
     */
    private void release() {
        if (iLightPlay != null) {
            iLightPlay.release();
            iLightPlay.uninit();
        }

        if(iGamePadService != null){
            iGamePadService.onDestroy();
        }
    }

    /**
     * Entry point: shows the cover and connecting background, then starts the config request that
     * leads to init and startGame.
     */
    @Override
    public void playGame(String packageName) {
        fl_cover.setVisibility(View.VISIBLE);
        playBackgroundLayout.showLoadingViewBg(PlayerBackgroundLayout.STATE_CONNECTING);
        this.mPackageName = packageName;
        getConfig();
    }

    @Override
    public void onStop() {
    }

    /**
     * A ResultException shows its message; any failure reports error 16 through playerError.
     * Exceptions thrown while init runs inside onResponse are only printed.
     */
    private void getConfig() {

        Api.geYunTianConfig(MainPresenter.getInstance().getCloudSdkType("yty"), new JsonCallback<YTYConfig>() {
            @Override
            public void onError(Exception e) {
                if (e instanceof ResultException) {
                    ResultException e1 = (ResultException) e;
                    ToastUtil.getInstance(mContext).makeText(e1.getMessage());
                }
                playerError(16, "获取云天云配置参数");
            }

            @Override
            public void onResponse(YTYConfig ytyConfig) {
                LOG.CC(ytyConfig.toString());
                try {
                    init(ytyConfig);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Maps 0 to HIGH, 1 to MIDDLE and 2 to LOW; any other index, for example 5 or -1, also falls
     * back to LOW.
     */
    private PlayBitRate getResolution() {
        int i = Launcher.resolutionIndex;

        switch (i) {
            case 0:
                return PlayBitRate.HIGH;
            case 1:
                return PlayBitRate.MIDDLE;
            case 2:
                return PlayBitRate.LOW;
        }
        return PlayBitRate.LOW;
    }

    /**
     * Unlike getResolution, an index outside 0 to 2 leaves the bitrate unchanged, and nothing
     * happens before init has created iLightPlay.
     */
    @Override
    public void switchResolution(int i) {
        if(iLightPlay != null){
            if (i == 0) {
                iLightPlay.setBitRateEnum(PlayBitRate.HIGH);
            } else if (i == 1) {
                iLightPlay.setBitRateEnum(PlayBitRate.MIDDLE);
            }  else if(i == 2){
                iLightPlay.setBitRateEnum(PlayBitRate.LOW);
            }
        }
    }

    @Override
    public void switchStreamType(StreamType streamType, OnSwitchStreamTypeListener switchListener) {

    }


    /**
     * Shorthand for the three-argument form with errcode 0.
     */
    public void playerError(int errMsg, String data) {
        playerError(errMsg,data,0);
    }

    /**
     * Sends MainPresenter an MSG_PLAYER_ERROR bundle, logs an analytics event and reports a
     * failure. The event label joins the number and the text directly: errMsg 16 with data "x"
     * gives "16x".
     */
    public void playerError(int errMsg, String data, int errcode) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", MainPresenter.MSG_PLAYER_ERROR);
        bundle.putInt("status", errMsg);
        bundle.putInt("errcode", errcode);
        bundle.putString("data", data);
        MainPresenter.getInstance().onMessageReceive(bundle);

        UMEvent.onEvent(mContext, "play_stream_error", errMsg
                + data);
        report(mContext,false, data);
        LOG.e(TAG, "" + bundle.toString() );
    }

    @Override
    public void onResume() {
        // Stream pause and resume follow the lifecycle calls, and are skipped before init has run.
        if (iLightPlay != null) {
            iLightPlay.resumeStream();
        }
    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onPause() {
        if (iLightPlay != null) {
            iLightPlay.pauseStream();
        }
    }

    @Override
    public PlayerBackgroundLayout getPlayerBackGround() {
        return playBackgroundLayout;
    }

    /**
     * Fixed platform string that any caller can read without an instance.
     */
    public static String getPlatform() {
        return "androidTv";
    }
}
