/*
 * Collects small static helpers for the SDK plugin: asset loading with a drawable cache, device
 * and app identity (operator, version, MAC-based device IDs, a persisted UUID, a per-process
 * session ID), input-device checks, and online-config decisions about payment and the service-info
 * display. The MAC lookup chains several sources: Wi-Fi info, then a busybox command, then the
 * eth0 address file, then the stored UUID. The payment decision reads LOCATION_INFO, which
 * initLocationInfo fills on a background thread, so its result depends on whether that fetch has
 * finished. Location, payment and service-info code also read static Launcher fields, which must
 * be set before these methods are called.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyCharacterMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordalia.paylib.PayType;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.ChannelPayInfo;
import com.lordalia.stvgamesdk.plugin.bean.LogBean;
import com.lordalia.stvgamesdk.plugin.bean.ServicesInfoBean;
import com.lordalia.stvgamesdk.plugin.net.LogRuntime;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Utils {
    public final static String DIR_ROOT = "/xiaoy";
    private static final String TAG = "Utils";
    /**
     * Cache of decoded asset drawables keyed by file name; it lives for the process and is never
     * trimmed, so each asset is decoded at most once after a successful load.
     */
    private static Map<String, Drawable> assetsRes = new HashMap<String, Drawable>();

    /**
     * A cache hit returns the same Drawable instance on every call; a failed open or decode
     * returns null and is not cached, so the next call tries again.
     */
    public static Drawable getAssetsDrawable(Context context, String fileName) {
        try {
            if(assetsRes.containsKey(fileName)) {
                return assetsRes.get(fileName);
            }
            InputStream is = context.getAssets().open(fileName);
            Drawable res = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(is));
            assetsRes.put(fileName, res);
            return res;
        } catch (Exception e) {
            if (LOG.DEBUG) {
                e.printStackTrace();
                LOG.e(TAG, "getAssertDrawable e = " + e + " --> " + fileName);
            }
        }
        return null;
    }

    /**
     * 获取运营商的名称
     *
     * @param context
     * @return
     */
    public static String getOperator(Context context) {
        // Reads the IMSI only when READ_PHONE_STATE is not denied and the API level is below 28;
        // in every other case the method returns an empty string.
        if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT < 28) {
            String ProvidersName = "";
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String IMSI = telephonyManager.getSubscriberId();
            LOG.i("qweqwes", "运营商代码" + IMSI);
            // A null IMSI gives a fixed message string rather than an empty one, so callers can't
            // treat an empty result as meaning no SIM; an IMSI matching none of the listed
            // prefixes gives an empty name.
            if (IMSI != null) {
                if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")) {
                    ProvidersName = "中国移动";
                } else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {
                    ProvidersName = "中国联通";
                } else if (IMSI.startsWith("46003")) {
                    ProvidersName = "中国电信";
                }
                return ProvidersName;
            } else {
                return "没有获取到sim卡信息";
            }
        }
        return "";
    }

    /**
     * 获取应用版本号
     *
     * @param context
     * @return
     */
    public static int appVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        int code = 0;
        try {
            // Any NameNotFoundException leaves the result at 0, which callers get as the version
            // code.
            code = packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * 获取应用版本名称
     *
     * @param context
     * @return
     */
    public static String appVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String name = "";
        try {
            name = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Joins the MAC result and ANDROID_ID with no separator; compare getDeviceID, which hashes the
     * MAC and inserts an underscore.
     */
    public static String getConstDeviceID(Context context) {
        return getLocalMacAddressFromWifiInfo(context)
                + Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * deviceId：Mac地址的MD5 + "_" + android_id
     *
     * @param context
     * @return
     */
    public static String getDeviceID(Context context) {
        // Whatever getLocalMacAddressFromWifiInfo returns is hashed, including its fallback text
        // or UUID, so the first part of the ID is stable only while that source stays the same.
        return Encrypt.encryptToMD5(getLocalMacAddressFromWifiInfo(context))
                + "_"
                + Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取Mac地址
     *
     * @param context
     * @return
     */
    public static String getLocalMacAddressFromWifiInfo(Context context) {
        // The WifiManager is taken from the application context, and a missing manager or
        // connection info leaves macAddress null, which sends it to the fallback chain.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = null;
        String macAddress = null;
        if (wifiManager != null) {
            wifiInfo =wifiManager.getConnectionInfo();
            if(wifiInfo != null) {
                macAddress = wifiInfo.getMacAddress();
            }
        }
        // Null, blank, the literal "null", and the fixed MACs that isInvalidMac lists all trigger
        // the fallback lookup.
        if (isInvalidMac(macAddress)) {
            macAddress = getMacAddress(context);
        }
        if (LOG.DEBUG) {
            LOG.CC("Utils.getLocalMacAddressFromWifiInfo macAddress:" + macAddress);
        }
        return macAddress;
    }
    /**
     * Tries the busybox ifconfig line first, then the first line of the eth0 address file; if both
     * fail it returns a fixed error message, which callers receive as the MAC.
     */
    private static String getMacAddress(Context context) {
        String Mac = callCmd("busybox ifconfig", "HWaddr");
        String result = Mac;
        if(isInvalidMac(Mac)){
            try {
                File file = new File("/sys/class/net/eth0/address");
                // Only the first line of the file is used; the loop returns on its first pass.
                if(file.exists()){
                    Scanner scanner = new Scanner(new File("/sys/class/net/eth0/address"));
                    while(scanner.hasNext()){
                        String mac = scanner.nextLine();
                        if (LOG.DEBUG) {
                            LOG.CC("/sys/class/net/eth0/address : " + mac);
                        }
                        return mac;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "网络出错，请检查网络";
        }

        if (Mac.length() > 0 && Mac.contains("HWaddr")) {
            // Keeps the text after "HWaddr" minus the final character, then removes spaces and
            // colons; for example " 00:11:22:33:44:55 " loses its trailing space and becomes
            // "001122334455".
            Mac = Mac.substring(Mac.indexOf("HWaddr") + 6, Mac.length() - 1);
            if (LOG.DEBUG) LOG.CC("Mac:" + Mac + " Mac.length: " + Mac.length());
            if (Mac.length() > 1) {
                Mac = Mac.replaceAll(" ", "");
                result = "";
                String[] tmp = Mac.split(":");
                for (int i = 0; i < tmp.length; ++i) {
                    result += tmp[i];
                }
            }
            if (LOG.DEBUG) LOG.CC(result + " result.length: " + result.length());

            // An empty result or the listed all-zero text is replaced by the persisted device
            // UUID.
            if (StringUtils.isEmpty(result) || result.equals("00-00-00-00-00-00-00-00-00-00-00-00-00-00-00-00")) {
                result = getDeviceUUID(context);
            }
        }
        return result;
    }

    /**
     * Everything is checked after trimming, and the "null" match ignores case, so "NULL" or padded
     * zero MACs are also rejected.
     */
    private static boolean isInvalidMac(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return true;
        }
        if (TextUtils.isEmpty(mac.trim())||
                mac.trim().equals("00:00:00:00:00:00")||
                mac.trim().equals("02:00:00:00:00:00")||mac.trim().equalsIgnoreCase("null")) {
            return true;
        }
        return false;
    }

    /**
     * Runs the command and keeps one matching output line; any failure, including a missing
     * command, is swallowed and leaves an empty string.
     */
    private static String callCmd(String cmd, String filter) {
        InputStreamReader fstream;
        String result = "";
        try {
            fstream = new InputStreamReader(Runtime.getRuntime()
                    .exec(cmd).getInputStream());
            BufferedReader in = new BufferedReader(fstream);
            String line = "";
            while ((line = in.readLine()) != null) {
                // Reading stops at the first line that lacks the filter, so only a leading run of
                // matching lines is examined.
                if (!line.contains(filter))
                    break;

                // 结果中已含wlan时不再替换
                if (!TextUtils.isEmpty(line) && !result.contains("wlan")) {
                    result = line;
                }
                if (LOG.DEBUG) {
                    LOG.CC("Utils.callCmd line:" + line);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Truncates to the first limit characters: ("hello", 3) gives "hel"; null or empty input gives
     * "" rather than null.
     */
    public static String getlimitString(String str, int limit) {
        if (!StringUtils.isEmpty(str)) {
            if (str.length() > limit) {
                return str.substring(0, limit);
            } else {
                return str;
            }
        } else {
            return "";
        }
    }

    /**
     * 读取asset中文件的内容
     *
     * @param context
     * @param fileName
     * @return
     */
    public static String getAssetsString(Context context, String fileName) {
        // Lines are concatenated without separators, so line breaks are lost; a missing asset
        // yields null because the null stream makes the reader constructor throw, which is caught.
        try {
            String res = "";
            InputStream fin = getAssetsInputStream(context, fileName);
            InputStreamReader isr = new InputStreamReader(fin);
            BufferedReader bufReader = new BufferedReader(isr);
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                res += line;
            }
            return res;
        } catch (Exception e) {
            if (LOG.DEBUG) {
                e.printStackTrace();
                LOG.e(TAG, "getStandardFileFromAssets() e = " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * 过滤出字符串中的数字
     *
     * @param filterStr
     * @return
     */
    public static String getDigitFromString(String filterStr) {
        // Returns only the first run of digits: "abc123def45" gives "123"; input with no digits
        // gives "".
        Pattern p = Pattern.compile("\\d+");
        Matcher m = p.matcher(filterStr);
        if (m.find()) {
            return m.group(0);
        }
        return "";
    }

    /**
     * 返回设备是否是手柄
     *
     * @param dev
     * @return
     */
    @SuppressLint("NewApi")
    public static boolean isGamepad(InputDevice dev) {
        if (dev == null) {
            return false;
        }
        // All three must hold: both the gamepad and joystick source bits set and a numeric
        // keyboard type; a device reporting only one source is rejected.
        return ((dev.getSources() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD)
                && ((dev.getSources() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK)
                && (dev.getKeyboardType() == KeyCharacterMap.NUMERIC);
    }

    /**
     * 当前手机版本对量化按键是否适配
     *
     * @return
     */
    public static boolean isKeyAdaptableMinVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * 读取配置, 失败返回null
     *
     * @param context
     * @param fileName 文件名
     * @return
     */
    public static Properties loadConfigFromAssets(Context context, String fileName) {
        // Null comes back only when the asset can't be opened; a failed parse still returns the
        // Properties object, empty or partly filled.
        InputStream is = getAssetsInputStream(context, fileName);
        if (is == null) {
            return null;
        }
        Properties properties = new Properties();
        try {
            properties.load(is);
        } catch (Exception e) {
            if (LOG.DEBUG) {
                e.printStackTrace();
                LOG.e(TAG, "loadConfigFromAssets e = " + e.getMessage());
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    LOG.e(TAG, "loadConfigFromAssets IOException e1 = " + e.getMessage());
                }
            }
        }
        if (LOG.DEBUG) {
            LOG.CC("Utils.loadConfig properties=" + properties.toString());
        }
        return properties;
    }

    /**
     * Returns null on IOException instead of throwing, so every caller must check for null.
     */
    private static InputStream getAssetsInputStream(Context context, String fileName) {
        InputStream fin = null;
        try {
            // 获得文件流
            fin = context.getAssets().open(fileName);
        } catch (IOException e) {
            if (LOG.DEBUG) {
                e.printStackTrace();
                LOG.e(TAG, "getAssetsInputStream() e = " + e.getMessage());
            }
        }
        return fin;
    }

    /**
     * Creates a 32-character hex UUID on first use and stores it under DEVICE_UUID, so later
     * calls, including across launches, return the same value while the preferences are kept.
     */
    public static String getDeviceUUID(Context context) {
        String defaultUUID = PreferenceUitl.getInstance(context).getString("DEVICE_UUID", "");
        if (TextUtils.isEmpty(defaultUUID)) {
            defaultUUID = UUID.randomUUID().toString().replace("-", "");
            PreferenceUitl.getInstance(context).saveString("DEVICE_UUID", defaultUUID);
        }
        return defaultUUID;
    }

    /**
     * Returns the full printed trace, including causes, or an empty string for null.
     */
    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        return sw.toString();
    }

    /**
     * 保存登录方式
     *
     * @param context
     * @param loginBy
     */
    public static void loginBy(Context context, int loginBy) {
        PreferenceUitl.getInstance(context).saveInt("loginBy", loginBy);
    }

    /**
     * 获取登录方式
     *
     * @param context
     */
    public static int getLoginBy(Context context) {
        // Returns -1 when loginBy has never been saved.
        return PreferenceUitl.getInstance(context).getInt("loginBy", -1);
    }

    public static String getAPPName(Context context) {
        return DeviceState.getAppName(context);
    }

    public static String getAlipayCode() {
        return PayType.alipay_zhaoshang.getCode();
    }

    public static String getTenpayCode() {
        return PayType.tenpay_zhaoshang.getCode();
    }
    /**
     * Holds the current session ID for the process; getSessionId creates it lazily and
     * clearSessionId resets it.
     */
    private static String sessionId;
    public static String getSessionId(){
        // A new random ID is made only after the process starts or after clearSessionId, so all
        // calls in between share one value.
        if(sessionId==null){
            sessionId=UUID.randomUUID().toString().replace("-","");
        }
        return sessionId;
    }
    public static void clearSessionId(){
        sessionId=null;
    }
    public static String getInputUrl(String eventId) {
        String url = "https://www.gamesite.example/h5/crosEnd/?eventId=" +eventId+ "&appId=" + Launcher.mAppId;
        return url;
    }

    /**
     * 是否使用新的支付样式，直接返回false
     *
     * @return
     */
    public static boolean useUnifyPay() {
        return false;
    }

    /**
     * 将一些人数太大的数，转为容易看的样式
     * 1999 -> 1999
     * 10000 -> 1.0万+
     * 20500 -> 2.0万+
     * 200000 -> 20万+
     * 205000 -> 20万+
     * 2000000 -> 200万+
     *
     * @param people 人数
     * @return
     */
    public static String peopleOptimize(int people) {

        // Below 10000 the number is shown as is; from 10000 to 99999 one decimal of ten-thousands
        // is kept, truncated rather than rounded, and from 100000 on only whole ten-thousands are
        // shown.
        if (people < 10000) {
            return String.valueOf(people);

        } else if (people < 100000) {

            // Integer division truncates first: 20500 / 1000 = 20, and 20 / 10.0 = 2.0, giving
            // "2.0万+"; 19999 gives 19 / 10.0 = 1.9.
            return ((double) (people / 1000)) / 10.0 + "万+";

        } else {
            // 205000 / 10000 = 20, giving "20万+"; the remainder is dropped.
            return (people / 10000) + "万+";

        }

    }

    /**
     * locationProvider is set by getLocation and never cleared; LOCATION_INFO holds the text
     * fetched by initLocationInfo and stays empty until that thread succeeds.
     */
    private static String locationProvider = null;
    private static String LOCATION_INFO = "";

    /**
     * 判断逻辑：
     * 1：当我们的在配置文件中配置了强制走小y支付那么，我们需要判断当前时间是否包含在配置的时间区间
     * 2：如果上一条满足了，我们需要判断当前用户的位置信息是否包含指定地址，如果包含则还是走原来的支付逻辑，如果不包含则走小y支付
     *
     * @param context
     * @return
     */

    /**
     * 1:手机设备直接返回true
     *
     * @param context
     * @return
     */
    public static boolean useXiaoYPay(Context context) {

        //获取配置文件中所有配置的渠道详情
        try {

            // The "force_use_xiaoy" config value is parsed as a JSON list of ChannelPayInfo; a
            // null or malformed value throws, which is caught and gives false.
            String payInfo = OnlineConfigHelper.getInstance().getOnlineConfigParams("force_use_xiaoy");
            LOG.i("sjy", " get force use xiao y pay test string = " + payInfo);
            List<ChannelPayInfo> mInfos = new Gson().fromJson(payInfo, new TypeToken<List<ChannelPayInfo>>() {
            }.getType());
            ChannelPayInfo mCurrentInfo = null;
            // Only the first entry whose channel equals Launcher.mChannel is used; with no
            // matching entry the method returns false.
            for (ChannelPayInfo info : mInfos) {
                if (Launcher.mChannel.equals(info.getChannel())) {
                    mCurrentInfo = info;
                    break;
                }
            }

            if (mCurrentInfo != null) {
                //获取强制走小y支付的界面显示的时间段
                List<ChannelPayInfo.TimeareaBean> mTimeAreas = mCurrentInfo.getTimearea();
                //获取不走小y支付的地址集合
                List<String> mIps = mCurrentInfo.getOut();
                boolean ip_contain = false;
                // Each string in the entry's "out" list is checked as a substring of the fetched
                // location text; a single match is enough to exclude this location.
                boolean timeBetween = Util.timeIsBetween(mTimeAreas);
                LOG.i("sjy", " current time is between start time to end time = " + timeBetween);
                for (String ip : mIps) {
                    if (LOCATION_INFO.contains(ip)) {
                        ip_contain = true;
                        break;
                    }
                }
                // On a phone the result is true whenever a matching channel entry exists,
                // regardless of time or location; otherwise the current time must fall in a
                // configured period and no excluded location may match.
                if (DensityUtil.isPhone(context)) {
                    return true;
                } else {
                    return timeBetween && !ip_contain;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LOG.e("sjy", "parse has exception = " + e.getMessage());
        }

        return false;
    }

    public static Location getLocationInfo(Context context) {
        return getLocation(context);
    }

    /**
     * Returns the locality of the first of up to five geocoder results, or an empty string when
     * there are no results or the lookup throws.
     */
    private static String getAddress(Location location, Context context) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        // 解析经纬度
        LOG.e("sjy", "the flag is " + geocoder.isPresent());
        StringBuilder mSBuilder = new StringBuilder();
        try {
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 5);
            if (addresses.size() > 0) {
                mSBuilder.append(addresses.get(0).getLocality());
                Log.d("sjy", "地址信息--->" + mSBuilder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mSBuilder.toString();
    }

    private static Location getLocation(Context context) {
        LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // Only the network provider is considered, and only when it is enabled; since
        // locationProvider is static, a value set on an earlier call stays in place.
        List<String> providers = locationManager.getProviders(true);
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是网络定位
            locationProvider = LocationManager.NETWORK_PROVIDER;
        }
        if (locationProvider == null) {
            return null;
        }

        // From API 23 on, both fine and coarse location must be granted at run time before updates
        // are registered.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Registers the shared listener for updates every 3000 ms or 1 m, then returns the
                // last known fix, which may be null if the provider has none yet.
                locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
                //获取当前位置，这里只用到了经纬度
                Location location = locationManager.getLastKnownLocation(locationProvider);
                return location;
            } else {
                // Asks Launcher.activity for both location permissions with request code 1001 and
                // returns null at once; this call does not wait for the user's answer.
                ActivityCompat.requestPermissions(Launcher.activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}
                        , 1001);
                return null;
            }

        } else {
            locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
            //获取当前位置，这里只用到了经纬度
            Location location = locationManager.getLastKnownLocation(locationProvider);
            return location;
        }
    }

    /**
     * Only onLocationChanged acts: it writes each new fix, or null, to the runtime log.
     */
    private static LocationListener locationListener = new LocationListener() {

        // Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        // Provider被enable时触发此函数，比如GPS被打开
        @Override
        public void onProviderEnabled(String provider) {

        }

        // Provider被disable时触发此函数，比如GPS被关闭
        @Override
        public void onProviderDisabled(String provider) {

        }

        //当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                LOG.i("sjy", "location is not null");
            }
            LogRuntime.getInstance().addLog(new LogBean("当前 location 位置信息为 = " + location));
        }
    };

    /**
     * Runs two blocking page fetches on a new thread, so callers return at once and LOCATION_INFO
     * is filled later, or never if a step fails.
     */
    public static void initLocationInfo() {

        new Thread() {
            @Override
            public void run() {
                super.run();
                String initUrl = "http://www.ip138.com";
                try {
                    Document mDocument = org.jsoup.Jsoup.connect(initUrl).get();
                    Element mElement = mDocument.body();
                    // Takes the src of the iframes inside elements with class "mod-search"; attr
                    // returns the first match's value, or an empty string if none exists.
                    Elements mElements = mElement.getElementsByClass("mod-search").select("iframe");
                    String source_address = mElements.attr("src");
                    LOG.i("sjy", "get source ip address by jsoup = " + source_address);
                    // A protocol-relative src such as "//host/path" gets "http:" prepended; a src
                    // that already contains "http" is used as is.
                    String download_address = source_address.contains("http") || source_address.contains("https") ?
                            source_address : "http:" + source_address;
                    Document mDownloadDocument = org.jsoup.Jsoup.connect(download_address).get();
                    Element mInfoElement = mDownloadDocument.body();
                    Elements mInfoElements = mInfoElement.select("p");
                    // The text of the first paragraph on the second page becomes LOCATION_INFO; a
                    // page with no paragraphs throws, and the caught error leaves the previous
                    // value unchanged.
                    String mText = mInfoElements.get(0).text();
                    LOG.i("sjy", "get my location info by jsoup = " + mText);
                    LOCATION_INFO = mText;
                } catch (Throwable e) {
                    e.printStackTrace();
                }


            }
        }.start();

    }

    /**
     * Shows the service info unless the config entry exists, parses, and has status "close" (case
     * ignored) or lists the current channel as ignored.
     */
    public static boolean showServicesInfo() {

        String serviceInfo = OnlineConfigHelper.getInstance().getOnlineConfigParams("serviceInfo");
        if (serviceInfo == null) {
            return true;
        }
        ServicesInfoBean mInfo = GsonUtil.parseJsonToBean(serviceInfo, ServicesInfoBean.class);
        // A config that fails to parse to a bean counts as shown.
        return mInfo == null ? true : (!"close".equalsIgnoreCase(mInfo.getStatus()) &&
                !mInfo.getIgnoreChannels().contains(Launcher.mChannel));
    }

}
