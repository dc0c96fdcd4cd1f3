/*
 * Builds and caches one device-description header string for HTTP requests, plus screen metrics
 * and plugin-id lookups used to fill it. The singleton is created once from getInstance, and its
 * constructor immediately runs initHeaders, which calls makeHeadValue and stores the escaped
 * result under the "HEAD" key. getHeaders rebuilds the map only when it is empty, so callers use
 * reset to force the next getHeaders call to re-read token, network and device state. Screen sizes
 * are read lazily once and then cached in instance fields.
 */
package com.lordalia.stvgamesdk.plugin.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.AppRuntimeInfo;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.cloud.MQTTHelper;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.module.login.YGameToken;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.GpuGlServiceView;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MacUtil;
import com.lordalia.stvgamesdk.plugin.utils.NetworkUtils;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.utils.VMRuntimeCompat;

import java.util.HashMap;
import java.util.Map;

public class ApiContext {

    private static final String auth_no = "YOUR_AUTH_NO";
	/**
	 * Only the first context passed to getInstance is kept; later calls return that same instance
	 * whatever context they pass.
	 */
	private static ApiContext mDfeapicontext = null;
	private static Object lock = new Object();

    /**
     * Screen dimensions
     */
    private int sScreenHeight = -1;
    private int sScreenWidth = -1;
    private float sDensity = -1f;


    private String sImei;
    private String versionName;
    private String versionCode;
    
    /**
     * Holds two entries after a build, "User-Agent" and "HEAD"; an empty map is what tells
     * getHeaders to rebuild.
     */
    private final Map<String, String> mHeaders = new HashMap<String, String>();

    private final Context mContext;
	
	/**
	 * mContext must be assigned before initHeaders, because makeHeadValue and the screen getters
	 * read it during construction.
	 */
	private ApiContext(Context context) {
        this.mContext = context;
        initHeaders(context);
    }

	
	public static ApiContext getInstance(Context context) {
		if (mDfeapicontext == null) {
			synchronized (lock) {
				if (mDfeapicontext == null) {
					mDfeapicontext = new ApiContext(context);
				}
			}
		}
		return mDfeapicontext;
	}
	
		
	/**
	 * versionName is set here before makeHeadValue runs, since the "apkVerInt" field reads it.
	 */
	@SuppressLint("NewApi")
	private void initHeaders(Context context) {
		// Add screen, build, platform, carrier & user info headers.

		String imei = DeviceState.get(context).getPhoneId();
		versionName = Utils.appVersionName(context);
		
		String model = DeviceState.getPhoneModel();

		String[] netState = NetworkUtils.getNetworkDetailState(context);
		String netDetail = netState[0];
		String netExtra = netState[1];

		// Spaces in the model are turned into underscores so the "md" value stays one token inside
		// the header string.
		model = model.replaceAll(" ", "_");
		mHeaders.put("User-Agent", "User-Agent");
		String head = makeHeadValue(imei, model, netDetail, netExtra);
		mHeaders.put("HEAD", filterHeadChar(head));

		LOG.all(mHeaders.get("HEAD"));

	}

	/**
	 * Returns a brace-wrapped list of key=value pairs joined by "&", e.g.
	 * "{appName=…&appId=…&…&sdkId=6}". Optional fields are appended only when available, so the
	 * set of keys varies between builds.
	 */
	private String makeHeadValue(String imei, String model, String netDetail,
			String netExtra) {

		Activity context = Launcher.getInstance().getContext();
		boolean isPad = !DensityUtil.isPhone(context);
		String deviceType;

		// Four device-type codes: cloud tablet "3", cloud phone "2", local tablet "1", local phone
		// "0".
		if (CloudUtil.isCloud()) {
			deviceType = isPad ? "3" : "2";
		} else {
			deviceType = isPad ? "1" : "0";
		}

        StringBuilder sb = new StringBuilder();

        sb.append("{");

        sb.append("appName=").append(Launcher.mAppName).append("&");
        sb.append("appId=").append(Launcher.mAppId).append("&");
        sb.append("deviceType=").append(deviceType).append("&");
        sb.append("os=").append("android").append("&");
        sb.append("vCode=").append(Utils.appVersionCode(context)).append("&");
        sb.append("apkVerInt=").append(versionName).append("&");
        sb.append("ips=").append(Utils.getOperator(context)).append("&");
        sb.append("netType=").append(NetworkUtils.getNetworkState(context).getValue()).append("&");


        sb.append("netExtra=").append(netExtra).append("&");
        sb.append("xyCount=").append(InitInfo.getXyCloudUsername(context)).append("&");
        sb.append("auth_no=").append(auth_no).append("&");


        sb.append("imei=").append(imei).append("&");
        sb.append("sw=").append(getScreenWidth()).append("&");
        sb.append("sh=").append(getScreenHeight()).append("&");
        sb.append("md=").append(model).append("&");
        sb.append("pf=").append(Build.VERSION.SDK).append("&");
        sb.append("pfInt=").append(Build.VERSION.SDK_INT).append("&");
        sb.append("manufacturer=").append(Build.MANUFACTURER).append("&");

        sb.append("osVersion=").append(getSystemVersion()).append("&");
        sb.append("platform=").append("android").append("&");
        sb.append("sdk=").append(Build.VERSION.SDK_INT).append("&");
		sb.append("channel=").append(Launcher.mChannel).append("&");
		
        // ver, verInt and the closing sdkId all carry the same getPluginAppId result.
        sb.append("ver=").append(getPluginAppId(mContext, Launcher.mAppId)).append("&");
        sb.append("verInt=").append(getPluginAppId(mContext, Launcher.mAppId)).append("&");
        sb.append("sdkVer=").append(Launcher.getVersion()).append("&");
        sb.append("sdkVerInt=").append(Launcher.getVersionInt()).append("&");
		sb.append("ysdkVer=").append(AppRuntimeInfo.getYTSHostVersion()).append("&");

		String cstatus = CloudUtil.getCloudType();
		// An empty or null cloud type is sent as "-1" so the key is always present; packageType
		// below follows the same rule.
		sb.append("cstatus=").append(TextUtils.isEmpty(cstatus) ? "-1" : cstatus).append("&");

		String packageType = CloudUtil.getBoxCloudProp();
		sb.append("packageType=").append(TextUtils.isEmpty(packageType) ? "-1" : packageType).append("&");


		if(YGameToken.isYGame) {
			sb.append("businessSource=").append("1").append("&");
		}


		String userTk = InitInfo.getUserTk(context);
		// Both token and userTk keys are added with the same value, and only when a user token is
		// stored; otherwise neither key appears.
		if(!TextUtils.isEmpty(userTk)){
			sb.append("token=").append(userTk).append("&");
			sb.append("userTk=").append(userTk).append("&");
		}

		/*
		 * 添加盒子唯一标志符
		 */
		try {
			// Any Throwable from reading the id is swallowed, so devicesId is simply left out.
			sb.append("devicesId=").append(MQTTHelper.getAndroidId()).append("&");
		} catch (Throwable throwable) {
		}

		// All seven values are read before anything is appended, so a failure in any read skips
		// the whole mac…dp group instead of adding part of it.
		try {
			String mac = MacUtil.getMac(mContext);
			String ram = DeviceState.getTotalMemory(mContext);
			String rom = DeviceState.getInternalSpace(mContext, "totalSpace");
			String cpu = DeviceState.getCpuString();
			double ds = DeviceState.getScreenInches(mContext);
			String dp = DeviceState.getScreenScale(mContext);
			String gpu = GpuGlServiceView.getMaxOpenGlVersion(mContext);
			sb.append("mac=").append(mac).append("&");
			sb.append("rom=").append(rom).append("&");
			sb.append("ram=").append(ram).append("&");
			sb.append("cpu=").append(cpu).append("&");
			sb.append("gpu=").append(gpu).append("&");
			sb.append("ds=").append(ds).append("&");
			sb.append("dp=").append(dp).append("&");
            sb.append("VMRuntime=").append(com.lordalia.stvgamesdk.plugin.utils.VMRuntimeCompat.is64Bit() ? 64 : 32).append("&");
		} catch (Exception e) {
			e.printStackTrace();
		}

        // The closing brace is added only here, so this must stay the last append.
        sb.append("sdkId=").append(getPluginAppId(mContext, Launcher.mAppId)).append("}");

        return sb.toString();

	}

	/**
	 * 过滤掉头文件里面的非法字符
	 */
	public String filterHeadChar(String s) {
		StringBuffer sb = new StringBuffer();
		int len = s.length();
		for (int i = 0; i < len; i++) {
			char c = s.charAt(i);
			// 判断是否为非法字符(非打印字符)
			if (c <= 31 || c >= 127) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	  public int getScreenWidth() {
	        // -1 marks "not yet read"; after the first call the cached value is returned even if
	        // the device later rotates.
	        if (sScreenWidth == -1) {
	            initScreenPixels();
	        }
	        return sScreenWidth;
	    }

	    public int getScreenHeight() {
	        if (sScreenHeight == -1) {
	            initScreenPixels();
	        }
	        return sScreenHeight;
	    }

	    public float getScreenDensity() {
	        if (sDensity == -1f) {
	            initScreenPixels();
	        }
	        return sDensity;
	    }

	    /**
	     * Width and height are stored in portrait terms: on a landscape 1920×1080 display,
	     * sScreenWidth becomes 1080 and sScreenHeight 1920. All three fields are filled in one
	     * pass, so any one getter primes the others.
	     */
	    private void initScreenPixels() {
	        Resources resources = mContext.getResources();
	        DisplayMetrics metrics = resources.getDisplayMetrics();
	        sDensity = metrics.density;
	        int orientation = resources.getConfiguration().orientation;

	        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
	            sScreenHeight = metrics.heightPixels;
	            sScreenWidth = metrics.widthPixels;
	        } else {
	            sScreenWidth = metrics.heightPixels;
	            sScreenHeight = metrics.widthPixels;
	        }
	    }

	
	public String getImei() {
		return sImei;
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}
	
	

	public Map<String, String> getHeaders() {
        // Only an empty map triggers a rebuild, so header values stay fixed until reset is called.
        if (mHeaders.size() == 0) {
            initHeaders(mContext);
        }
        return mHeaders;
    }

    /**
     * Clearing here does not rebuild anything; the next getHeaders call pays the cost of a full
     * initHeaders.
     */
    public void reset() {
        mHeaders.clear();
    }


    /**
     * 获取代理appId
     */
    public static String getPluginAppId(Context context, int appId) {
        String pluginAppId = null;

        // Five fixed app ids map straight to plugin ids (1006→"6", 1007→"7", 1008→"8", 1009→"9",
        // 1→"1").
        if (appId == 1006) {
            pluginAppId = "6";
        } else if (appId == 1007) {
            pluginAppId = "7";
        } else if (appId == 1008) {
            pluginAppId = "8";
        } else if (appId == 1009) {
            pluginAppId = "9";
        } else if (appId == 1){
            pluginAppId = "1";
        } else {
            // Any other app id falls back to the manifest meta-data integer, which becomes "0"
            // when the entry is absent.
            int id = getMetaIntValue(context, "com.lordalia.ysdk.XY_PLUGIN_ID");
            pluginAppId = String.valueOf(id);
        }

        return pluginAppId;
    }

    /**
     * Returns 0 both when the key is missing and when the package lookup throws
     * NameNotFoundException, so callers cannot tell these cases from a stored 0.
     */
    public static int getMetaIntValue(Context context, String metaName) {
        int result = 0;
        try {
            ApplicationInfo app = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            // Bundle.getInt returns 0 when the key is missing or not an int. A null metaData
            // bundle also gives 0.
            result = bundle == null ? 0 : bundle.getInt(metaName);

        } catch (PackageManager.NameNotFoundException e) {
            // 系统异常，无视即可
            e.printStackTrace();
        }
        return result;
    }
}
