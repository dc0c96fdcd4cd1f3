/*
 * Starts playback as soon as a path is set. After every start, pause or suspend it notifies the
 * bound XYControllerView so the controller restarts or ends its progress polling. With no
 * controller bound, these notifications are skipped.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The ad player's video view: a path handed to setVideoPath is played as soon as it is prepared. A
 * bound {@link XYControllerView} is told when playback starts and stops so it can follow the
 * progress.
 */
public class XYVideoView extends VideoView {
    private XYControllerView controller;

    public XYVideoView(Context context) {
        super(context);
    }

    public XYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindController(XYControllerView controller) {
        this.controller = controller;
    }

    @Override
    public void setVideoPath(String path) {
        super.setVideoPath(path);
        // VideoView defers the real start until the media is prepared, so starting right after
        // setting the path is enough to autoplay.
        start();
    }

    @Override
    public void start() {
        super.start();
        if (controller != null) {
            controller.onPlayStateChanged();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (controller != null) {
            controller.onPlayStateChanged();
        }
    }

    @Override
    public void suspend() {
        // Notifying after suspend lets the controller's loop see that the video is no longer
        // playing and stop.
        super.suspend();
        if (controller != null) {
            controller.onPlayStateChanged();
        }
    }
}
