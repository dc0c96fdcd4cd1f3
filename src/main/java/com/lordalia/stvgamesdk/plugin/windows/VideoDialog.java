/*
 * Finds the video view and its controller, attaches each to the other, and closes the dialog when
 * playback completes. dismiss is overridden so that every close that goes through it suspends the
 * player first.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.widgets.XYControllerView;
import com.lordalia.stvgamesdk.plugin.widgets.XYVideoView;

/**
 * A full-screen video ad: closes when the video ends
 * or the player presses back.
 */
public class VideoDialog extends BaseDialog {
    private XYVideoView videoView;

    public VideoDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_video;
    }

    @Override
    public void initView(View view) {
        videoView = (XYVideoView) view.findViewById(R.id.video_view);
        XYControllerView controllerView = (XYControllerView) view.findViewById(R.id.controllerView);
        // Attached in both directions, controller to video and video to controller.
        controllerView.attachVideoView(videoView);
        videoView.bindController(controllerView);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // Suspends before super.dismiss so the player is released while its view still exists.
        videoView.suspend();
        super.dismiss();
    }
}
