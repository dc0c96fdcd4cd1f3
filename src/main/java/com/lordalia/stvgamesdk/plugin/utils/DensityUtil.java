/*
 * Static helpers that convert between dp, sp and pixels, read screen sizes and densities, measure
 * views, and classify the device as TV or phone. The diagonal in inches comes from the real pixel
 * size divided by xdpi and ydpi, and getScreenDpi builds on that diagonal. initDeviceType decides
 * the device type once and stores it in the static mTVOpt flag, which isPhone and isTvOption read.
 * Until initDeviceType or setTVOpt runs, the flag is true, so isPhone returns false. getWidthInPx
 * and getHeightInPx keep the first nonzero size they read in static fields.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.LogBean;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.net.LogRuntime;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;

public class DensityUtil {

	public static int screenWidth = 0;

	/**
	 * Holds the DisplayMetrics last read by getWidthInPx or getHeightInPx.
	 */
	private static DisplayMetrics metric;

	/**
	 * Cached width and height; zero means nothing has been cached yet, so the next call reads the
	 * metrics again.
	 */
	private static int widths = 0;

	private static int heights = 0;

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest for non-negative input: 10 dp at
		// density 2.75 gives 27.5 + 0.5, which becomes 28.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// At density 2.75, 28 px gives 10.18 + 0.5, which becomes 10.
		return (int) (pxValue / scale + 0.5f);
	}

	public static int sp2Px(Context context, float spValue) {
		// Uses scaledDensity, which also carries the user's font scale, so text sizes follow that
		// setting.
		final float sp = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * sp + 0.5f);
	}

	public static float getDensity(Context context) {
		// Returns scaledDensity, the factor sp2Px multiplies by, not the density used by dip2px.
		return context.getResources().getDisplayMetrics().scaledDensity;
	}

	public static float getScaleDensity() {
		// Needs Launcher.getInstance() to hold a context; otherwise this call throws.
		return Launcher.getInstance().getContext().getResources().getDisplayMetrics().scaledDensity;
	}

	/**
	 * Real size includes system bars, unlike getScreenWidth. From API 17 it uses getRealSize;
	 * older systems call getRawWidth by reflection. A reflection failure is printed and 0 is
	 * returned.
	 */
	public static int getRealScreenWidthOfPx(Context context){
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		int width = 0;
		try {
			Display display = wm.getDefaultDisplay();
			if (currentapiVersion >= 17) {
				Point pt = new Point();
				display.getRealSize(pt);
				width = pt.x;
			} else {
				width = (Integer) display.getClass().getMethod("getRawWidth").invoke(display);
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return width;
	}

	/**
	 * Same as getRealScreenWidthOfPx, for the y axis.
	 */
	public static int getRealScreenHeightOfPx(Context context){
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		int height = 0;
		try {
			Display display = wm.getDefaultDisplay();
			if (currentapiVersion >= 17) {
				Point pt = new Point();
				display.getRealSize(pt);
				height = pt.y;
			} else {
				height = (Integer) display.getClass().getMethod("getRawHeight").invoke(display);
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return height;
	}

	/**
	 * xdpi and ydpi are the physical pixels per inch along each axis.
	 */
	public static float getXDpi(Context context){
		float xdpi = context.getResources().getDisplayMetrics().xdpi;
		return xdpi;
	}
	public static float getYDpi(Context context){
		float ydpi = context.getResources().getDisplayMetrics().ydpi;
		return ydpi;
	}

	/**
	 * Gets the diagonal in inches as sqrt((w/xdpi)² + (h/ydpi)²). For 1080x1920 at 440 dpi:
	 * 2.4545² + 4.3636² = 25.07, and sqrt gives 5.007.
	 */
	public static float getScreenSize(Context context){
		float x = getXDpi(context);
		float y = getYDpi(context);
		int wpx = getRealScreenWidthOfPx(context);
		int hpx = getRealScreenHeightOfPx(context);

		float v = ((float) wpx / x) * ((float) wpx / x) + ((float) hpx / y) * ((float) hpx / y);
		double sqrt = Math.sqrt(v);
		BigDecimal bg = new BigDecimal(sqrt);
		// Rounds half up to one decimal, so 5.007 becomes 5.0.
		sqrt = bg.setScale(1,BigDecimal.ROUND_HALF_UP).floatValue();
		return (float) sqrt;
	}

	/**
	 * Divides the pixel diagonal, rounded to whole pixels, by the rounded inch size. For
	 * 1080x1920: sqrt gives 2202.9, which rounds to 2203; 2203 / 5.0 = 440.6, returned as 440.
	 */
	public static int getScreenDpi(Context context){
		int wpx = getRealScreenWidthOfPx(context);
		int hpx = getRealScreenHeightOfPx(context);
		float screenSize = getScreenSize(context);
		double dpiT = Math.sqrt(wpx*wpx+hpx*hpx);

		double dpi = ((int) (dpiT + 0.5) / screenSize);
		return (int) dpi;
	}

	/**
	 * Uses the app display area and density * 160 instead of xdpi and ydpi, so it can differ from
	 * getScreenSize. For 1080x1920 at density 3.0: 2202.9 / 480 = 4.59.
	 */
	public static double getScreenPhysicalSize(Context ctx) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);
		double diagonalPixels = Math.sqrt(Math.pow(dm.widthPixels, 2) + Math.pow(dm.heightPixels, 2));
		return diagonalPixels / (160 * dm.density);
	}
	/**
	 * Reads the internal status_bar_height id by reflection and resolves it through
	 * Launcher.activity. Any exception, including a null activity, leaves the default of 75.
	 */
	public static float getStatusBarHeight() {
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int x = 0;
		float sbar = 75;// 读取失败时的默认值
		try {
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			sbar = Launcher.activity.getResources().getDimension(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return sbar;
	}

	/***
	 * 获取屏幕的高度
	 *
	 * @return 返回值为高度像素值
	 */
	public static int getScreenHeight(Context context) {
		// getMetrics gives the application display area, which can be smaller than the real size
		// from getRealScreenHeightOfPx.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/***
	 * 获取屏幕的宽度
	 *
	 * @return 返回值为宽度像素值
	 */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * 取宽高中数值大的尺寸
	 */
	public static int getScreenLargeSize(Context context){
		// Returns the longer side, which is the same in either orientation.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		int max = Math.max(widthPixels, heightPixels);
		return max;
	}

	public static boolean isTvOption(Context context){
		// isPhone ignores its argument, so any context, or null, gives the same answer.
		return !isPhone(context);
	}

	/**
	 * Sets mTVOpt and then logs the facts it used. If something throws before the assignment,
	 * mTVOpt keeps its previous value, because Throwable is caught here.
	 */
	public static void initDeviceType(Context context) {
		boolean zIsTVByWhiteList = false;
		StringBuilder sb = new StringBuilder();
		try {
			zIsTVByWhiteList = isTVByWhiteList();
			LOG.i("sjy", "当前设备是否在白名单 = " + zIsTVByWhiteList);

			// The whitelist is checked again here only for the log text.
			sb.append("TV白名单 = ").append(isTVByWhiteList()).append("\n");
			sb.append("是否支持gps = ").append(hasGpsFeature(context)).append("\n");
			sb.append("是否支持camera = ").append(hasCameraFeature(context)).append("\n");
			sb.append("是否支持telephony = ").append(hasTelethonyFeature(context)).append("\n");

			String cloudType = CloudUtil.getCloudType();
			boolean isStreamApp = CloudUtil.isStreamApp();
			// Stream or cloud mode, or a nonzero forceTV, makes the device TV before any hardware
			// check.
			if (isStreamApp || CloudUtil.isCloud() || CloudUtil.forceTV != 0) {
				mTVOpt = true;
			} else {
				// 在TV白名单里，或不具备手机特征（摄像头、定位、telephony），则视为TV
				if (zIsTVByWhiteList || !isPhoneDevice(context)) {
					mTVOpt = true;
				} else {
					mTVOpt = false;
				}
			}
			sb.append("getCloudType = ").append(cloudType).append("\n");
			// Reads the mTVOpt value just set above.
			sb.append("isPhone =  ").append(isPhone(null)).append("\n");
			LOG.all("是否是手机："+sb);
			LogBean lb = new LogBean("设备类型");
			lb.setContent(sb.toString());
			lb.setSb(new StringBuffer());
			lb.appendLog(sb.toString());
			LogRuntime.getInstance().addLog(lb);
		}catch (Throwable e){
			e.printStackTrace();
		}
	}

	/**
	 * True only when camera, GPS and telephony are all reported.
	 */
	private static boolean isPhoneDevice(Context context){
		boolean camera = hasCameraFeature(context);
		LOG.i("sjy","hasCameraFeature = " + camera);
		boolean gps = hasGpsFeature(context);
		LOG.i("sjy","hasGpsFeature = " + gps);
		boolean phonyy = hasTelethonyFeature(context);
		LOG.i("sjy","hasTelethonyFeature = " + phonyy);
		return camera && gps && phonyy;
	}
	private static boolean isTVDeviceByConfiguration(Context context){
		// The screen-size constants are ordered from small to xlarge, so this is true for the
		// large and xlarge buckets.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	private static boolean isTVDeviceByDPI(Context context){
		// Only the xlarge bucket qualifies, and then the density must be hdpi, mdpi, tvdpi or
		// xhdpi.
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		boolean isLarge = size == Configuration.SCREENLAYOUT_SIZE_XLARGE;
		if (!isLarge) {
			return false;
		} else {
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(metrics);
			boolean isMdpi = (metrics.densityDpi == DisplayMetrics.DENSITY_HIGH || metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM || metrics.densityDpi == DisplayMetrics.DENSITY_TV || metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH);
			return isMdpi;
		}
	}
	private static boolean isTVDeviceByTM(Context context){
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// With no telephony service this returns false; a device without a radio reports
		// PHONE_TYPE_NONE.
		if (tm == null) return false;
		return tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE;
	}

	private static boolean isTVDeviceByBattery(Context context){
		// Registering a null receiver returns the sticky battery intent without registering
		// anything.
		Intent batteryInfo = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int state = batteryInfo.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		boolean usbCharge = state == BatteryManager.BATTERY_STATUS_FULL;

		int chargePlug = batteryInfo.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
		boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
		// True only when the status is FULL and the power source is AC; missing extras default to
		// -1 and give false.
		return usbCharge && acCharge;
	}

	public static boolean hasGpsFeature(Context context){
		return context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_LOCATION_GPS);
	}

	public static boolean hasCameraFeature(Context context){
		return context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA);
	}

    public static boolean hasTelethonyFeature(Context context){
        return context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_TELEPHONY);
    }

	/**
	 * Any single match among the build checks returns true at once. Otherwise the operator name,
	 * then the lack of a dial handler, can still make it true.
	 */
	public static boolean isEmulator(Context context){
		boolean check = false;
		check |= Build.FINGERPRINT.startsWith("generic");
		check |= Build.FINGERPRINT.toLowerCase().contains("vbox");
		check |= Build.FINGERPRINT.toLowerCase().contains("test-keys");
		check |= Build.MODEL.contains("google_sdk");
		check |= Build.MODEL.contains("Emulator");
		check |= Build.MODEL.contains("Android SDK built for x86");
		check |= Build.MANUFACTURER.contains("Genymotion");
		check |= (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
		check |= "google_sdk".equals(Build.PRODUCT);
		if(check) return true;

		// A null operator name stays "", so toLowerCase cannot throw.
		String operatorName = "";
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			String name = tm.getNetworkOperatorName();
			if (name != null) {
				operatorName = name;
			}
		}
		boolean isTestOperator = operatorName.toLowerCase().equals("android");
		if (isTestOperator) return true;
		if (isTVDevicePackageManager(context)) return true;
		return false;
	}


	/**
	 * 测试是否是TVDevice
	 */
	private static boolean isTVDevicePackageManager(Context context){
		// Asks whether any activity handles ACTION_DIAL for a tel: URI, and returns true when none
		// does.
		Intent intent = new Intent();
		intent.setData(Uri.parse("tel:" + "123456"));
		intent.setAction(Intent.ACTION_DIAL);
		boolean canDial = intent.resolveActivity(context.getPackageManager()) != null;
		return !canDial;
	}

	private static boolean isTVByWhiteList(){
		boolean isTV = false;
		// The model check runs only while Launcher.activity is set. contains is case-sensitive, so
		// "tv" in lower case does not match.
		if(Launcher.activity != null){
			String model = Build.MODEL;
			for(String str : models){
				if(model.contains(str)){
					return true;
				}
			}
		}
		return isTV;
	}

	//电视白名单
	static final String[] models = new String[]{"TV", "电视","BOX"};


	/**
	 * Starts as TV until initDeviceType or setTVOpt sets it.
	 */
	private static boolean mTVOpt = true;
	public static boolean isPhone(Context context){
		return !mTVOpt;
	}

	public static void setTVOpt(boolean b) {
		// A later initDeviceType call overwrites this value.
		mTVOpt = b;
	}

	/**
	 * 测量View的宽度
	 */
	public static int measureWidth(View view) {
		// (1 << 30) - 1 is the largest size a MeasureSpec can hold, so AT_MOST measures the view
		// as wrap_content with no practical limit. The call also replaces the view's measured
		// size.
		view.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) -1, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec((1 << 30) -1, View.MeasureSpec.AT_MOST));
		int width = view.getMeasuredWidth();
		return width;
	}
	/**
	 * 测量view高度
	 */
	public static int measureHeight(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) -1, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec((1 << 30) -1, View.MeasureSpec.AT_MOST));
		int height = view.getMeasuredHeight();
		return height;
	}

	/**
	 * 以像素(px)获取应用程序屏幕的宽度
	 */
	public static int getWidthInPx(Context mContext) {
		// After the first nonzero read, later size changes, such as rotation or another context,
		// are not seen.
		metric = mContext.getResources().getDisplayMetrics();
		if (widths == 0)
			widths = metric.widthPixels;
		return widths;
	}

	/**
	 * 以像素(px)获取应用程序屏幕的高度
	 */
	public static int getHeightInPx(Context mContext) {
		// Same caching as getWidthInPx, for height.
		metric = mContext.getResources().getDisplayMetrics();
		if (heights == 0)
			heights = metric.heightPixels;
		return heights;
	}




}
