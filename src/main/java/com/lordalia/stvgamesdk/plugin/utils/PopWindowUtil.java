/*
 * Builds a PopupWindow around a given view, with its width taken from a dimension resource and its
 * height wrapping the content. It dims the activity behind the popup and shows it centred after a
 * delay. The window is returned before it is shown, so callers can configure or dismiss it while
 * the delay runs.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopWindowUtil {
	private static final String TAG = "PopWindowUtil";

	public static PopupWindow initPopWindow(final Activity activity, int widthResId, View popView, int delayTime) {
		final PopupWindow popWindow = new PopupWindow(activity);
		popWindow.setContentView(popView);
		popWindow.setWidth((int) activity.getResources().getDimension(widthResId));
		popWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置边框里面的空区域背景
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
		// Dim strength 0.6 on a 0–1 scale, applied to the activity window through FLAG_DIM_BEHIND
		// on the next line; the dismiss listener below only logs and does not clear the flag.
		layoutParams.dimAmount = 0.6f;
		activity.getWindow().setAttributes(layoutParams);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		LOG.e(TAG, "设置activity黑暗度...");
		// These read a measure taken before this call; a view never measured reports 0.
		float measuredWidth = popWindow.getContentView().getMeasuredWidth();
		float measuredHeight = popWindow.getContentView().getMeasuredHeight();
		LOG.e("Launcher", "measuredWidth:" + measuredWidth + "px");
		LOG.e("Launcher", "measuredHeight:" + measuredHeight + "px");
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				LOG.i(TAG, "onDismiss");
			}
		});
		// Binds to the calling thread's Looper, so the method must run on a thread that has one;
		// delayTime is in milliseconds.
		Handler timeHandler = new Handler();
		timeHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				popWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			}
		}, delayTime);
		// width is the pixel value from the resource; height is the WRAP_CONTENT constant (-2),
		// not a measured size.
		int width = popWindow.getWidth();
		int height = popWindow.getHeight();
		LOG.e("Launcher", "popWndWidth:" + width + "px");
		LOG.e("Launcher", "popWndHeight:" + height + "px");
		return popWindow;
	}
}
