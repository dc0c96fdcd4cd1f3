/*
 * Runs one Ali cloud game session inside the player dialog. playGame fetches the session config
 * asynchronously. start then builds a fresh SDK game view in play_root_view and calls startGame
 * with a parameter map. The SDK listener routes the first frame to onGameFirstFrame, messages to
 * PlayerViewManager and errors to playerError. gameView marks a live session, firstFrame makes the
 * first-frame work run once, and playRequest lets late config responses be dropped.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.cloudgame.ACGGamePaaSService;
import com.haima.hmcp.enums.StreamType;
import com.haima.hmcp.listeners.OnSwitchStreamTypeListener;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.BasePlayerWindow;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager;
import com.lordalia.stvgamesdk.plugin.cloud.ali.AliConfig;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.ui.PlayerBackgroundLayout;
import com.lordalia.stvgamesdk.plugin.utils.GlideUtils;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Player window of the Ali cloud SDK: fetches the session parameters (AliConfig), puts the SDK's
 * game view in the window and starts the game; the first frame, the game's messages and errors
 * go to MainPresenter / PlayerViewManager as for the other SDKs.
 */
public class AliPlayerWindow extends BasePlayerWindow {
    private static final String TAG = "AliPlayerWindow";
    /** Resolution levels of the Ali SDK for Launcher.resolutionIndex 0, 1, 2. */
    private static final int[] RESOLUTION_LEVELS = {3, 2, 1};

    private FrameLayout playRootView;
    private ImageView ivBgStreamStop;
    private PlayerBackgroundLayout playBackgroundLayout;
    /**
     * Non-null only between start and stopGame. stopGame, sendCloudMessage and switchResolution
     * treat it as the sign that a session is live.
     */
    private View gameView;
    private boolean firstFrame;
    /**
     * Generation counter. playGame takes a new value and dismiss bumps it, so a config response
     * tagged with an older value is discarded.
     */
    private int playRequest;

    public AliPlayerWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.ali_player_window;
    }

    @Override
    public void initView(View view) {
        playRootView = (FrameLayout) view.findViewById(R.id.play_root_view);
        ivBgStreamStop = (ImageView) view.findViewById(R.id.iv_bg_stream_stop);
        playBackgroundLayout = (PlayerBackgroundLayout) view.findViewById(R.id.playBackgroundLayout);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Bumping the counter before stopping makes a getAliConfig response still in
                // flight fail the request check, so no game starts behind a closed dialog.
                playRequest++;
                stopGame();
                playBackgroundLayout.hideLoadingViewBg();
            }
        });
    }

    private ACGGamePaaSService.GamePlayManager manager() {
        return ACGGamePaaSService.getGamePlayManager();
    }

    @Override
    public void playGame(final String packageName) {
        firstFrame = false;
        // Captured by the callback. For example, two quick playGame calls take 1 and 2, and only
        // the response carrying 2 goes on to start.
        final int request = ++playRequest;
        playBackgroundLayout.showLoadingViewBg(PlayerBackgroundLayout.STATE_CONNECTING);
        Api.getAliConfig(MainPresenter.getInstance().getCloudSdkType("aly"), new JsonCallback<AliConfig>() {
            @Override
            public void onError(Exception e) {
                // Only a ResultException gets its message toasted; every failure, whatever its
                // type, is reported as status 16.
                if (e instanceof ResultException) {
                    ToastUtil.getInstance(mContext).makeText(e.getMessage());
                }
                playerError(16, "获取阿里云配置参数失败");
            }

            @Override
            public void onResponse(AliConfig config) {
                if (request != playRequest) {
                    return;
                }
                // A null body is treated like a failed request, with the same status 16.
                if (config == null) {
                    playerError(16, "阿里云配置参数为空");
                    return;
                }
                start(config, packageName);
            }
        });
    }

    private void start(AliConfig config, String packageName) {
        // Stops and removes any previous game view first, so a restart never leaves two SDK views
        // stacked in the root layout.
        stopGame();
        gameView = manager().createGameView(getContext());
        playRootView.addView(gameView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        Map<String, String> params = new HashMap<>();
        params.put("userId", config.getUserId());
        params.put("token", config.getToken());
        // Falls back to the package name passed to playGame when the config's gameId is null or
        // "".
        params.put("gameId", TextUtils.isEmpty(config.getGameId()) ? packageName : config.getGameId());
        params.put("regionId", config.getRegionId());
        params.put("protoData", config.getProtoData());
        LOG.i(TAG, "start ali game " + params.get("gameId"));
        // Every error the SDK reports produces its own playerError call; repeated first frames are
        // filtered out in onGameFirstFrame.
        manager().startGame(params, new ACGGamePaaSService.GamePlayListener() {
            @Override
            public void onFirstFrame() {
                onGameFirstFrame();
            }

            @Override
            public void onMessage(String message) {
                PlayerViewManager.getInstance().analysisEvent(message);
            }

            @Override
            public void onError(int code, String message) {
                playerError(code, message);
            }
        });
    }

    private void onGameFirstFrame() {
        if (firstFrame) {
            return;
        }
        firstFrame = true;
        playBackgroundLayout.setPlayerBgMassage(PlayerBackgroundLayout.STATE_FIRST_FRAME);
        // The loading background stays up for 2000 ms after the first frame, and only then is
        // PlayerViewManager marked as started.
        playBackgroundLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                playBackgroundLayout.hideLoadingViewBg();
                PlayerViewManager.getInstance().isStartPlayer = true;
            }
        }, 2000);
        // The success report, the play-start message and the event are sent at once, not after the
        // delay.
        report(mContext, true);
        MainPresenter.getInstance().onMessageReceive(MainPresenter.MSG_PLAY_START);
        UMEvent.onEvent(mContext, "start_play_stream");
    }

    @Override
    public void stopGame() {
        if (gameView != null) {
            // The SDK session is stopped before its view is removed, and gameView is cleared last,
            // so a second call does nothing.
            manager().stopGame();
            playRootView.removeView(gameView);
            gameView = null;
        }
    }

    @Override
    public void sendCloudMessage(String msg) {
        if (gameView != null) {
            LOG.i(TAG, "sendMessage:" + msg);
            manager().sendMessage(msg);
        }
    }

    @Override
    public void switchResolution(int resolution) {
        // Ignored while no game runs or when the index is outside RESOLUTION_LEVELS.
        if (gameView != null && resolution >= 0 && resolution < RESOLUTION_LEVELS.length) {
            manager().switchResolution(RESOLUTION_LEVELS[resolution]);
        }
    }

    /**
     * The Ali SDK has a single stream type.
     */
    @Override
    public void switchStreamType(StreamType type, OnSwitchStreamTypeListener listener) {
        if (listener != null) {
            listener.onFailed(-1, "当前云游戏不支持切换播流方式");
        }
    }

    @Override
    public boolean isNotOldSdk() {
        return true;
    }

    @Override
    public void onStreamStopBackground(boolean showBackground) {
        if (ivBgStreamStop != null) {
            // The default picture is loaded on every call, including when the view is being
            // hidden.
            GlideUtils.loadImage(ivBgStreamStop.getContext(), R.drawable.bg_default, ivBgStreamStop);
            ivBgStreamStop.setVisibility(showBackground ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public PlayerBackgroundLayout getPlayerBackGround() {
        return playBackgroundLayout;
    }

    @Override
    public void onShowLoading() {
    }

    @Override
    public void onStarted() {
        LOG.i(TAG, "onStarted");
    }

    @Override
    public void onResume() {
        LOG.i(TAG, "onResume");
    }

    @Override
    public void onPause() {
        LOG.i(TAG, "onPause");
    }

    @Override
    public void onStop() {
        LOG.i(TAG, "onStop");
    }

    @Override
    public void onRestart() {
        LOG.i(TAG, "onRestart");
    }

    /**
     * Type 4130 to the presenter, an event and a failure report, as the Haima window does.
     */
    public void playerError(int status, String data) {
        Bundle bundle = new Bundle();
        // The presenter reads the type, status, errcode and data keys; errcode is always 0 here.
        // The event label joins status and data, so 16 and "x" give "16x".
        bundle.putInt("type", MainPresenter.MSG_PLAY_ERROR);
        bundle.putInt("status", status);
        bundle.putInt("errcode", 0);
        bundle.putString("data", data);
        MainPresenter.getInstance().onMessageReceive(bundle);
        UMEvent.onEvent(mContext, "play_stream_error", status + data);
        report(mContext, false, data);
    }
}
