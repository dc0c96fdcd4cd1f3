/*
 * Nothing is bound in initView; the layout alone draws the spinner, and the window background is
 * transparent so only the spinner shows.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * The "please wait" overlay shown over the screen while a request runs: a spinner on a
 * transparent window. Touches outside do not close it; the back key does.
 */
public class LoadingView extends BaseDialog {

    public LoadingView(Context context) {
        super(context);
        // A stray touch cannot hide the overlay while a request is still running.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_loading;
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public int getBackGroundColor() {
        return Color.TRANSPARENT;
    }

    /**
     * @param alpha opacity of the whole overlay, 0 (invisible) to 1 (opaque)
     */
    public void setAlpha(float alpha) {
        // Changes the alpha of the window's layout params, so the whole overlay, spinner included,
        // fades. The change takes effect when the params are set back on the window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }
}
