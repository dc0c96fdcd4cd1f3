/*
 * A single tip banner added to the current activity's window through WindowManager. It sits at the
 * top centre and takes neither focus nor touches. showTips creates the shared instance on first
 * use, adds the view if it is not showing, sets the text, and through hideTips schedules removal
 * 90 seconds later. Each showTips call re-arms that timer, so the banner stays until 90 seconds
 * after the latest call. Removal clears the static instance, so the next call builds a fresh view.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;

public class GiftFloatView {
    private int flags;
    private View contentView;
    private boolean showing;
    private TextView tv_tips;

    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    private Context mContext;
    private int containerW;
    /**
     * Shared instance. It is null before the first showTips and again after each removal.
     */
    private static GiftFloatView giftFloatView;

    public GiftFloatView() {
        initWindowManager();
    }

    private void initWindowManager() {
        containerW = DisplayHelper.getInstance(Launcher.activity).getSizeByMinWidth(1081);
        mContext = Launcher.activity;
        // If there is no activity, windowManager stays null, so show and removeView do nothing.
        // hide and setContent also do nothing, since contentView and tv_tips were never created.
        if (mContext == null) return;
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        // 设置window type
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.width = containerW;
        params.height = DisplayHelper.getInstance(Launcher.activity).getSizeByMinWidth(106);
        params.gravity = Gravity.TOP | Gravity.CENTER;
        // Because the banner is neither focusable nor touchable, key and touch input go to the
        // window beneath it.
        flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        params.flags = flags;
        setTips();
    }

    private void setTips() {
        // 设置图片格式，效果为背景透明
        params.format = PixelFormat.TRANSLUCENT;
        params.x = 0;
        params.y = DisplayHelper.getInstance(Launcher.activity).getSizeByMinWidth(39);
        LayoutInflater inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflator.inflate(R.layout.layout_gift_float_view, null);
        tv_tips = (TextView) contentView.findViewById(R.id.tv_tips);
    }

    public void show() {
        if (windowManager != null) {
            windowManager.addView(contentView, params);
            showing = true;
        }
    }

    public void hide() {
        if (contentView == null) return;
        contentView.removeCallbacks(exitRunable);
        // Removing the pending callback first leaves only one removal scheduled, 90 × 1000 ms = 90
        // s after the latest call.
        contentView.postDelayed(exitRunable, 90 * 1000);
    }

    private void removeView() {
        if (windowManager != null) {
            windowManager.removeView(contentView);
            // Clearing the static reference makes the next showTips create and add a new view.
            giftFloatView = null;
            showing = false;
        }
    }

    public boolean isShowing() {
        return showing;
    }



    private Runnable exitRunable = new Runnable() {
        @Override
        public void run() {
            removeView();
        }
    };

    public void setContent(String content) {
        if (tv_tips != null) tv_tips.setText(content);
    }


    public static void showTips(String content) {
        if (giftFloatView == null) {
            giftFloatView = new GiftFloatView();
        }
        if (!giftFloatView.isShowing()) {
            giftFloatView.show();
        }
        giftFloatView.setContent(content);
        hideTips();
    }

    public static void hideTips() {
        if (giftFloatView != null) {
            giftFloatView.hide();
        }
    }
}
