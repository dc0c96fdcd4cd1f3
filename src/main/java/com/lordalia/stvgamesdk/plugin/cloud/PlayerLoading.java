/*
 * Shows and hides two kinds of loading UI. One is a caller-supplied ImageView whose picture is
 * fetched from Api.getCgBgImage and loaded with GlideUtils. The other is a LoadingView created
 * lazily on Launcher.activity and reused. The class is a singleton built with double-checked
 * locking.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.GlideUtils;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.windows.LoadingView;

public class PlayerLoading {

    /**
     * volatile lets the unlocked first null check in getInstance see a fully built instance.
     */
    private volatile static PlayerLoading singleton = null;
    private LoadingView loadingView;

    private PlayerLoading() {

    }

    public static PlayerLoading getInstance() {
        if (singleton == null) {
            synchronized (PlayerLoading.class) {
                if (singleton == null) {
                    singleton = new PlayerLoading();
                }
            }
        }
        return singleton;
    }

    /**
     * Makes the view visible at once and starts the image request; until the request answers, the
     * view keeps whatever image it already had.
     */
    public void showLoadingView(ImageView loadingViewBg) {
        if (loadingViewBg == null) {
            LOG.i(getClass().getName(), "showLoadingViewBg view is null");
            return;
        }
        LOG.i(getClass().getName(), "showLoadingViewBg view is View.VISIBLE");
        loadingViewBg.setVisibility(View.VISIBLE);
        requestApiBg(loadingViewBg);
    }

    /**
     * Errors are ignored, and a null bean or empty URL leaves the current image unchanged, so the
     * background stays visible either way.
     */
    public void requestApiBg(final ImageView loadingBg) {
        Api.getCgBgImage(new JsonCallback<CgBgImageBean>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(CgBgImageBean data) {
                if (data != null && !TextUtils.isEmpty(data.getImageUrl())) {
                    GlideUtils.loadImage(loadingBg.getContext(), data.getImageUrl(), loadingBg);
                }
            }
        });
    }

    public void hideLoadingView(ImageView loadingViewBg) {
        if (loadingViewBg == null) {
            LOG.i(getClass().getName(), "hideLoadingViewBg view is null");
            return;
        }
        LOG.i(getClass().getName(), "hideLoadingViewBg view is View.GONE");
        loadingViewBg.setVisibility(View.GONE);
    }

    /**
     * Alpha is reset to fully opaque on every call; show is skipped when the view is already
     * showing, so repeated calls are harmless.
     */
    public void showLoadingView() {
        if (loadingView == null) {
            // Created only once, so it stays bound to whichever activity was current at the first
            // call.
            loadingView = new LoadingView(Launcher.activity);
        }
        loadingView.setAlpha(1f);
        if (!loadingView.isShowing()) {
            loadingView.show();
        }
    }

    /**
     * Does nothing if the view was never created or is already hidden; the instance is kept for
     * reuse.
     */
    public void hideLoadingView() {
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }
}
