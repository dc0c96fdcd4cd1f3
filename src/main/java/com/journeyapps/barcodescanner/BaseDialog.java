package com.journeyapps.barcodescanner;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lordalia.stvgamesdk.plugin.windows.LoadingView;

/**
 * The base class Dialog of the SDK dialog
 */
public abstract class BaseDialog extends Dialog {

    /**
     * The Loading view
     */
    private LoadingView loadingView;

    /**
     * Window features must be requested before setContentView. getLayout and initView run inside
     * this constructor, so subclass fields are not yet initialized when they are called.
     */
    public BaseDialog(Context context) {
        super(context);
        // no dialog title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // can be canceled
        setCancelable(true);
        // set dialog animation default
        getWindow().setWindowAnimations(-1);
        // immersive full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // ignore pading
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // centers
        getWindow().setGravity(Gravity.CENTER);
        // Transparent default background
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // full screen
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window fills the screen in both directions, and the transparent background shows
        // what lies behind it.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        View view = getLayout();
        setContentView(view);
        // init ui
        initView(view);
    }

    public abstract View getLayout();

    public abstract void initView(View view);

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Displays the Loading View
     */
    public void showLoadingView() {
        // Created lazily and reused, so repeated calls never stack loading views.
        if (loadingView == null) {
            loadingView = new LoadingView(getContext());
        }
        if (!loadingView.isShowing()) {
            loadingView.show();
        }
    }

    /**
     * Hide the Loading View
     */
    public void hideLoadingView() {
        // Safe to call when the loading view was never shown.
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }
}
