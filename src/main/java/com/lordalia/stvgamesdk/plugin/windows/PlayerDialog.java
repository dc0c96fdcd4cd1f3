/*
 * Plays reward ad videos one at a time in a full-screen dialog and reports each finished view to
 * the server for points. Each start asks Api.getScoreTask for a task, and when the task has a
 * video, its URL is passed through a local HttpProxyCacheServer into XYVideoView. When playback
 * completes, Api.addSyhdIntegrallDetail reports the view; on success an AddedPointsDialog shows
 * the points, and its callback either closes this dialog or fetches another ad. Dismissing hides
 * the spinner and points dialog, suspends playback and notifies the VideoCompletionListener. The
 * current task lives in bean and is shared by fetching, playing and reporting.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.module.scoremoudle.AddPointBean;
import com.lordalia.stvgamesdk.plugin.module.scoremoudle.ScoreTaskBean;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.widgets.XYControllerView;
import com.lordalia.stvgamesdk.plugin.widgets.XYVideoView;
import com.xiaoy.videocache.HttpProxyCacheServer;

import java.util.HashMap;

import lombok.SneakyThrows;

public class PlayerDialog extends Dialog implements DialogInterface.OnDismissListener, MediaPlayer.OnCompletionListener, AddedPointsDialog.AddedPointDialogListener {

    private static String test = "http://vod.example/sample/video.mp4";
    private XYVideoView videoView;
    private XYControllerView controllerView;
    private HttpProxyCacheServer proxy;

    private static final String TAG = PlayerDialog.class.getSimpleName();
    private VideoCompletionListener videoCompletionListener;
    private AddedPointsDialog addedPointsDialog;
    private ProgressBar progressBar;
    /**
     * Toast texts for non-success tips codes, indexed by tips minus one.
     */
    private final String[] arr = {"观看成功", "该视频已经观看,无法获取积分","今天观看视频已经到达极限,无法获取积分!","通过视频id无法查询有效的广告视频!"};
    /**
     * Latest task from getScoreTask. It is replaced on every fetch and read by prepareStartPlay
     * and onCompletion.
     */
    private ScoreTaskBean bean;

    public PlayerDialog(@NonNull Context context) {
        super(context, R.style.add_player_dialog);
        setCancelable(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog covers the whole screen with no title bar and no decor padding.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(lp);
        View remo;
        // Both layouts must contain video_view, controllerView and progressBar, which initView
        // looks up.
        if (DeviceState.getOrientation(context) == 1){
            // 竖屏
            remo = View.inflate(context, R.layout.player_dialog_portrait, null);
        }else{
            // 横屏
            remo = View.inflate(context, R.layout.player_dialog, null);
        }
        this.setContentView(remo);
        initView(remo);
    }

    /**
     * The proxy is created on first play and then reused for this dialog's lifetime.
     */
    public HttpProxyCacheServer getProxy() {
        if (proxy == null) {
            proxy = newProxy();
        }
        return proxy;
    }

    private HttpProxyCacheServer newProxy() {
        // Keeps at most 10 cached video files.
        return new HttpProxyCacheServer.Builder(getContext())
                .maxCacheFilesCount(10)
                .build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start requests a fresh task, so showing the dialog again asks the server anew.
        getNextAd();
    }

    public void initView(View view) {
        videoView = view.findViewById(R.id.video_view);
        controllerView = view.findViewById(R.id.controllerView);
        progressBar = view.findViewById(R.id.progressBar);
        initPlayer();
        setOnDismissListener(this);
        videoView.setOnCompletionListener(this);
        addedPointsDialog = new AddedPointsDialog(getContext());
        addedPointsDialog.setListener(this);
    }


    private void initPlayer() {

        // The controller and the video view are linked in both directions.
        controllerView.attachVideoView(videoView);
        videoView.bindController(controllerView);

        // On API 17 and later, the spinner stays up until the first frame renders. Older versions
        // hide it at once.
        if (Build.VERSION.SDK_INT >= 17) {

            videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    // 3 is MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, meaning the first frame
                    // is visible, so the background and spinner are cleared. Returning false
                    // leaves the event unhandled.
                    if (what == 3) {
                        videoView.setBackgroundColor(Color.TRANSPARENT);
                        progressBar.setVisibility(View.GONE);
                    }
                    return false;
                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
            videoView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void prepareStartPlay() {
        if (Build.VERSION.SDK_INT >= 17) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        // bean must already be set by getNextAd. The proxy returns a local address that serves and
        // caches the remote ad.
        String proxyUrl = getProxy().getProxyUrl(bean.getAdUrl());
        videoView.setVideoPath(proxyUrl);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        // The dialog can close mid-load, so the spinner is hidden and any open points dialog is
        // closed before playback is suspended.
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }

        if (addedPointsDialog.isShowing()) {
            addedPointsDialog.dismiss();
        }
        videoView.suspend();

        // The listener fires on every dismissal, whether or not a video finished or points were
        // granted.
        if (videoCompletionListener != null) {
            videoCompletionListener.onCompleted();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Reporting needs both a user token and a current task. Otherwise only an error is logged
        // and the dialog stays open.
        String userTk = InitInfo.getUserTk(getContext());
        //视频播放完毕之后 调用接口通知后台
        if (!TextUtils.isEmpty(userTk) && bean != null) {
            Api.addSyhdIntegrallDetail(userTk, bean.getId(), new JsonCallback<AddPointBean>() {

                @Override
                public void onError(Exception e) {
                }

                @Override
                public void onResponse(AddPointBean response) {

                    LOG.i(TAG, "======" + response.toString());

                    try {
                        // Tips 1 shows the awarded value. Any other code closes this dialog and
                        // toasts arr[tips-1], so for example tips 3 shows the daily-limit message.
                        if (response.getTips() == 1) {//说明添加积分成功
                            addedPointsDialog.setNum(response.getValue());
                            addedPointsDialog.show();
                        } else {
                            dismiss();
                            Toast.makeText(getContext(), arr[response.getTips()-1], Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        //解析错误
                    }
                }
            });
        } else {
            LOG.e(TAG, "PlayerDialog is error ");
        }
    }

    public void setVideoCompletionListener(VideoCompletionListener videoCompletionListener) {
        this.videoCompletionListener = videoCompletionListener;
    }


    @Override
    public void onClick(int type) {

        switch (type) {

            case 1:
                dismiss();
                break;
            case 2:
                //进行下一条广告视频
                getNextAd();
                break;
        }
    }

    //获取下一条广告
    private void getNextAd() {
        // With no user token, no task is requested and nothing plays.
        String userTk = InitInfo.getUserTk(getContext());
        if (TextUtils.isEmpty(userTk)) return;

        Api.getScoreTask(userTk, new JsonCallback<ScoreTaskBean>() {
            @Override
            public void onError(Exception e) {
                LOG.e(TAG, "get score task has exception = " + e.getMessage());
                Toast.makeText(getContext(), "服务器异常，请退出重试", Toast.LENGTH_LONG).show();
            }
            @Override
            public void onResponse(ScoreTaskBean response) {

                // bean is assigned before the null check, so a null response also clears the
                // previous task.
                bean = response;

                if (bean == null) return;
                //当前获奖视频数等于结束视频数
                if (bean.getStarNumber() == bean.getEndNumber()) {
                    Toast.makeText(getContext(), "全部播放完毕", Toast.LENGTH_LONG).show();
                    dismiss();
                    return;
                }

                // "Y" starts playback and "N" closes the dialog. Any other value leaves the dialog
                // open with nothing playing.
                if (bean.getEmpty().equals("Y")) { //当前参与任务有广告视频
                    prepareStartPlay();
                } else if (bean.getEmpty().equals("N")) { //当前参与任务没有广告视频
                    Toast.makeText(getContext(), "没有要播放的视频", Toast.LENGTH_LONG).show();
                    dismiss();
                }
            }
        });
    }

    /**
     * Returns a frame from the video at filePath, with the retriever released before returning.
     * SneakyThrows lets checked exceptions escape without a throws clause. From API 14, the
     * overload taking a header map is used.
     */
    @SneakyThrows
    private Bitmap getf(String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            retriever.setDataSource(filePath, new HashMap<String, String>());
        } else {
            retriever.setDataSource(filePath);
        }
        Bitmap bitmap = retriever.getFrameAtTime();
        retriever.release();
        return bitmap;
    }

    /**
     * Called from onDismiss each time this dialog closes.
     */
    public interface VideoCompletionListener {

        void onCompleted();
    }
}
