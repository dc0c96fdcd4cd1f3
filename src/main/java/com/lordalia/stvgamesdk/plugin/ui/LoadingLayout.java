/*
 * Inflates item_loading into itself and keeps the LoadingViewSmall found by loading_small. It
 * starts that view when shown and stops it when the layout leaves the window.
 */
package com.lordalia.stvgamesdk.plugin.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.widgets.LoadingViewSmall;

/**
 * A page-sized "loading" state: the loading animation on the page background, shown while the
 * page waits for its data.
 */
public class LoadingLayout extends FrameLayout {
    private LoadingViewSmall loading;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_loading, this, true);
        // Looked up once, so the inflated layout must hold a LoadingViewSmall with this id or the
        // cast fails.
        loading = (LoadingViewSmall) findViewById(R.id.loading_small);
    }

    public void showLoadingViewBg() {
        setVisibility(VISIBLE);
        loading.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped here because showLoadingViewBg is the only place that starts it, and nothing
        // else stops it.
        loading.stop();
        super.onDetachedFromWindow();
    }
}
