/*
 * A frame-animation loading indicator whose visibility follows its running state. start() shows
 * the view and starts the drawable; stop() stops it and removes the view from the layout.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * The small loading animation shown in place of a QR code while it is fetched: start() shows and
 * runs it, stop() halts and hides it.
 */
public class LoadingViewSmall extends RelativeLayout {
    private ImageView ivLoading;

    public LoadingViewSmall(Context context) {
        this(context, null);
    }

    public LoadingViewSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_loading_view_small, this, true);
        ivLoading = (ImageView) findViewById(R.id.iv_loading);
        // Set here so that start() finds an AnimationDrawable. With any other drawable, start and
        // stop only change visibility.
        ivLoading.setImageResource(R.drawable.dra_anim_loading);
    }

    public void start() {
        setVisibility(VISIBLE);
        Drawable drawable = ivLoading.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    public void stop() {
        Drawable drawable = ivLoading.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
        // GONE rather than INVISIBLE, so the hidden indicator takes no space.
        setVisibility(GONE);
    }
}
