/*
 * The refresh runnable polls the attached XYVideoView every REFRESH_INTERVAL milliseconds. It
 * writes duration and position into the progress bar and the remaining whole seconds into the
 * text. Polling starts only when the video view calls onPlayStateChanged, and it ends by itself
 * once the video is not playing. Both attachVideoView here and bindController on the video view
 * are needed for the bar to follow playback.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;

import java.util.Locale;

/**
 * The ad player's progress bar: while the attached video plays it shows how far it got and how
 * many seconds are left.
 */
public class XYControllerView extends RelativeLayout {
    /**
     * Milliseconds between two progress updates.
     */
    private static final long REFRESH_INTERVAL = 500;
    private XYVideoView videoView;
    private ProgressBar progressBar;
    private TextView tvTime;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            if (videoView == null) {
                return;
            }
            int duration = videoView.getDuration();
            int position = videoView.getCurrentPosition();
            // Before the video is prepared the duration is not yet positive, so the bar and text
            // are left unchanged.
            if (duration > 0) {
                progressBar.setMax(duration);
                progressBar.setProgress(position);
                // Integer division truncates. For example, duration 30000 and position 12500 give
                // 17500 / 1000 = 17, shown as "17s". Math.max keeps the text at 0 if the position
                // passes the duration.
                tvTime.setText(String.format(Locale.getDefault(), "%ds", Math.max(0, (duration - position) / 1000)));
            }
            // Reschedules itself only while playing. After a pause or the end of the video the
            // loop stops until the next state change.
            if (videoView.isPlaying()) {
                postDelayed(this, REFRESH_INTERVAL);
            }
        }
    };

    public XYControllerView(Context context) {
        this(context, null);
    }

    public XYControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.xyvideoview_layout, this, true);
        progressBar = (ProgressBar) findViewById(R.id.pb_progress);
        tvTime = (TextView) findViewById(R.id.tv_time);
    }

    public void attachVideoView(XYVideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * Called by the video view when it starts, pauses or stops.
     */
    void onPlayStateChanged() {
        // Removing first keeps a single polling chain. Without it, every start or pause would add
        // another loop running in parallel.
        removeCallbacks(refresh);
        post(refresh);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so no update runs on a view that has left the window.
        removeCallbacks(refresh);
        super.onDetachedFromWindow();
    }
}
