/*
 * Collects the SDK's HTTP calls as static methods. Each method gathers request parameters from its
 * arguments and from shared launcher state: app id, channel, the saved user token or cloud account
 * name, and device identifiers. It then picks a GET, form POST or JSON-string POST builder from
 * OkHttpUtils, attaches headers and hands a callback to execute, so results arrive asynchronously
 * and no method returns data. Two header sets are used: getHeader copies the ApiContext headers
 * for the current activity, while getUserCenterHeaders adds an app key, a timestamp, a nonce and a
 * signature computed over the parameter map passed to it. Newer calls pass a typed JsonCallback
 * straight to execute, often through the get and post helpers. Older ones wrap a StringCallback
 * and forward either the raw text or a bean parsed by GsonUtil to an ApiCallback. Several methods
 * return without sending anything, and without calling back, when a login account, token or start
 * session id is missing.
 */
package com.lordalia.stvgamesdk.plugin.net;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lordalia.paylib.pay.model.PayChannelType;
import com.lordalia.paylib.pay.model.ThirdPayResult;
import com.lordalia.paylib.utils.RSACoder;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.AccountBindBean;
import com.lordalia.stvgamesdk.plugin.bean.AccountRegResult;
import com.lordalia.stvgamesdk.plugin.bean.AddInvitationCode;
import com.lordalia.stvgamesdk.plugin.bean.AsyncAccount;
import com.lordalia.stvgamesdk.plugin.bean.AuditInfo;
import com.lordalia.stvgamesdk.plugin.bean.AvailableTime;
import com.lordalia.stvgamesdk.plugin.bean.BaseModel;
import com.lordalia.stvgamesdk.plugin.bean.BaseResult;
import com.lordalia.stvgamesdk.plugin.bean.BindResultInfo_SMS;
import com.lordalia.stvgamesdk.plugin.bean.CheckFPS;
import com.lordalia.stvgamesdk.plugin.bean.CheckOrderStatus;
import com.lordalia.stvgamesdk.plugin.bean.CheckTokenResult;
import com.lordalia.stvgamesdk.plugin.bean.CheckVersion;
import com.lordalia.stvgamesdk.plugin.bean.CouponBean;
import com.lordalia.stvgamesdk.plugin.bean.CouponMallTip;
import com.lordalia.stvgamesdk.plugin.bean.CustomListInfo;
import com.lordalia.stvgamesdk.plugin.bean.DiscountInfos;
import com.lordalia.stvgamesdk.plugin.bean.DurationLimit;
import com.lordalia.stvgamesdk.plugin.bean.ExchangeBean;
import com.lordalia.stvgamesdk.plugin.bean.ExchangeResult;
import com.lordalia.stvgamesdk.plugin.bean.GameGuideResult;
import com.lordalia.stvgamesdk.plugin.bean.GameNoticeResult;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.InvitationCode;
import com.lordalia.stvgamesdk.plugin.bean.LauncherErrorConfig;
import com.lordalia.stvgamesdk.plugin.bean.LoginByPhoneCodeStatus;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.MainConfigNew;
import com.lordalia.stvgamesdk.plugin.bean.MessageInfo;
import com.lordalia.stvgamesdk.plugin.bean.MessageQueryResult;
import com.lordalia.stvgamesdk.plugin.bean.MineCoupon;
import com.lordalia.stvgamesdk.plugin.bean.NoticeMessageResult;
import com.lordalia.stvgamesdk.plugin.bean.OfflineGame;
import com.lordalia.stvgamesdk.plugin.bean.OrderInfo;
import com.lordalia.stvgamesdk.plugin.bean.OrderNotify;
import com.lordalia.stvgamesdk.plugin.bean.PayGift;
import com.lordalia.stvgamesdk.plugin.bean.PayLimit;
import com.lordalia.stvgamesdk.plugin.bean.QrScanResult;
import com.lordalia.stvgamesdk.plugin.bean.QrShowResult;
import com.lordalia.stvgamesdk.plugin.bean.QuestionBean;
import com.lordalia.stvgamesdk.plugin.bean.Questionnaire;
import com.lordalia.stvgamesdk.plugin.bean.RePWDResult;
import com.lordalia.stvgamesdk.plugin.bean.ReceiveStatus;
import com.lordalia.stvgamesdk.plugin.bean.RecordNum;
import com.lordalia.stvgamesdk.plugin.bean.RegisterResult;
import com.lordalia.stvgamesdk.plugin.bean.SendMessage;
import com.lordalia.stvgamesdk.plugin.bean.SetNewPwdResult;
import com.lordalia.stvgamesdk.plugin.bean.SyncInfo;
import com.lordalia.stvgamesdk.plugin.bean.TaskGift;
import com.lordalia.stvgamesdk.plugin.bean.ThirdBindResult;
import com.lordalia.stvgamesdk.plugin.bean.ThirdBindStatus;
import com.lordalia.stvgamesdk.plugin.bean.UCIcon;
import com.lordalia.stvgamesdk.plugin.bean.UCQuestion;
import com.lordalia.stvgamesdk.plugin.bean.UCRedPoint;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.bean.UserExit;
import com.lordalia.stvgamesdk.plugin.bean.UserInfoModule;
import com.lordalia.stvgamesdk.plugin.bean.UserSecretQuestion;
import com.lordalia.stvgamesdk.plugin.bean.UserSig;
import com.lordalia.stvgamesdk.plugin.bean.VideoAd;
import com.lordalia.stvgamesdk.plugin.bean.VideoStatisticsResult;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.bean.VipPopupBean;
import com.lordalia.stvgamesdk.plugin.bean.WXQrAppLogin;
import com.lordalia.stvgamesdk.plugin.bean.WalletDetail;
import com.lordalia.stvgamesdk.plugin.bean.WelfareBean;
import com.lordalia.stvgamesdk.plugin.bean.WxLoginInfo;
import com.lordalia.stvgamesdk.plugin.bean.WxQrInfo;
import com.lordalia.stvgamesdk.plugin.bean.XYBindInfo;
import com.lordalia.stvgamesdk.plugin.bean.XYFastAccount;
import com.lordalia.stvgamesdk.plugin.bean.YRecharge;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.business.UserLogoutBySdkEvent;
import com.lordalia.stvgamesdk.plugin.cloud.CgBgImageBean;
import com.lordalia.stvgamesdk.plugin.cloud.DefaultResolituon;
import com.lordalia.stvgamesdk.plugin.cloud.GameCenterBean;
import com.lordalia.stvgamesdk.plugin.cloud.MQTTHelper;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager;
import com.lordalia.stvgamesdk.plugin.cloud.ali.AliConfig;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.BaiDuConfig;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.CloudGameBannerItem;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.GoodsVip;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.HaimaConfig;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.VipActivityBean;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.VipOrderInfo;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.VipOrderParams;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.VipOrderResult;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.YTYConfig;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.YunTianPlayerWindow;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.manager.GameCenterManager;
import com.lordalia.stvgamesdk.plugin.module.addication.CertificationHelper;
import com.lordalia.stvgamesdk.plugin.module.addication.bean.CardResult;
import com.lordalia.stvgamesdk.plugin.module.addication.bean.CertificationState;
import com.lordalia.stvgamesdk.plugin.module.addication.bean.LoginState;
import com.lordalia.stvgamesdk.plugin.module.addication.bean.PayCheckResult;
import com.lordalia.stvgamesdk.plugin.module.addication.bean.RealInfo;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.GiftPackageBean;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.GiftPackageDetailBean;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.MyGiftPackageBean;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.RequestDownloadBean;
import com.lordalia.stvgamesdk.plugin.module.scoremoudle.AddPointBean;
import com.lordalia.stvgamesdk.plugin.module.scoremoudle.ScoreDetailBean;
import com.lordalia.stvgamesdk.plugin.module.scoremoudle.ScoreTaskBean;
import com.lordalia.stvgamesdk.plugin.module.strategy.StrategyBean;
import com.lordalia.stvgamesdk.plugin.net.okhttp.OkHttpUtils;
import com.lordalia.stvgamesdk.plugin.net.okhttp.builder.GetBuilder;
import com.lordalia.stvgamesdk.plugin.net.okhttp.builder.PostFormBuilder;
import com.lordalia.stvgamesdk.plugin.net.okhttp.builder.PostStringBuilder;
import com.lordalia.stvgamesdk.plugin.net.okhttp.callback.StringCallback;
import com.lordalia.stvgamesdk.plugin.utils.APPSp;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.Encrypt;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.NetworkUtils;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.utils.WxLoginHelper;
import com.syhd.encrypt.Util;
import com.syhd.encrypt.XiaoyEncryptUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

/**
 * 接口地址
 */
public class Api {
    private static final String TAG = "Api";
    private static GsonBuilder builder = new GsonBuilder();
    private static Gson gson = builder.create();

    /**
     * Result listener used by the older request methods. onError receives the failure, which is
     * null in the no-network and parse-failure paths of some methods, so implementations must not
     * dereference it blindly. onResponse receives either the raw response string or a bean parsed
     * from it, depending on the method. Methods that call it without a null check need a non-null
     * callback.
     */
    public interface ApiCallback<T> {
        void onError(Exception e);

        void onResponse(T entity);
    }

    /**
     * Sends a GET with params as query parameters and signed user-center headers, and passes
     * callback straight to execute, so response parsing is left to the callback. The headers are
     * computed from params before the request is built. The signature therefore covers the map
     * exactly as it is at this moment, and the same map must be the one that is sent.
     */
    public static void get(Map<String, String> params, String url, JsonCallback callback) {
        Map<String, String> userCenterHeaders = getUserCenterHeaders(params);
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        getBuilder.headers(userCenterHeaders);
        getBuilder.params(params).build().execute(callback);
    }

    /**
     * Form-POST counterpart of get: the same signed headers are built first from params, and then
     * params are sent as form fields. Most calls that carry the cloud account name, app id and
     * channel go through here, so changes to signing affect all of them at once.
     */
    public static void post(Map<String, String> params, String url, JsonCallback callback) {
        Map<String, String> userCenterHeaders = getUserCenterHeaders(params);
        PostFormBuilder post = OkHttpUtils.post().url(url);
        post.headers(userCenterHeaders);
        post.params(params).build().execute(callback);
    }

    /**
     * post方式提交订单数据
     *
     * @param params
     * @param callback
     */
    public static void postOrderInfo(Map<String, String> params, JsonCallback<String> callback) {
        // A null map is replaced with an empty one, so the signing step and the form builder
        // always get a map to work with.
        if (params == null) {
            params = new HashMap<>();
        }
        // Standard parsing is switched off on the callback before the request starts. The same
        // callback object handles the reply when it arrives, so the setting must be in place
        // before execute; the caller's callback is typed String here.
        callback.setStandardParse(false);
        post(params, ApiConstant.BACKUP_ORDER_CODE, callback);
    }

    /**
     * post方式提交订单数据,json格式数据交互
     *
     * @param params
     * @param callback
     */
    public static void createPreOrder(Map<String, String> params, JsonCallback<String> callback) {
        if (params == null) {
            params = new HashMap<>();
        }
        callback.setStandardParse(false);
        // The order parameters go out as a JSON object body rather than as form fields. The same
        // map is still passed to getUserCenterHeaders, so the signature is computed over the
        // key/value pairs that make up the JSON text.
        JSONObject jsonObject = new JSONObject(params);
        String url = ApiConstant.URL_CREATE_PRE_ORDER;
        PostStringBuilder postStringBuilder = OkHttpUtils.postString().content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url(url);
        // Headers are built after the body but from the same unchanged map, so body and signature
        // agree.
        Map<String, String> userCenterHeaders = getUserCenterHeaders(params);
        postStringBuilder.headers(userCenterHeaders);
        postStringBuilder.build().execute(callback);
    }

    /**
     * post方式查询订单结果数据
     *
     * @param params
     * @param callback
     */
    public static void queryOrderResult(Map<String, String> params, JsonCallback<String> callback) {
        if (params == null) {
            params = new HashMap<>();
        }
        // Same JSON-body pattern as createPreOrder. Here setStandardParse(false) comes after the
        // JSON object is built, which is still before execute, and that ordering is all the
        // callback needs.
        JSONObject jsonObject = new JSONObject(params);
        String url = ApiConstant.URL_QUERY_ORDER_RESULT;
        callback.setStandardParse(false);
        PostStringBuilder postStringBuilder = OkHttpUtils.postString().content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url(url);
        Map<String, String> userCenterHeaders = getUserCenterHeaders(params);
        postStringBuilder.headers(userCenterHeaders);
        postStringBuilder.build().execute(callback);
    }

    /**
     * 大额支付校验
     *
     * @param channel
     * @param payAmount
     * @param callback
     */
    public static void payLimitQuery(Context context, String channel, String payAmount, int appId, final JsonCallback<PayLimit> callback) {
        // Without a network nothing is sent: a toast is shown and onError gets null instead of an
        // exception, so callers of this path must handle a null exception.
        if (!NetworkUtils.hasNetwork(context)) {
            ToastUtil.getInstance(context).makeText("网络异常,请检查网络后重启游戏");
            if (callback != null) {
                callback.onError(null);
            }
            return;
        }
        // This request carries no headers at all, unlike the calls routed through get or post. The
        // amount and app id travel as plain query parameters; appId is turned into a string by
        // concatenation, so 1001 becomes "1001".
        OkHttpUtils.get().url(ApiConstant.CHECK_PAY_LIMIT)
                .addParams("channel", channel)
                .addParams("payAmount", payAmount)
                .addParams("appId", "" + appId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The stack trace is printed before the failure is forwarded, and the
                        // callback may be null, in which case the failure is only printed.
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LOG.e("大额支付", response);
                        // The reply is parsed here with GsonUtil because the request runs with a
                        // plain StringCallback wrapper, not with the JsonCallback itself; the
                        // resulting PayLimit is handed to onResponse.
                        PayLimit result = GsonUtil.parseJsonToBean(response, PayLimit.class);
                        if (callback != null) {
                            callback.onResponse(result);
                        }
                    }
                });
    }

    /**
     * 查询第三方支付结果
     *
     * @param outTradeNo
     * @param callback
     */
    public static void thirdPayResult(String outTradeNo, JsonCallback<ThirdPayResult> callback) {
        // Only the trade number is sent; the callback's own parsing turns the reply into a
        // ThirdPayResult.
        Map<String, String> params = new HashMap<>();
        params.put("outTradeNo", outTradeNo);
        get(params, ApiConstant.THIRD_PAY_RESULT, callback);
    }

    /**
     * 查询第三方支付通道
     *
     * @param callback
     */
    public static void findPayChannel(JsonCallback<PayChannelType> callback) {
        Map<String, String> params = new HashMap<>();
        // The launcher's numeric app id is sent as a decimal string.
        params.put("appId", String.valueOf(Launcher.mAppId));
        get(params, ApiConstant.FIND_PAY_CHANNEL, callback);
    }

    /**
     * 验证token
     *
     * @param callback
     */
    public static void checkToken(JsonCallback<CheckTokenResult> callback) {
        // Both the cloud account name and the stored user token are read through InitInfo using
        // the launcher's activity. If either is empty, the method logs both values and returns
        // without sending and without calling callback, so a caller waiting on it gets no answer.
        Activity activity = Launcher.activity;
        String accountName = InitInfo.getXyCloudUsername(activity);
        String userTk = InitInfo.getUserTk(activity);
        if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(userTk)) {
            LOG.i(TAG, "参数为空:" + accountName + " userTk:" + userTk);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("xyAccount", accountName);
        params.put("token", userTk);
        post(params, ApiConstant.CHECK_TOKEN, callback);
    }

    /**
     * Record count lookup for the current app id and the given channel, sent as a signed GET.
     */
    public static void queryRecordNum(String channel, JsonCallback<RecordNum> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", String.valueOf(Launcher.mAppId));
        params.put("channel", channel);
        get(params, ApiConstant.QUERY_RECORD_NUM, callback);
    }

    /**
     * 支付礼包
     *
     * @param orderNo
     * @param callback
     */
    public static void payGift(String orderNo, JsonCallback<List<PayGift>> callback) {
        // Returns silently, without touching callback, when no cloud account name is stored.
        // Otherwise the launcher app id is sent under the key gameId together with the order
        // number and account.
        Context activity = Launcher.activity;
        String xyAccount = InitInfo.getXyCloudUsername(activity);
        if (TextUtils.isEmpty(xyAccount)) {
            LOG.i(TAG, "payGift:小y云账号为空");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("gameId", String.valueOf(Launcher.mAppId));
        params.put("orderNo", orderNo);
        params.put("xyAccount", xyAccount);
        post(params, ApiConstant.PAY_GIFT, callback);
    }

    /**
     * 视频播放的上报
     */
    public static void videoStatistics(Context context, String channelId, String videoId, String playDuration, String playEpisodeCount, final JsonCallback<VideoStatisticsResult> callback) {
        // Same no-network handling as payLimitQuery: a toast is shown, onError gets null and no
        // request is made.
        if (!NetworkUtils.hasNetwork(context)) {
            ToastUtil.getInstance(context).makeText("网络异常,请检查网络后重启游戏");
            if (callback != null) {
                callback.onError(null);
            }
            return;
        }
        // The device UUID identifies the viewer. The duration and episode count are forwarded as
        // the given strings, with no validation or conversion here, and no headers are attached.
        OkHttpUtils.get().url("https://wx.game-sdk.example/wshouyou-phone/smartVideoAction_advertisementVideoLog")
                .addParams("uuid", Utils.getDeviceUUID(context))
                .addParams("channelId", channelId)
                .addParams("videoId", videoId)
                .addParams("playDuration", playDuration)
                .addParams("playEpisodeCount", playEpisodeCount)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (callback != null) {
                            // Parsing happens only when a callback exists, so with a null callback
                            // the response is simply dropped.
                            VideoStatisticsResult result = GsonUtil.parseJsonToBean(response, VideoStatisticsResult.class);
                            callback.onResponse(result);
                        }
                    }
                });
    }

    /**
     * 获取视频信息
     */
    public static void getVideoAdList(Context context, final JsonCallback<BaseModel<List<VideoAd>>> callback) {
        if (!NetworkUtils.hasNetwork(context)) {
            ToastUtil.getInstance(context).makeText("网络异常,请检查网络后重启游戏");
            if (callback != null) {
                callback.onError(null);
            }
            return;
        }
        // The ad list request sends no parameters and no headers.
        OkHttpUtils.get().url("https://wx.game-sdk.example/wshouyou-phone/smartVideoAction_advertisementVideo")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (callback != null) {
                            // jsonToBaseListModel parses a wrapper whose data is a list of
                            // VideoAd. The raw BaseModel is passed on unchecked to match the
                            // callback's BaseModel<List<VideoAd>>.
                            BaseModel model = GsonUtil.jsonToBaseListModel(response, VideoAd.class);
                            callback.onResponse(model);
                        }
                    }
                });
    }

    /**
     * 检查设备标识方式
     *
     * @param context
     * @param callback
     */
    @Deprecated
    public static void loadInitInfo(Context context, final ApiCallback<String> callback) {
        if (!NetworkUtils.hasNetwork(context)) {
            ToastUtil.getInstance(context).makeText("网络异常,请检查网络后重启游戏");
            if (callback != null) {
                callback.onError(null);
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Both identifiers are MD5-hashed by Encrypt before sending: mac comes from the Wi-Fi MAC
        // address and macEnhance from the device id.
        params.put("mac", Encrypt.encryptToMD5(Utils.getLocalMacAddressFromWifiInfo(context)));
        params.put("macEnhance", Encrypt.encryptToMD5(Utils.getDeviceID(context)));
        params.put("appName", Launcher.mAppName);

        LOG.i("loadInitInfo:", params.toString());

        // The older endpoints attach only the ApiContext headers from getHeader, with no
        // signature.
        PostFormBuilder postFormBuilder = OkHttpUtils.post().headers(getHeader()).url(ApiConstant.checkDevicesIdUrl);
        postFormBuilder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (callback != null) {
                    callback.onError(null);
                }
                LOG.i("loadInitInfo onError", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    if (LOG.DEBUG) {
                        LOG.CC("checkDevies json : " + response);
                    }
                    // An empty body counts as an error. For that case the caller first sees
                    // onError(null) and then, from the finally block, onResponse with the empty
                    // string, so implementations must tolerate both calls for one request.
                    if (TextUtils.isEmpty(response)) {
                        if (callback != null) {
                            callback.onError(null);
                        }
                        return;
                    }
                    JSONObject json = new JSONObject(response);
                    // The flag decides which identifier getDeviceID later returns. "0" stores
                    // USE_MAC_DEVICEID true, giving the MD5 of the MAC; "1" stores false, giving
                    // the device UUID. Any other value leaves the preference untouched and reports
                    // onError(null).
                    String isUseEnhance = json.optString("flag");
                    LOG.i("loadInitInfo", response);
                    if (isUseEnhance.equals("0")) {
                        PreferenceUitl sp = PreferenceUitl.getInstance(context);
                        sp.saveBoolean("USE_MAC_DEVICEID", true);
                    } else if (isUseEnhance.equals("1")) {
                        PreferenceUitl sp = PreferenceUitl.getInstance(context);
                        sp.saveBoolean("USE_MAC_DEVICEID", false);
                    } else {
                        LOG.e("loadInitInfo", "check devies faild param error ");
                        if (callback != null) {
                            callback.onError(null);
                        }
                    }
                } catch (Exception e) {
                    // A JSON parse failure also reports onError(null), and the finally block still
                    // forwards the raw response afterwards.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(null);
                    }
                } finally {
                    // the raw response is always handed on, whatever the outcome above
                    if (callback != null) {
                        callback.onResponse(response);
                    }
                }

            }
        });
    }

    /**
     * 获取初始化用户信息
     */
    @Deprecated
    public static void initInfo(Context context, final ApiCallback callback) {
        // Builds the init request from the hashed device MAC, the model, the device UUID and the
        // app name. The MAC entry is skipped if reading or hashing it throws, so the request still
        // goes out without it.
        Map<String, String> params = new HashMap<>();
        try {
            params.put("mac", Encrypt.encryptToMD5(Utils.getLocalMacAddressFromWifiInfo(context)));
        } catch (Exception e) {
            LOG.i("mac", "获取mac地址失败");
        }

        String userTk = InitInfo.getUserTk(context);
        // The channel check and the auto-login switch together decide whether the stored token is
        // sent. The token goes out only when auto-login is enabled and the current channel is not
        // one of UserLogoutBySdkEvent's third-party login channels.
        boolean isNeedSkipToLogin = Arrays.asList(UserLogoutBySdkEvent.thirdLoginChannels).contains(Launcher.mChannel);
        if (APPSp.getSwitchAutoLogin() && !isNeedSkipToLogin) {
            params.put("userTk", userTk);
        }
        params.put("model", Build.MODEL);
        params.put("uuid", Utils.getDeviceUUID(context));
        params.put("appName", Launcher.mAppName);
        LOG.i("userinfo initInfo:", params.toString());

        PostFormBuilder postFormBuilder = OkHttpUtils.post().headers(getHeader()).url(ApiConstant.getInitInfoUrl);
        postFormBuilder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LOG.i("onError", e.getMessage());
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                LOG.i("userinfo:", response);
                if (callback != null) {
                    // The response is parsed into InitInfo even though the callback is raw-typed,
                    // so callers receive the bean, not the string.
                    InitInfo initInfo = GsonUtil.parseJsonToBean(response, InitInfo.class);
                    callback.onResponse(initInfo);
                }
            }
        });
    }

    /**
     * 获取二维码
     */
    @Deprecated
    public static void getQrUrl(final ApiCallback callback) {
        // Delegates with the launcher's cached InitInfo; Launcher.getInstance() must be non-null
        // here, since it is used without a check.
        Launcher launcher = Launcher.getInstance();
        InitInfo initInfo = launcher.getInitInfo();
        getQrUrl(initInfo, callback);
    }

    /**
     * 获取二维码
     */
    @Deprecated
    public static void getQrUrl(final InitInfo initInfo, final ApiCallback callback) {
        // Nothing is sent, and callback is not called, when initInfo is null. vMacNum and uuidInt
        // are sent as decimal strings made by concatenation.
        if (initInfo == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("vMacNum", "" + initInfo.getVMacNum());
        params.put("uuidInt", "" + initInfo.getUuidInt());
        LOG.e(TAG, "getQrUrl params：" + params.toString());

        PostFormBuilder postFormBuilder = OkHttpUtils.post().headers(getHeader()).url(ApiConstant.getQrUrl);
        postFormBuilder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LOG.i("onError", "onError");
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                LOG.i("getQrUrl", response);
                if (callback != null) {
                    // The raw QR response text is forwarded unparsed.
                    callback.onResponse(response);
                }
            }
        });
    }

    /**
     * 微信手机登陆
     *
     * @param code
     * @param callback
     */
    @Deprecated
    public static void wxPhoneLogin(Context activity, String code, final ApiCallback callback) {
        // Two parameter sets are used, depending on whether WxLoginHelper holds an AsyncAccount.
        // Without one, this device's hashed MAC, UUID and app name are the identity. With one, the
        // account's own mac, uuid, user name and app name are primary, this device's values go in
        // the fields ending in Phone, and needAutoBind is set to "0".
        WxLoginHelper helper = WxLoginHelper.getInstance();
        AsyncAccount account = helper.getAsyncAccount();
        Map<String, String> params = new HashMap<>();
        // mac starts as an empty string, so a failure to read the MAC still sends the key, just
        // with no value.
        String mac = "";
        try {
            mac = Encrypt.encryptToMD5(Utils.getLocalMacAddressFromWifiInfo(activity));
        } catch (Exception e) {
            LOG.i("wxPhoneLogin", "获取mac地址失败");
        }
        String uuid = Utils.getDeviceUUID(activity);
        if (account == null) {
            params.put("mac", mac);
            params.put("uuid", uuid);
            params.put("appName", Launcher.mAppName);
        } else {
            params.put("mac", account.getMac());
            params.put("uuid", account.getUuid());
            params.put("macPhone", mac);
            params.put("uuidPhone", uuid);
            params.put("appNamePhone", Launcher.mAppName);
            params.put("tvVisitorName", account.getUname());
            params.put("appName", account.getAppName());
            params.put("needAutoBind", "0");
        }
        params.put("code", code);
        LOG.i("wxPhoneLogin 参数：", params.toString());

        // This login is a GET carrying the authorization code as a query parameter, with the
        // ApiContext headers only.
        GetBuilder getBuilder = OkHttpUtils.get().headers(getHeader()).url(ApiConstant.WEI_CHAT_LOGIN);
        getBuilder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LOG.i("onError", "onError");
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                if (callback != null) {
                    callback.onResponse(response);
                }
            }
        });
    }


    /**
     * 微信扫描登陆二维码
     */
    public static void wxAppQrLogin(final JsonCallback<WXQrAppLogin> callback) {
        // No headers are attached, only the app id; the callback parses the reply as WXQrAppLogin.
        Map<String, String> params = new HashMap<>();
        params.put("appId", String.valueOf(Launcher.mAppId));

        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(ApiConstant.appQrLoginInfo);
        postFormBuilder.params(params).build().execute(callback);
    }

    /**
     * 短信验证登陆
     */
    @Deprecated
    public static void messageLogin(String phone, String code, String appName, String uuidInt, final ApiCallback<BindResultInfo_SMS> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // The zone is fixed at "86" for every phone number sent by this method.
        params.put("zone", "86");
        params.put("code", code);
        params.put("appName", appName);
        params.put("uuidInt", uuidInt);

        GetBuilder getBuilder = OkHttpUtils.get().headers(getHeader()).url(ApiConstant.SMSINFO);
        getBuilder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LOG.i("onError", "onError");
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                if (callback != null) {
                    // The reply is parsed into BindResultInfo_SMS only when a callback exists.
                    BindResultInfo_SMS bindResultInfo = GsonUtil.parseJsonToBean(response, BindResultInfo_SMS.class);
                    callback.onResponse(bindResultInfo);
                }
            }
        });
    }

    /**
     * 检查微信登陆二维码
     */
    @Deprecated
    public static void checkWeiChatLogin(final ApiCallback callback) {
        Launcher launcher = Launcher.getInstance();
        // Returns without calling callback when there is no launcher instance; the overload below
        // also returns early when the cached InitInfo is null.
        if (launcher == null) return;
        InitInfo initInfo = launcher.getInitInfo();
        checkWeiChatLogin(initInfo, callback);
    }

    @Deprecated
    public static void checkWeiChatLogin(final InitInfo initInfo, final ApiCallback callback) {
        // Nothing is sent and callback is never called when initInfo is null; the check uses the
        // same two device numbers as getQrUrl.
        LOG.i("checkWeiXinLoginInfo", "plugin");
        if (initInfo == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("vMacNum", "" + initInfo.getVMacNum());
        params.put("uuidInt", "" + initInfo.getUuidInt());

        PostFormBuilder postFormBuilder = OkHttpUtils.post().headers(getHeader()).url(ApiConstant.getWXLoginUrl);
        postFormBuilder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LOG.i("onError", "onError");
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                LOG.i("checkDevicesIdUrl", response);
                if (callback != null) {
                    // The check result is parsed into a new InitInfo, which shadows the parameter
                    // of the same name inside this callback.
                    InitInfo initInfo = GsonUtil.parseJsonToBean(response, InitInfo.class);
                    callback.onResponse(initInfo);
                }
            }
        });
    }

    /**
     * 退出登陆
     */
    @Deprecated
    public static void logout(final Context context, final ApiCallback<String> callback) {
        // Needs a launcher with cached InitInfo; without the InitInfo nothing is sent and callback
        // is not called. The two device numbers and the stored token together identify the session
        // to end.
        Launcher launcher = Launcher.getInstance();
        InitInfo initInfo = launcher.getInitInfo();
        if (initInfo == null) return;

        String userTk = InitInfo.getUserTk(context);
        Map<String, String> params = new HashMap<>();
        params.put("vMacNum", "" + initInfo.getVMacNum());
        params.put("uuidInt", "" + initInfo.getUuidInt());
        params.put("userTk", userTk);

        LOG.e("Api", "logout:uerTk " + userTk);
        PostFormBuilder postFormBuilder = OkHttpUtils.post().headers(getHeader()).url(ApiConstant.loginOutUrl);
        postFormBuilder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LOG.i("onError", "onError" + e.getMessage());
                if (callback != null) {
                    callback.onError(e);
                }
                LOG.i("注销登录失败", "");
            }

            @Override
            public void onResponse(String response, int id) {
                LOG.i("checkDevicesIdUrl", response);
                if (callback != null) {
                    // The raw reply is forwarded unparsed, and the success log line is written
                    // whether or not a callback exists.
                    callback.onResponse(response);
                }
                LOG.i("注销登录成功", response);
            }
        });
    }

    /**
     * 一键登录
     *
     * @param context
     * @param callback
     */
    @Deprecated
    public static void fastLogin(Context context, final ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        // mac comes from getDeviceID, so it follows the USE_MAC_DEVICEID preference set by
        // loadInitInfo, while macEnhance is always the MD5 of the device id.
        params.put("mac", getDeviceID(context));
        params.put("macEnhance", Encrypt.encryptToMD5(Utils.getDeviceID(context)));
        params.put("appName", Launcher.mAppName);
        PostFormBuilder postFormBuilder = OkHttpUtils.post().headers(getHeader()).url(ApiConstant.fastLoginUrl);
        postFormBuilder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LOG.i("fastLoginUrl-onError:", e.getMessage());
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                LOG.i("fastLoginUrl", response);
                if (callback != null) {
                    InitInfo initInfo = GsonUtil.parseJsonToBean(response, InitInfo.class);
                    // The fast-login reply is parsed into InitInfo, the same bean type the init
                    // and QR-check calls return.
                    callback.onResponse(initInfo);
                }
            }
        });
    }


    //通过 EventId 获取 QRcode
    @Deprecated
    public static void getQRByEventId(String eventId, final ApiCallback<SyncInfo> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("eventId", eventId);

        // Looks up QR data by event id with a GET; the reply is parsed into SyncInfo.
        GetBuilder getBuilder = OkHttpUtils.get().headers(getHeader()).url(ApiConstant.QR_QUERY_BY_EVENTID);
        getBuilder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LOG.i("getQRByEventId-onError:", e.getMessage());
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                LOG.i("fastLoginUrl", response);
                if (callback != null) {
                    SyncInfo syncInfo = GsonUtil.parseJsonToBean(response, SyncInfo.class);
                    callback.onResponse(syncInfo);
                }
            }
        });
    }

    /**
     * Chooses the device identifier by preference. USE_MAC_DEVICEID defaults to true, so until
     * loadInitInfo stores false, the MD5 of the Wi-Fi MAC is returned; once it is false, the
     * device UUID is returned unhashed.
     */
    public static String getDeviceID(Context context) {
        if (PreferenceUitl.getInstance(context).getBoolean("USE_MAC_DEVICEID", true)) {
            return Encrypt.encryptToMD5(Utils.getLocalMacAddressFromWifiInfo(context));
        } else {
            return Utils.getDeviceUUID(context);
        }
    }

    /**
     * Returns the ApiContext headers for the launcher's current activity, or a new empty map when
     * no activity is set. Requests made before an activity exists therefore go out without those
     * headers rather than failing.
     */
    private static Map<String, String> getHeader() {
        Activity activity = Launcher.activity;
        if (activity != null) {
            ApiContext apiContext = ApiContext.getInstance(activity);
            return apiContext.getHeaders();
        } else {
            return new HashMap<>();
        }
    }

/////////////////////////////////////////////////////////同步手机接口////////////////////////////////////////////////////////////

    //获取自定义按键配置
    public static void customList(String appId, final ApiCallback<CustomListInfo> callback) {
        // callback must be non-null, because both the error path and the response path call it
        // directly.
        OkHttpUtils.get().headers(getHeader()).url(ApiConstant.CUSTOM_LIST)
                .addParams("appId", appId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callback.onError(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The key configuration reply is parsed into CustomListInfo before it is
                        // delivered.
                        CustomListInfo customInfo = GsonUtil.parseJsonToBean(response, CustomListInfo.class);
                        callback.onResponse(customInfo);
                    }
                });
    }

    /**
     * 通过code换取网页授权access_token
     *
     * @param appid
     * @param secret
     * @param code
     * @param callback
     */
    public static void wxAccessToken(String appid, String secret, String code, final ApiCallback<WxLoginInfo> callback) {
        // Exchanges an authorization code for an access token at the WeChat OAuth endpoint, using
        // the standard authorization_code grant type. The reply is parsed into WxLoginInfo; no SDK
        // headers are attached.
        OkHttpUtils.get().url("https://api.weixin.qq.com/sns/oauth2/access_token")
                .addParams("appid", appid)
                .addParams("secret", secret)
                .addParams("code", code)
                .addParams("grant_type", "authorization_code")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callback.onError(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        WxLoginInfo wxLoginInfo = GsonUtil.parseJsonToBean(response, WxLoginInfo.class);
                        callback.onResponse(wxLoginInfo);
                    }
                });
    }

    /**
     * 微信用户信息
     *
     * @param accessToken
     * @param openId
     * @param callback
     */
    public static void wxUserMsg(String accessToken, String openId, final ApiCallback callback) {
        // Fetches the user's profile with the access token and open id, and forwards the raw text;
        // callback must be non-null.
        OkHttpUtils.get().url("https://api.weixin.qq.com/sns/userinfo?access_token")
                .addParams("access_token", accessToken)
                .addParams("openid", openId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callback.onError(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        callback.onResponse(response);
                    }
                });
    }


    /**
     * 获取同步QRCode
     *
     * @param callback
     */
    @Deprecated
    public static void getSyncQRCode(String info, final ApiCallback callback) {

        // The user name falls back to an empty string when there is no UserLogin or no InitInfo.
        // Launcher.getInstance() itself must be non-null, since getUserLogin is called on it
        // directly.
        String userName = "";
        Launcher launcher = Launcher.getInstance();
        UserLogin userLogin = launcher.getUserLogin();
        if (userLogin != null) {
            InitInfo initInfo = userLogin.getInitInfo();
            if (initInfo != null) {
                userName = initInfo.getUserName();
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put("appId", String.valueOf(Launcher.mAppId));
        params.put("channel", Launcher.mChannel);
        params.put("uname", userName);
        params.put("appName", Launcher.mAppName);
        // uuid carries getUUIDInt, which is an empty string when no InitInfo is cached.
        params.put("uuid", getUUIDInt());
        params.put("info", info);

        LOG.i("getSyncQrCode", params.toString());
        // getHeader is called twice, once for the log line and once for the request; each call
        // reads the current ApiContext headers.
        LOG.i("getSyncQrCode.headers", getHeader().toString());
        PostFormBuilder postFormBuilder = OkHttpUtils.post().headers(getHeader()).url(ApiConstant.INFO_QRCODE);
        postFormBuilder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(e);
            }

            @Override
            public void onResponse(String response, int id) {
                callback.onResponse(response);
            }
        });
    }

    /**
     * Returns the cached InitInfo's uuidInt as a decimal string, or "" when the launcher or its
     * InitInfo is missing, so callers never receive null.
     */
    public static String getUUIDInt() {
        Launcher launcher = Launcher.getInstance();
        if (launcher == null) return "";
        InitInfo initInfo = launcher.getInitInfo();
        if (initInfo == null) return "";
        return "" + initInfo.getUuidInt();
    }

    /**
     * 获取同步结果同步手机返回信息
     *
     * @param eventId
     * @param callback
     */
    @Deprecated
    public static void querySyncResult(String eventId, final ApiCallback callback) {
        // Polls the sync result for an event id and forwards the raw text; callback must be
        // non-null.
        OkHttpUtils.get().url(ApiConstant.QUERY_SYNC_RESULT)
                .addParams("eventId", eventId)
                .headers(getHeader())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callback.onError(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        callback.onResponse(response);
                    }
                });
    }


    /**
     * 同步手机用户信息上传
     *
     * @param eventId
     * @param callback
     */
    @Deprecated
    public static void syncUpload(String eventId, final ApiCallback<String> callback) {
        // The visitor user name falls back to an empty string when no UserLogin exists, while
        // Launcher.getInstance() must be non-null.
        String userName = "";
        Launcher launcher = Launcher.getInstance();
        UserLogin userLogin = launcher.getUserLogin();
        if (userLogin != null) {
            userName = userLogin.getInitUserName();
        }
        LOG.i("syncUpload", userName + ",eventId:" + eventId);
        OkHttpUtils.get().url(ApiConstant.SYNC_UPLOAD)
                .addParams("eventId", eventId)
                .addParams("visitorUserName", userName)
                .headers(getHeader())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callback.onError(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        callback.onResponse(response);
                    }
                });
    }
/////////////////////////////////////////////////////////同步手机接口////////////////////////////////////////////////////////////

    /**
     * 送礼包
     *
     * @param userName
     * @param callback
     */
    public static void giftBag(String userName, String gameId, final ApiCallback<String> callback) {
        // Sends the user name, a fixed syhdAppId and the game id with the ApiContext headers, and
        // forwards the raw reply.
        OkHttpUtils.get().url(ApiConstant.GIFT_BAG)
                .addParams("userName", userName)
                .addParams("syhdAppId", "500")
                .addParams("gameId", gameId)
                .headers(getHeader())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callback.onError(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        callback.onResponse(response);
                    }
                });
    }

    /**
     * 封禁用户提交申诉
     *
     * @param userName
     * @param content
     * @param callback
     */
    public static void freezeFeedback(String userName, String content, final ApiCallback<String> callback) {
        // The content is URL-encoded here before it is added as a parameter. If encoding threw,
        // the empty string would be sent instead, but the Java platform always supports UTF-8, so
        // that branch does not occur.
        String contentEncode = "";
        try {
            contentEncode = URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        OkHttpUtils.get().url(ApiConstant.FREEZE_FEEDBACK)
                .addParams("userName", userName)
                .addParams("content", contentEncode)
                .headers(getHeader())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callback.onError(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        callback.onResponse(response);
                    }
                });
    }

    /**
     * 实名认证
     *
     * @param name
     * @param idCard
     */
    public static void getUserIdCard(String name, String idCard, final ApiCallback<String> callback) {
        // Plain certification request: it delegates with isRefresh false, so the refresh flags
        // below are never sent from this overload.
        getUserIdCard(false, name, idCard, callback);
    }

    /**
     * 实名认证
     *
     * @param isRefresh
     * @param name
     * @param idCard
     */
    public static void getUserIdCard(boolean isRefresh, String name, String idCard, final ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        // Name and ID number are each RSA-encrypted with this embedded public key through RSACoder
        // before they leave the device. The same key text is repeated in realNameUpdate, so the
        // two methods must be kept in step.
        String pubKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC+2QgIIaEwf1cCwBviWH86ZIHKbc7cV9+FFnjfG09bflRI0bsVy0HbRTo6q/OEZ13b6Q6YSiidUkRigSrmxCM3w6QI/OQ6V31Sl5nvqbmp8ucqcQZNW6JSgZuh6xjOBwfJdWvAlpaw8lWWRYHVlfCz4PTRhmdDLoa64WPxB/mY8QIDAQAB";
        String encryName = RSACoder.encryptByPublicKey(name, pubKey);
        String encryIdCard = RSACoder.encryptByPublicKey(idCard, pubKey);

        params.put("name", encryName);
        params.put("idcard", encryIdCard);
        params.put("channel", Launcher.mChannel);
        // The refresh flags isTrue and isRefresh are added only when ChannelUtils reports
        // authentication closed for the channel and the caller asked for a refresh. In every other
        // case the request matches the plain overload.
        if (ChannelUtils.isCloseAuthentication()) {
            if (isRefresh) {
                params.put("isTrue", "2");
                params.put("isRefresh", "1");
            }
        }

        //实名用户查询使用xy账号
        String xyAccount = InitInfo.getXyCloudUsername(Launcher.activity);
        // Certification is looked up by the cloud account name read through the launcher's
        // activity, sent as it is stored.
        params.put("xyAccount", xyAccount);
        params.put("appId", String.valueOf(Launcher.mAppId));
        // rnVer comes from ApiContext.getPluginAppId for the launcher's context and app id; the
        // certification, gift, payment-check and user-info calls attach it the same way.
        params.put("rnVer", ApiContext.getPluginAppId(Launcher.getInstance().getContext(), Launcher.mAppId));
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(ApiConstant.CERTIFICATION_REAL_NAME);
        // Headers come from getHeader rather than the signed set, and the reply text is forwarded
        // unparsed.
        postFormBuilder.params(params).headers(getHeader()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(e);
            }

            @Override
            public void onResponse(String response, int id) {
                callback.onResponse(response);
            }
        });
    }

    /**
     * Sends the same encrypted name and ID payload as getUserIdCard, without the refresh flags, to
     * the update endpoint.
     */
    public static void realNameUpdate(String name, String idCard, final ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        String pubKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC+2QgIIaEwf1cCwBviWH86ZIHKbc7cV9+FFnjfG09bflRI0bsVy0HbRTo6q/OEZ13b6Q6YSiidUkRigSrmxCM3w6QI/OQ6V31Sl5nvqbmp8ucqcQZNW6JSgZuh6xjOBwfJdWvAlpaw8lWWRYHVlfCz4PTRhmdDLoa64WPxB/mY8QIDAQAB";
        String encryName = RSACoder.encryptByPublicKey(name, pubKey);
        String encryIdCard = RSACoder.encryptByPublicKey(idCard, pubKey);
        params.put("name", encryName);
        params.put("idcard", encryIdCard);
        params.put("channel", Launcher.mChannel);

        //实名用户查询使用xy账号
        String xyAccount = InitInfo.getXyCloudUsername(Launcher.activity);
        params.put("xyAccount", xyAccount);
        params.put("appId", String.valueOf(Launcher.mAppId));
        params.put("rnVer", ApiContext.getPluginAppId(Launcher.getInstance().getContext(), Launcher.mAppId));
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(ApiConstant.CERTIFICATION_REAL_NAME_UPDATE);
        postFormBuilder.params(params).headers(getHeader()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(e);
            }

            @Override
            public void onResponse(String response, int id) {
                callback.onResponse(response);
            }
        });
    }

    /**
     * 检测申诉状态
     *
     * @param userName
     * @param callback
     */
    @Deprecated
    public static void checkUserIDSubmit(String userName, final ApiCallback<String> callback) {
        // Status check by user name; the raw reply is forwarded and callback must be non-null.
        OkHttpUtils.get().url(ApiConstant.CHECK_USER_ID_SUBMIT)
                .addParams("userName", userName)
                .headers(getHeader())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callback.onError(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        callback.onResponse(response);
                    }
                });
    }

    public static void ucGetUserInfo(Context context, final JsonCallback<UCUserInfo> callback) {
        // The token is sent even if it is empty; among the user-center calls, only
        // ucUpdateUserInfo checks it first.
        String userTk = InitInfo.getUserTk(context);
        Map<String, String> params = new HashMap<>();
        params.put("userTk", userTk);
        params.put("rnVer", ApiContext.getPluginAppId(Launcher.getInstance().getContext(), Launcher.mAppId));
        get(params, ApiConstant.UC_GET_USER_INFO, callback);
    }

    public static void ucUpdateUserInfo(Context context, String nickName, String headPortrait, final JsonCallback<String> callback) {
        String userTk = InitInfo.getUserTk(context);
        // With no stored token the update is skipped entirely and callback is never called.
        if (userTk == null || userTk.isEmpty()) return;
        Map<String, String> params = new HashMap<>();
        params.put("userTk", userTk);
        params.put("nickName", nickName);
        params.put("headPortrait", headPortrait);
        PostFormBuilder post = OkHttpUtils.post().url(ApiConstant.UC_UPDATE_USER_INFO);
        Map<String, String> headers = getUserCenterHeaders(params);
        post.headers(headers);
        post.params(params).build().execute(callback);
    }

    public static void ucGetIconList(Context context, final JsonCallback<List<UCIcon>> callback) {
        String userTk = InitInfo.getUserTk(context);
        Map<String, String> params = new HashMap<>();
        params.put("userTk", userTk);
        // imgType is fixed, so only head-portrait icons are requested.
        params.put("imgType", "HEAH_PORTRAIT");
        GetBuilder builder = OkHttpUtils.get().url(ApiConstant.UC_ICON_LIST);
        Map<String, String> headers = getUserCenterHeaders(params);
        builder.headers(headers);
        builder.params(params).build().execute(callback);
    }

    public static void getIntegralRuleList(Context context, final JsonCallback<ExchangeBean> callback) {
        String userTk = InitInfo.getUserTk(context);
        Map<String, String> params = new HashMap<>();
        // The points endpoints take the stored user token under the key token, while the
        // user-center endpoints above use userTk.
        params.put("token", userTk);
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.INTEGRAL_RULE_LIST);
        Map<String, String> headers = getUserCenterHeaders(params);
        builder.headers(headers);
        builder.params(params).build().execute(callback);
    }

    public static void integralExchangeYcoin(Context context, String integralId, final JsonCallback<ExchangeResult> callback) {
        String userTk = InitInfo.getUserTk(context);
        Map<String, String> params = new HashMap<>();
        params.put("token", userTk);
        // The selected exchange rule id is sent alongside the token; the signature covers both.
        params.put("integralId", integralId);
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.INTEGRAL_EXCHANGE_YCOIN);
        Map<String, String> headers = getUserCenterHeaders(params);
        builder.headers(headers);
        builder.params(params).build().execute(callback);
    }

    /**
     * 支付结果校验
     *
     * @param context
     * @param callback
     */
    public static void verificationPayment(Context context, final JsonCallback<String> callback) {
        String userTk = InitInfo.getUserTk(context);
        Map<String, String> params = new HashMap<>();
        // Only the token is sent; the server works out which payment to check.
        params.put("token", userTk);
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.QUERY_VERIFICATION_PAYMENT);
        Map<String, String> headers = getUserCenterHeaders(params);
        builder.headers(headers);
        builder.params(params).build().execute(callback);
    }

    /**
     * 钱包
     */
    public static void getWalletInfo(Context context, final JsonCallback<List<YRecharge>> callback) {
        String token = InitInfo.getUserTk(context);
        Map<String, String> params = new HashMap<>();
        params.put("userTk", token);
        // tradeType R together with product type Y_COIN_RECHARGE limits the wallet query to that
        // recharge product.
        params.put("tradeType", "R");
        params.put("productType", "Y_COIN_RECHARGE");
        GetBuilder builder = OkHttpUtils.get().url(ApiConstant.GET_WALLET_INFO);
        Map<String, String> headers = getUserCenterHeaders(params);
        builder.headers(headers);
        builder.params(params).build().execute(callback);
    }

    /**
     * 用户消费记录查询
     */
    public static void getUserConsume(Context context, int startPage, int pageSize, final JsonCallback<List<WalletDetail>> callback) {
        String token = InitInfo.getUserTk(context);
        Map<String, String> params = new HashMap<>();
        params.put("userTk", token);
        params.put("startPage", String.valueOf(startPage));
        // The page size goes out under the key pageSet, not pageSize.
        params.put("pageSet", String.valueOf(pageSize));
        GetBuilder builder = OkHttpUtils.get().url(ApiConstant.GET_USER_CONSUME);
        Map<String, String> headers = getUserCenterHeaders(params);
        builder.headers(headers);
        builder.params(params).build().execute(callback);
    }

    public static void order(Context context, String commodCode, String
            num, final JsonCallback<OrderInfo> callback) {
        // Short form of order: it pays in R_COIN with trade type R.
        reqOrderParams(context, commodCode, num, "R_COIN", "R", callback);
    }

    public static void order(Context context, String commodCode, String num, String payCurrency, String
            tradeType, final JsonCallback<OrderInfo> callback) {
        reqOrderParams(context, commodCode, num, payCurrency, tradeType, callback);
    }

    /**
     * price is always sent empty. num is already a String, so String.valueOf only matters for
     * null, which it turns into the text "null".
     */
    private static void reqOrderParams(Context context, String commodCode, String num, String payCurrency, String tradeType, final JsonCallback<OrderInfo> callback) {
        String token = InitInfo.getUserTk(context);
        Map<String, String> params = new HashMap<>();
        params.put("userTk", token);
        params.put("commodCode", commodCode);
        params.put("payCurrency", payCurrency);
        params.put("price", "");
        params.put("num", String.valueOf(num));
        params.put("tradeType", tradeType);
        GetBuilder builder = OkHttpUtils.get().url(ApiConstant.ORDER);
        Map<String, String> headers = getUserCenterHeaders(params);
        builder.headers(headers);
        builder.params(params).build().execute(callback);
    }

    /**
     * 订单查询
     */
    public static void orderCallback(Context context, String orderNo, final JsonCallback<CheckOrderStatus> callback) {
        String token = InitInfo.getUserTk(context);
        Map<String, String> params = new HashMap<>();
        params.put("userTk", token);
        params.put("orderNo", orderNo);
        // Checks one order by number with the stored token, signed like the other user-center
        // calls.
        GetBuilder builder = OkHttpUtils.get().url(ApiConstant.ORDER_CALLBACK);
        Map<String, String> headers = getUserCenterHeaders(params);
        builder.headers(headers);
        builder.params(params).build().execute(callback);
    }

    /**
     * 订单查询(云服务器)
     */
    public static void orderNotifyJson(Context context, String orderNo, String thirdOrderNo, final JsonCallback<OrderNotify> callback) {
        String token = InitInfo.getUserTk(context);
        Map<String, String> params = new HashMap<>();
        params.put("userTk", token);
        params.put("orderNo", orderNo);
        // thirdOrderNo is sent under the key exterOrderNo.
        params.put("exterOrderNo", thirdOrderNo);
        GetBuilder builder = OkHttpUtils.get().url(ApiConstant.ORDER_NOTIFY_JSON);
        Map<String, String> headers = getUserCenterHeaders(params);
        builder.headers(headers);
        builder.params(params).build().execute(callback);
    }

    public static void getQuestionList(Context context, final JsonCallback<List<UCQuestion>> callback) {
        InitInfo.getUserTk(context);
        Map<String, String> params = new HashMap<>();
        // The question category depends on SubjectManager.isYouHao: PROBLEM_JIAOWAN when it is
        // true, PROBLEM otherwise.
        if (SubjectManager.getInstance().isYouHao()) {
            params.put("infoType", "PROBLEM_JIAOWAN");
        } else {
            params.put("infoType", "PROBLEM");
        }

        GetBuilder builder = OkHttpUtils.get().url(ApiConstant.GET_QUESTION_LIST);
        Map<String, String> headers = getUserCenterHeaders(params);
        builder.headers(headers);
        builder.params(params).build().execute(callback);
    }


    /**
     * 获取红点是否出现
     */
    public static void getRedPoint(Context context, final JsonCallback<List<UCRedPoint>> callback) {
        // No parameters are sent, so the signature is computed over an empty map, and only the
        // headers distinguish the caller.
        Map<String, String> params = new HashMap<>();
        GetBuilder builder = OkHttpUtils.get().url(ApiConstant.GET_RED_POINT);
        Map<String, String> headers = getUserCenterHeaders(params);
        builder.headers(headers);
        builder.build().execute(callback);
    }


    public static void getCouponBeanList(Context context, String channelName, String gameCode, int
            startPage, int pageSize, final JsonCallback<List<CouponBean>> callback) {
        String token = InitInfo.getUserTk(context);
        Map<String, String> params = new HashMap<>();
        params.put("userTk", token);
        params.put("startPage", "");
        params.put("pageSet", "");
        // channelName and gameCode travel as headers, not as parameters. The signed headers are
        // merged after them, so a signed header with the same name would replace them.
        Map<String, String> headMap = new HashMap<>();
        headMap.put("channelName", channelName);
        headMap.put("gameCode", gameCode);
        Map<String, String> userCenterHeaders = getUserCenterHeaders(params);
        headMap.putAll(userCenterHeaders);
        GetBuilder builder = OkHttpUtils.get().url(ApiConstant.GET_COUPON_LIST);
        builder.headers(headMap);
        builder.params(params).build().execute(callback);
    }

    /**
     * orderType is sent as a decimal string along with empty paging values and the stored token.
     */
    public static void getMineCouponLists(Context context, int startPage, int pageSize, int orderType, final JsonCallback<List<MineCoupon>> callback) {
        String token = InitInfo.getUserTk(context);
        Map<String, String> params = new HashMap<>();
        params.put("userTk", token);
        params.put("startPage", "");
        params.put("pageSet", "");
        params.put("orderType", String.valueOf(orderType));
        GetBuilder builder = OkHttpUtils.get().url(ApiConstant.GET_MINE_COUPON);
        Map<String, String> headers = getUserCenterHeaders(params);
        builder.headers(headers);
        builder.params(params).build().execute(callback);
    }

    /**
     * 查询  是否可以玩游戏 并查询可玩游戏时长
     *
     * @param uuid
     * @param appId
     * @param callback
     */
    public static void getAvailableTime(String uuid, String appId, String type, String channel, String userName, String xyAccount, final JsonCallback<AvailableTime> callback) {
        // sessionId is taken from Utils.getSessionId, not from an argument, and queryType carries
        // type. The full map is logged before sending.
        Map<String, String> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("appId", appId);
        params.put("channel", channel);
        params.put("userName", userName);
        params.put("sessionId", Utils.getSessionId());
        params.put("xyAccount", xyAccount);
        params.put("queryType", type);
        LOG.CC("sdk  获取获取时长参数 params : " + params);
        GetBuilder builder = OkHttpUtils.get().url(ApiConstant.GET_AVAILABLE_TIME);
        builder.params(params).headers(getHeader()).build().execute(callback);
    }

    /**
     * 发起充值 重置额度
     *
     * @param value
     * @param callback
     */
    public static void resetDurationLimit(int value, final JsonCallback<DurationLimit> callback) {
        Map<String, String> params = new HashMap<>();
        // The account comes from the launcher activity's stored cloud name. The recharge amount is
        // sent as a plain decimal string, so 30 becomes "30".
        params.put("xyAccount", InitInfo.getXyCloudUsername(Launcher.activity));
        params.put("rechargeAmount", String.valueOf(value));
        LOG.i("Api", "resetDurationLimit params : " + params);
        GetBuilder builder = OkHttpUtils.get().url(ApiConstant.RESET_DURATION_LIMIT);
        builder.params(params).headers(getHeader()).build().execute(callback);
    }


    /**
     * 获取系统通知列表
     *
     * @param callback
     */
    public static void getNoticeMessageList(String appId, String xyAccount, String pageNumber, String pageSize, final JsonCallback<NoticeMessageResult> callback) {
        // Paging values are passed through as the caller's strings, and headers come from
        // getHeader.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("xyAccount", xyAccount);
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);
        LOG.CC("sdk  获取系统通知消息列表 params : " + params);
        GetBuilder builder = OkHttpUtils.get().url(ApiConstant.NOTICE_MESSAGE_LIST);
        builder.params(params).headers(getHeader()).build().execute(callback);
    }

    /**
     * 检查是否有未读的系统通知
     *
     * @param callback
     */
    public static void checkNoticeMessageListStatus(String appId, String xyAccount, final JsonCallback<NoticeMessageResult> callback) {
        // Unread check for one app and account with the ApiContext headers only.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("xyAccount", xyAccount);
        LOG.CC("sdk  获取获取时长参数 params : " + params);
        GetBuilder builder = OkHttpUtils.get().url(ApiConstant.NOTICE_MESSAGE_HAVE_UNREAD);
        builder.params(params).headers(getHeader()).build().execute(callback);
    }

    /**
     * 攻略列表
     *
     * @param gameId
     * @param callback
     */
    public static void getStrategyList(String gameId, String xyAccount, String pageNumber, String pageSize, final JsonCallback<List<StrategyBean>> callback) {
        // The game id argument is sent under the key appId.
        Map<String, String> params = new HashMap<>();
        params.put("appId", gameId);
        params.put("xyAccount", xyAccount);
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);
        LOG.CC("sdk  获取攻略列表 params : " + params);
        GetBuilder builder = OkHttpUtils.get().url(ApiConstant.GAME_STRATEGY_LIST);
        builder.params(params).headers(getHeader()).build().execute(callback);
    }

    /**
     * 攻略详情
     *
     * @param gameId
     * @param id
     * @param callback
     */
    public static void getStrategyDetail(String gameId, String id, final JsonCallback<StrategyBean> callback) {
        // Needs a current login account from YTSRuntime; without one it returns without calling
        // callback. The account name is read from that login, not from an argument.
        LoginResult loginResult = YTSRuntime.getInstance().getCurrentLoginAccount();
        if (loginResult == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("appId", gameId);
        params.put("xyAccount", loginResult.getXyAccount());
        params.put("id", id);
        LOG.CC("sdk  获取攻略详情 params : " + params);
        GetBuilder builder = OkHttpUtils.get().url(ApiConstant.GAME_STRATEGY_DETAIL);
        builder.params(params).headers(getHeader()).build().execute(callback);
    }

    /**
     * 点赞或取消
     *
     * @param gameId
     * @param id
     * @param callback
     */
    public static void praiseOrCancel(String gameId, String id, final JsonCallback<String> callback) {
        // Same login gate as getStrategyDetail; the like toggle is a form POST, and the server
        // decides whether it adds or removes.
        LoginResult loginResult = YTSRuntime.getInstance().getCurrentLoginAccount();
        if (loginResult == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("appId", gameId);
        params.put("xyAccount", loginResult.getXyAccount());
        params.put("id", id);
        LOG.CC("sdk  点赞或取消 params : " + params);
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.GIVE_PRAISE);
        builder.params(params).headers(getHeader()).build().execute(callback);
    }

    /**
     * 获取心跳上报参数
     *
     * @param uuid
     * @param appId
     * @param channel
     * @param userName
     * @param xyAccount
     * @param callback
     */
    public static void getHeartBeat(String uuid, String appId, String channel, String userName, String xyAccount, String thirdId, final JsonCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("appId", appId);
        params.put("channel", channel);
        // Empty or null user names are normalized to "", so the key is always present with a
        // string value; xyAccount is handled the same way below.
        userName = TextUtils.isEmpty(userName) ? "" : userName;
        params.put("userName", userName);
        params.put("sessionId", Utils.getSessionId());
        xyAccount = TextUtils.isEmpty(xyAccount) ? "" : xyAccount;
        params.put("xyAccount", xyAccount);
        // resolutionLevel is the launcher's current resolution index as a decimal string.
        params.put("resolutionLevel", String.valueOf(Launcher.resolutionIndex));
        // thirdId is sent only when it is non-empty, so an empty id leaves the key out instead of
        // sending "".
        if (!StringUtil.isEmpty(thirdId))
            params.put("thirdId", thirdId);
        // isPlayGame is "1" while MainPresenter reports a playing stream and "0" otherwise.
        params.put("isPlayGame", String.valueOf(MainPresenter.getInstance().isStreamPlaying() ? 1 : 0));
        params.put("sdkVerInt", String.valueOf(Launcher.getVersionInt()));
        // fromAppId is the app id GameCenterManager currently holds, which can differ from the
        // launcher's own app id.
        params.put("fromAppId", String.valueOf(GameCenterManager.getInstance().getCurrentAppid()));
        LOG.CC("cfg sdk  获取心跳上报参数 params : " + params);
        GetBuilder builder = OkHttpUtils.get().url(ApiConstant.GET_HEARTBEAT_APPEAR);
        builder.params(params).headers(getHeader()).build().execute(callback);
    }

    /**
     * 获取礼包参数
     *
     * @param appid
     * @param channel
     * @param callback
     */
    public static void getGiftState(Context context, String appid, String channel, final JsonCallback<List<TaskGift>> callback) {
        Map<String, String> params = new HashMap<>();
        // The stored token goes out under userTk, and the app id under the lower-case key appid.
        params.put("userTk", InitInfo.getUserTk(context));
        params.put("appid", appid);
        params.put("channel", channel);
        params.put("rnVer", ApiContext.getPluginAppId(Launcher.getInstance().getContext(), Launcher.mAppId));
        LOG.i("sdk", "getGiftState:  获取礼包状态参数 ： " + params);
        post(params, ApiConstant.GET_GIFT_STATE, callback);
    }

    /**
     * 获取QQ群上报参数
     *
     * @param appid
     * @param channel
     * @param callback
     */
    public static void getGiftQQGroup(Context context, String appid, String channel, final JsonCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userTk", InitInfo.getUserTk(context));
        params.put("appid", appid);
        params.put("channel", channel);
        LOG.i("sdk", "getGiftQQGroup:  QQ群上报参数 :" + params);
        // This request goes out with no headers at all.
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.GIFT_QQ_GROUP_APPEAR);
        builder.params(params).build().execute(callback);
    }

    /**
     * 礼包领取状态
     *
     * @param appid
     * @param channel
     * @param taskType
     * @param rewardsType
     * @param callback
     */
    public static void getGiftAward(Context context, String appid, String channel, String taskType, String rewardsType, final ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userTk", InitInfo.getUserTk(context));
        params.put("appid", appid);
        params.put("channel", channel);
        params.put("taskType", taskType);
        params.put("rewardsType", rewardsType);
        LOG.i("sdk", "getGiftAward: 礼包领取状态接口参数 ：" + params);
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.GET_GIFT_AWARD);
        // callback must be non-null, since both paths call it directly; the raw reply is
        // forwarded.
        builder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(e);
            }

            @Override
            public void onResponse(String response, int id) {
                callback.onResponse(response);
            }
        });
    }

    /**
     * 查询代金券 上报是否出现代金券图标
     *
     * @param context
     * @param gameCode
     * @param channelName
     * @param callback
     */
    public static void getAvailableCoupon(Context context, String gameCode, String channelName, final ApiCallback<String> callback) {
        String token = InitInfo.getUserTk(context);
        Map<String, String> params = new HashMap<>();
        params.put("userTk", token);
        params.put("gameCode", gameCode);
        params.put("channelName", channelName);
        LOG.CC("CFG  获取代金券状态params : " + params);
        // The coupon availability reply is forwarded as raw text, with only the ApiContext headers
        // attached.
        GetBuilder builder = OkHttpUtils.get().url(ApiConstant.GET_AVAILABLE_COUPON);
        builder.params(params).headers(getHeader()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(e);
            }

            @Override
            public void onResponse(String response, int id) {
                callback.onResponse(response);
            }
        });
    }

    /**
     * 获取折扣信息
     *
     * @param context
     * @param callback
     */
    public static void getDiscountInfo(Context context, String channelName, String gameCode, String commodCode, String price, String num, String page, String size, final int goodsType, final JsonCallback<DiscountInfos> callback) {
        String token = InitInfo.getUserTk(context);
        Map<String, String> params = new HashMap<>();
        params.put("userTk", token);
        params.put("commodityCode", commodCode);
        params.put("price", price);
        params.put("num", num);
        params.put("page", page);
        params.put("size", size);
        params.put("goodsType", String.valueOf(goodsType));
        params.put("channelName", channelName);
        params.put("gameCode", gameCode);
        // deviceType is "1" on a phone and "2" otherwise, according to
        // DensityUtil.isPhone(context).
        params.put("deviceType", DensityUtil.isPhone(context) ? "1" : "2");
        // supportDouble is sent only when CloudUtil reports double-price support; otherwise the
        // key is absent rather than "0".
        if (CloudUtil.isSupprotDoublePrice()) {
            params.put("supportDouble", "1");
        }

        // As in getCouponBeanList, channelName and gameCode are headers, and the signed headers
        // are merged in after them.
        Map<String, String> headMap = new HashMap<>();
        headMap.put("channelName", channelName);
        headMap.put("gameCode", gameCode);
        Map<String, String> userCenterHeaders = getUserCenterHeaders(params);
        headMap.putAll(userCenterHeaders);
        GetBuilder builder = OkHttpUtils.get().url(ApiConstant.GET_DISCOUNT_INFO);
        builder.headers(headMap);
        builder.params(params).build().execute(callback);
    }

    /**
     * 领取代金券
     *
     * @param context
     * @param gameCode
     * @param channelName
     * @param code
     * @param callback
     */
    public static void fresPay(Context context, String channelName, String gameCode, String code, final JsonCallback<ReceiveStatus> callback) {
        String token = InitInfo.getUserTk(context);
        Map<String, String> params = new HashMap<>();
        params.put("userTk", token);
        // The coupon code goes out under couponCode; channel and game again travel as headers.
        params.put("couponCode", code);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("channelName", channelName);
        headMap.put("gameCode", gameCode);
        Map<String, String> userCenterHeaders = getUserCenterHeaders(params);
        headMap.putAll(userCenterHeaders);
        GetBuilder builder = OkHttpUtils.get().url(ApiConstant.GET_COUPON_RECEIVE);
        builder.headers(headMap);
        builder.params(params).build().execute(callback);
    }


    /**
     * No parameters are sent: the signature covers an empty map, and headMap only copies the
     * signed headers.
     */
    public static void getCouponMallTip(Context context, final JsonCallback<CouponMallTip> callback) {
        Map<String, String> params = new HashMap<>();
        Map<String, String> headMap = new HashMap<>();
        Map<String, String> userCenterHeaders = getUserCenterHeaders(params);
        headMap.putAll(userCenterHeaders);
        GetBuilder builder = OkHttpUtils.get().url(ApiConstant.GET_COUPONMALL_BROADCAST);
        builder.headers(headMap);
        builder.build().execute(callback);
    }

    /**
     * Builds the signed header set. appkey, a millisecond timestamp and a random nonce are
     * combined with params by XiaoyEncryptUtil.GetSign into the sign header. Because the signature
     * is taken over the map passed in, parameters added or changed after this call are not covered
     * by it.
     */
    public static Map<String, String> getUserCenterHeaders(Map<String, String> params) {
        String appkey = "YOUR_APP_KEY";
        String secret = "YOUR_APP_SECRET";
        // Each call makes its own timestamp and nonce, so headers are built per request rather
        // than shared.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String nonce = String.valueOf(Util.GetRandom());
        Map<String, String> headers = new HashMap<>();
        headers.put("appkey", appkey);
        headers.put("timestamp", timestamp);
        headers.put("nonce", nonce);

        // The ApiContext headers are added after the three fixed ones, so any key from getHeader
        // with the same name replaces them. sign is put last, so none of them can overwrite it.
        Map<String, String> paramsHeader = getHeader();
        headers.putAll(paramsHeader);

        String sign = null;
        try {
            sign = XiaoyEncryptUtil.GetSign(params, appkey, secret, timestamp, nonce);
            headers.put("sign", sign);
        } catch (IllegalAccessException e) {
            // If GetSign throws IllegalAccessException, the stack trace is printed and the headers
            // are returned without a sign entry.
            e.printStackTrace();
        }
        return headers;
    }

    /**
     * 获取 IM 用户签名
     *
     * @param callback
     */
    public static void getUserSig(final JsonCallback<UserSig> callback) {
        // Needs a current login; the signature request carries the app id, account and a fixed
        // expire value.
        LoginResult loginResult = YTSRuntime.getInstance().getCurrentLoginAccount();
        if (loginResult == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("appId", String.valueOf(Launcher.mAppId));
        params.put("xyAccount", loginResult.getXyAccount());
        params.put("expire", "86400");
        get(params, ApiConstant.GET_USER_SIG, callback);
    }

    /**
     * 获取im配置参数
     */
    public static void getIMParam(final JsonCallback<UserSig> callback) {
        YTSRuntime ytsRuntime = YTSRuntime.getInstance();
        LoginResult loginResult = ytsRuntime.getCurrentLoginAccount();
        if (loginResult == null) return;
        // Requires a login account but sends no parameters; the account only gates whether the
        // call happens.
        Map<String, String> params = new HashMap<>();
        get(params, ApiConstant.GET_IM_PARAM, callback);
    }

    /**
     * 获取join group 数据
     *
     * @param callback
     */
    public static void getJoinGroup(String groupId, final JsonCallback<String> callback) {
        LoginResult loginResult = YTSRuntime.getInstance().getCurrentLoginAccount();
        // Needs a current login; the group id is sent along with the app id, the account and the
        // launcher channel.
        if (loginResult == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("appId", String.valueOf(Launcher.mAppId));
        params.put("xyAccount", loginResult.getXyAccount());
        params.put("channel", Launcher.mChannel);
        params.put("groupId", groupId);
        get(params, ApiConstant.GET_JOIN_GROUP, callback);
    }

    /**
     * With a null account the post carries no form fields at all, so no xyAccount entry with a
     * null value is sent; otherwise xyAccount is sent. In both branches the headers are signed
     * over the empty map, not over params.
     */
    public static void getVisitorLogin(String xyAccount, final JsonCallback<LoginResult> callback) {
        Map<String, String> map = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        params.put("xyAccount", xyAccount);
        LOG.d(TAG, "getVisitorLogin: " + params);
        if (xyAccount == null) {
            PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.GET_VISITOR_LOGIN);
            Map<String, String> headers = getUserCenterHeaders(map);
            builder.headers(headers);
            builder.build().execute(callback);
        } else {
            PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.GET_VISITOR_LOGIN);
            Map<String, String> headers = getUserCenterHeaders(map);
            builder.headers(headers);
            builder.params(params).build().execute(callback);
        }
    }

    /**
     * 查询游客绑定状态
     *
     * @param xyAccount
     * @param callback
     */
    public static void getVisitorStatus(String xyAccount, final JsonCallback<AccountBindBean> callback) {
        Map<String, String> map = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        params.put("xyAccount", xyAccount);
        LOG.d(TAG, "getVisitorLogin: " + params);
        // A null account sends nothing and never calls callback.
        if (xyAccount != null) {
            PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.GET_VISITOR_CHECKING_STATUS);
            Map<String, String> headers = getUserCenterHeaders(map);
            builder.headers(headers);
            builder.params(params).build().execute(callback);
        }
    }

    /**
     * 游客点击绑定
     *
     * @param callback
     */
    public static void getVisitorBind(Map<String, String> params, final JsonCallback<AccountBindBean> callback) {
        // Form fields come from the caller's params, while the headers are signed over an empty
        // map.
        Map<String, String> map = new HashMap<>();
        PostFormBuilder builder = OkHttpUtils.post().params(params).url(ApiConstant.GET_VISITOR_ACCOUNT_BIND);
        Map<String, String> headers = getUserCenterHeaders(map);
        builder.headers(headers);
        builder.build().execute(callback);
    }

    /**
     * 游客绑定的用户名校验
     *
     * @param name
     * @param callback
     */
    public static void getVisitorUserNameVerification(String name, final JsonCallback<AccountBindBean> callback) {
        Map<String, String> params = new HashMap<>();
        Map<String, String> map = new HashMap<>();
        params.put("name", name);
        // The name is a form field while the signature covers an empty map, as in the other
        // visitor calls.
        PostFormBuilder builder = OkHttpUtils.post().params(params).url(ApiConstant.GET_USER_NAME_VERIFICATION);
        Map<String, String> headers = getUserCenterHeaders(map);
        builder.headers(headers);
        builder.build().execute(callback);
    }

    public static void getQQData(Map<String, String> params, final JsonCallback<LoginResult> callback) {
        Map<String, String> map = new HashMap<>();
        LOG.i("sdk", "getUnionId params : " + params);
        // The caller's params are logged and sent as form fields; headers are signed over an empty
        // map.
        PostFormBuilder builder = OkHttpUtils.post().params(params).url(ApiConstant.GET_QQ_DATA);
        Map<String, String> headers = getUserCenterHeaders(map);
        builder.headers(headers);
        builder.build().execute(callback);
    }

    /**
     * Requests the union id in JSON form for the given access token; unionid "1" and fmt "json"
     * are fixed, and no headers are attached. callback must be non-null.
     */
    public static void getUnionId(String token, final ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", token);
        params.put("unionid", "1");
        params.put("fmt", "json");
        LOG.i("sdk", "getUnionId params : " + params);
        OkHttpUtils.post().params(params).url(ApiConstant.GET_QQ_UIONID).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LOG.i("sdk", "onError: get unionid error =" + e.toString());
                callback.onError(e);
            }

            @Override
            public void onResponse(String response, int id) {
                LOG.i("sdk", "onResponse: get unionid data " + response);
                callback.onResponse(response);
            }
        });
    }

    public static void getQQBindData(Map<String, String> params, final JsonCallback<AccountBindBean> callback) {
        LOG.i("sdk", "getUnionId params : " + params);
        Map<String, String> map = new HashMap<>();
        // Binding data is sent as the caller's form fields, with headers signed over an empty map.
        PostFormBuilder builder = OkHttpUtils.post().params(params).url(ApiConstant.GET_QQ_BIND_DATA);
        Map<String, String> headers = getUserCenterHeaders(map);
        builder.headers(headers);
        builder.build().execute(callback);
    }

    public static void getWeiChatBind(String thirdToken, final JsonCallback<AccountBindBean> callback) {
        Map<String, String> params = new HashMap<>();
        // The token argument is sent under the key uuid.
        params.put("uuid", thirdToken);
        LOG.i("sdk", "get wei chat bind  params : " + params);
        Map<String, String> map = new HashMap<>();
        PostFormBuilder builder = OkHttpUtils.post().params(params).url(ApiConstant.GET_WEICHAT_BIND);
        Map<String, String> headers = getUserCenterHeaders(map);
        builder.headers(headers);
        builder.build().execute(callback);
    }

    public static void getWeiChatBindQr(Map<String, String> params, final JsonCallback<AccountBindBean> callback) {
        LOG.i("sdk", "get wei chat bind qr params : " + params);
        Map<String, String> map = new HashMap<>();
        PostFormBuilder builder = OkHttpUtils.post().params(params).url(ApiConstant.GET_WEICHAT_BIND_QR);
        Map<String, String> headers = getUserCenterHeaders(map);
        builder.headers(headers);
        builder.build().execute(callback);
    }

    /**
     * type must not be null, since equalsIgnoreCase is called on it. Only the binding type, in any
     * letter case, adds the xyAccount saved in preferences, and that value is null when nothing
     * was stored.
     */
    public static void getQQLoginQr(Context context, String type, final JsonCallback<AccountBindBean> callback) {
        String xyAccount = PreferenceUitl.getInstance(context).getString("xyAccount", null);
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        if (type.equalsIgnoreCase("binding"))
            params.put("xyAccount", xyAccount);
        LOG.i("sdk", "get qq login qr params : " + params);
        Map<String, String> map = new HashMap<>();
        PostFormBuilder builder = OkHttpUtils.post().params(params).url(ApiConstant.GET_QQ_LOGIN_QR);
        Map<String, String> headers = getUserCenterHeaders(map);
        builder.headers(headers);
        builder.build().execute(callback);
    }

    public static void getQQLogin(String sessionId, final JsonCallback<LoginResult> callback) {
        Map<String, String> params = new HashMap<>();
        // Exchanges a session id for a login result; the signature covers an empty map.
        params.put("sessionId", sessionId);
        LOG.i("sdk", "get qq login qr params : " + params);
        Map<String, String> map = new HashMap<>();
        PostFormBuilder builder = OkHttpUtils.post().params(params).url(ApiConstant.GET_QQ_LOGIN);
        Map<String, String> headers = getUserCenterHeaders(map);
        builder.headers(headers);
        builder.build().execute(callback);
    }

    public static void getQQBind(String sessionId, String xyAccount, final JsonCallback<AccountBindBean> callback) {
        Map<String, String> params = new HashMap<>();
        // Binds the session to the given account; form fields are the session id and account, and
        // the headers are signed over an empty map.
        params.put("sessionId", sessionId);
        params.put("xyAccount", xyAccount);
        LOG.i("sdk", "get qq login qr params : " + params);
        Map<String, String> map = new HashMap<>();
        PostFormBuilder builder = OkHttpUtils.post().params(params).url(ApiConstant.GET_QQ_BIND);
        Map<String, String> headers = getUserCenterHeaders(map);
        builder.headers(headers);
        builder.build().execute(callback);
    }

    public static void getMarquee(String gameId, String channel, final JsonCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("channelId", channel);
        LOG.i("sdk", "get game marquee params : " + params);
        // Marquee request with game and channel ids and no headers.
        PostFormBuilder builder = OkHttpUtils.post().params(params).url(ApiConstant.GET_MARQUEE);
        builder.build().execute(callback);
    }

    public static void getNewUserConfigV2(String gameId, final JsonCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", gameId);
        LOG.i("sdk", "get game marquee params : " + params);
        // Only the app id is sent, with the ApiContext headers.
        PostFormBuilder builder = OkHttpUtils.post().params(params).headers(getHeader()).url(ApiConstant.GET_NEW_USER_CONFIG_V2);
        builder.build().execute(callback);
    }

    /**
     * Optional user name, channel and account are sent only when non-empty. Display data read from
     * Launcher.activity is always included, so an activity must be set. resolutionRatio is width x
     * height, so a 1080 by 2340 screen sends "1080x2340".
     */
    public static void getServerNumV3(String uuid, String appId, String userName, String channel, String xyAccount, String packName, final ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("appId", appId);
        if (!TextUtils.isEmpty(userName))
            params.put("userName", userName);
        if (!TextUtils.isEmpty(channel))
            params.put("channel", channel);
        if (!TextUtils.isEmpty(xyAccount))
            params.put("xyAccount", xyAccount);
        params.put("deviceDpi", String.valueOf(DisplayHelper.getDisplayMetrics(Launcher.activity).densityDpi));
        params.put("resolutionRatio", DisplayHelper.getScreenWidth(Launcher.activity) + "x" + DisplayHelper.getScreenHeight(Launcher.activity));
        params.put("sessionId", Utils.getSessionId());
        params.put("userTk", InitInfo.getUserTk(Launcher.activity));
        // thirdSeq always starts with hmy and appends the available cloud SDKs in a fixed order.
        // With both present it becomes "hmy,aly,yty", and with only the second one "hmy,yty".
        String thirdSeq = "hmy";
        if (PlayerViewManager.hasAliCloudSdk()) {
            thirdSeq += "," + "aly";
        }
        if (PlayerViewManager.hasYunTianCloudSdk()) {
            thirdSeq += ",yty";
        }
        params.put("thirdSeq", thirdSeq);
        // fromAppId and packName let the server tell which app asks; platform comes from
        // YunTianPlayerWindow.
        params.put("fromAppId", String.valueOf(GameCenterManager.getInstance().getCurrentAppid()));
        params.put("packName", packName);
        params.put("platform", YunTianPlayerWindow.getPlatform());
        LOG.i("sdk", "get game marquee params : " + params);
        PostFormBuilder builder = OkHttpUtils.post().params(params).headers(getHeader()).url(ApiConstant.GET_SERVER_NUM_V3);
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(e);
            }

            @Override
            public void onResponse(String response, int id) {
                // callback must be non-null; the raw reply text is forwarded for the caller to
                // parse.
                callback.onResponse(response);
            }
        });
    }

    public static void cancelServerNumQueue(Map<String, String> params, final JsonCallback<String> callback) {
        LOG.i("sdk", "get game marquee params : " + params);
        // sessionId is written into the caller's map, so params must be mutable and will still
        // hold the entry afterwards.
        params.put("sessionId", Utils.getSessionId());
        PostFormBuilder builder = OkHttpUtils.post().params(params).headers(getHeader()).url(ApiConstant.CANCEL_SERVER_NUM_QUEUE);
        builder.build().execute(callback);
    }

    /**
     * @param appName
     * @param userName 手机号
     * @param sendType 验证码的类型
     * @param callback
     */
    @Deprecated
    public static void getPhoneCode(String appName, String userName, String sendType, final ApiCallback callback) {

        Map<String, String> params = new HashMap<>();
        params.put("appName", appName);
        params.put("phone", userName);
        params.put("sendType", sendType);

        // The phone number argument is named userName but is sent under phone; sendType selects
        // the kind of code.
        PostFormBuilder builder = OkHttpUtils.post().headers(getHeader()).url(ApiConstant.GET_PHONE_CODE);
        builder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LOG.i("onError", "onError");
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                LOG.i("getPhoneCode", response);
                if (callback != null) {
                    callback.onResponse(response);
                }
            }
        });

    }

    /**
     * Same request shape as getPhoneCode but sent to the verify-code endpoint; the type argument
     * is sent as sendType.
     */
    public static void getVerifyCode(String appName, String phone, String type, final ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("appName", appName);
        params.put("phone", phone);
        params.put("sendType", type);
        PostFormBuilder builder = OkHttpUtils.post().headers(getHeader()).url(ApiConstant.GET_VERIFY_CODE);
        builder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LOG.i("onError", "onError");
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                LOG.i("getPhoneCode", response);
                if (callback != null) {
                    callback.onResponse(response);
                }
            }
        });
    }


    /**
     * @param appName
     * @param userName
     * @param password
     * @param mac
     * @param callback
     */
    public static void xyPWDLogin(String appName, String userName, String password, String mac, String loginType, final ApiCallback<BindResultInfo_SMS> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("appName", appName);
        params.put("userName", userName);
        params.put("password", password);
        params.put("mac", mac);
        params.put("loginType", loginType);
        // A copy without the password is what gets logged, so the password stays out of the log
        // line while the original map is still sent.
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("password");
        LOG.i("xyPWDLogin", "xyPWDLogin:" + logParams.toString());
        PostFormBuilder builder = OkHttpUtils.post().headers(getHeader()).url(ApiConstant.GET_XY_LOGIN);
        builder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LOG.i("onError", "onError");
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                LOG.i("xyPWDLogin", response);

                if (callback != null) {
                    // The login reply is parsed into BindResultInfo_SMS, the same type the older
                    // SMS login returns.
                    BindResultInfo_SMS xyPwdBindInfo = GsonUtil.parseJsonToBean(response, BindResultInfo_SMS.class);
                    callback.onResponse(xyPwdBindInfo);
                }
            }
        });
    }

    @Deprecated
    public static void phnumberLogin(String appName, String phone, String uuidInt, String code, String password, final ApiCallback<BindResultInfo_SMS> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("appName", appName);
        params.put("phone", phone);
        params.put("uuidInt", uuidInt);
        params.put("code", code);
        params.put("password", password);

        // Phone login sends the code and the password together, with only the ApiContext headers.
        PostFormBuilder builder = OkHttpUtils.post().headers(getHeader()).url(ApiConstant.GET_PHNUMBER_LOGIN);
        builder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LOG.i("onError", "onError");
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                LOG.i("phnumberLogin", response);
                if (callback != null) {
                    BindResultInfo_SMS phnumberLoginInfo = GsonUtil.parseJsonToBean(response, BindResultInfo_SMS.class);
                    callback.onResponse(phnumberLoginInfo);
                }
            }
        });
    }

    /**
     * @param appName
     * @param userName
     * @param password
     * @param mac
     * @param callback
     */
    public static void xyRegister(String appName, String userName, String password, String mac, final ApiCallback<RegisterResult> callback) {
        // The password is sent as passed in, with no hashing in this method; the reply is parsed
        // into RegisterResult.
        Map<String, String> params = new HashMap<>();
        params.put("appName", appName);
        params.put("userName", userName);
        params.put("password", password);
        params.put("mac", mac);
        PostFormBuilder builder = OkHttpUtils.post().headers(getHeader()).url(ApiConstant.GET_XY_REGISTER);
        builder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LOG.i("onError", "onError");
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                LOG.i("xyRegister", response);
                if (callback != null) {
                    RegisterResult result = GsonUtil.parseJsonToBean(response, RegisterResult.class);
                    callback.onResponse(result);
                }
            }
        });
    }

    @Deprecated
    public static void getXYAccount(String appName, String macEnhance, String mac, final ApiCallback<XYFastAccount> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("appName", appName);
        params.put("macEnhance", macEnhance);
        params.put("mac", mac);
        LOG.e("getXYAccount", "params:" + params.toString());
        // The generated account reply is parsed into XYFastAccount.
        PostFormBuilder builder = OkHttpUtils.post().headers(getHeader()).url(ApiConstant.GET_GENERATE_XYACCOUNT);
        builder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LOG.i("onError", "onError");
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                LOG.i("getXYAccount", response);
                if (callback != null) {
                    XYFastAccount result = GsonUtil.parseJsonToBean(response, XYFastAccount.class);
                    callback.onResponse(result);
                }
            }
        });
    }

    public static void xyFastLogin(String appName, String macEnhance, String mac, String userName, String password, final ApiCallback<BindResultInfo_SMS> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("appName", appName);
        params.put("macEnhance", macEnhance);
        params.put("mac", mac);
        params.put("userName", userName);
        params.put("password", password);
        // As in xyPWDLogin, a copy without the password is logged and the full map is sent.
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("password");
        LOG.i("xyFastLogin", "params:" + logParams.toString());
        PostFormBuilder builder = OkHttpUtils.post().headers(getHeader()).url(ApiConstant.GET_XY_FASTLOGIN);
        builder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LOG.i("onError", "onError");
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                LOG.i("xyFastLogin", response);
                if (callback != null) {
                    BindResultInfo_SMS xyPwdBindInfo = GsonUtil.parseJsonToBean(response, BindResultInfo_SMS.class);
                    callback.onResponse(xyPwdBindInfo);
                }
            }
        });
    }

    /**
     * xy是否存在
     */
    public static void isXYAccountExist(String xYAccount, final JsonCallback<XYBindInfo> callback) {
        Map<String, String> params = new HashMap<>();
        // The key is spelled xYAccount here and in phoneBind and updatePWDByXYAccount, unlike the
        // xyAccount used elsewhere; keep the spelling when changing these calls.
        params.put("xYAccount", xYAccount);
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.IS_XY_ACCOUNT_EXIT);
        Map<String, String> headers = getUserCenterHeaders(params);
        builder.headers(headers);
        builder.params(params).build().execute(callback);
    }

    /**
     * 验证短信code
     *
     * @param userName, appName，code，type
     */
    public static void checkSmsCode(String userName, String appName, String code, String type, final JsonCallback<BaseResult> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("appName", appName);
        params.put("code", code);
        params.put("type", type);
        // All four values are signed and sent as form fields; the reply is parsed into BaseResult.
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.CHECK_SMS_CODE);
        Map<String, String> headers = getUserCenterHeaders(params);
        builder.headers(headers);
        builder.params(params).build().execute(callback);
    }

    /**
     * 设置新密码
     *
     * @param userName
     * @param password
     * @param appName
     * @param smsCode
     * @param callback
     */
    public static void setNewPWDByCode(String appId, String userName, String password, String appName, String smsCode, final JsonCallback<RePWDResult> callback) {
        Map<String, String> params = new HashMap<>();
        // The userName argument goes out under phone, type is fixed to reset, and the headers come
        // from getHeader rather than the signed set.
        params.put("phone", userName);
        params.put("password", password);
        params.put("appName", appName);
        params.put("code", smsCode);
        params.put("type", "reset");
        Map<String, String> logParams = new HashMap<>(params);
        // The password is removed from a copy before logging, as in the login calls.
        logParams.remove("password");
        LOG.i("setNewPWDByCode", "params:" + logParams.toString());
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.SET_NEW_PWD_BYCODE).headers(getHeader());
        builder.params(params).build().execute(callback);
    }

    /**
     * 手机绑定
     */
    public static void phoneBind(String xYAccount, String appName, String phone, String code, String bindPhone, String bindPhoneCode, final JsonCallback<BaseResult> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("xYAccount", xYAccount);
        params.put("appName", appName);
        params.put("phone", phone);
        params.put("code", code);
        params.put("bindPhone", bindPhone);
        params.put("bindPhoneCode", bindPhoneCode);
        // type is fixed to bind; both the current phone's code and the new phone's code are sent
        // and signed.
        params.put("type", "bind");
        LOG.e("phoneBind", "params:" + params.toString());
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.PHONE_BIND);
        Map<String, String> headers = getUserCenterHeaders(params);
        builder.headers(headers);
        builder.params(params).build().execute(callback);
    }

    /**
     * 手机解绑
     *
     * @param xyAccount
     * @param phone
     * @param code
     * @param callback
     */
    public static void phoneUnbind(String xyAccount, String phone, String code, final JsonCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("xyAccount", xyAccount);
        // appName comes from DatConfigManager rather than from an argument.
        params.put("appName", DatConfigManager.getInstance().getAppName());
        params.put("phone", phone);
        params.put("code", code);

        LOG.e("phoneBind", "params:" + params.toString());
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.PHONE_UNBIND);
        Map<String, String> headers = getUserCenterHeaders(params);
        builder.headers(headers);
        builder.params(params).build().execute(callback);
    }

    /**
     * 邮箱发送
     *
     * @param type    bind绑定，change替换绑定
     * @param email
     * @param callback
     */
    public static void emailSend(String xyAccount, String email, String type, final JsonCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        // The xyAccount argument is sent under the key userTk, as in the other email calls.
        params.put("userTk", xyAccount);
        params.put("email", email);
        params.put("type", type);

        LOG.e("emailSend", "params:" + params.toString());
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.EMAIL_SEND);
        Map<String, String> headers = getUserCenterHeaders(params);
        builder.headers(headers);
        builder.params(params).build().execute(callback);
    }

    /**
     * 邮箱绑定
     *
     * @param xyAccount
     * @param email
     * @param code
     * @param type      bind绑定，change替换绑定
     * @param callback
     */
    public static void emailBind(String xyAccount, String email, String code, String type, final JsonCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userTk", xyAccount);
        params.put("email", email);
        params.put("code", code);
        params.put("type", type);

        LOG.e("emailBind", "params:" + params.toString());
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.EMAIL_BIND);
        Map<String, String> headers = getUserCenterHeaders(params);
        builder.headers(headers);
        builder.params(params).build().execute(callback);
    }

    public static void emailChangeBind(String xyAccount, String oldEmail, String oldCode, String newEmail, String newCode, final JsonCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        // Replacing an email needs codes for both the old and the new address in one request.
        params.put("userTk", xyAccount);
        params.put("oldEmail", oldEmail);
        params.put("oldCode", oldCode);
        params.put("newEmail", newEmail);
        params.put("newCode", newCode);

        LOG.e("emailChangeBind", "params:" + params.toString());
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.EMAIL_CHANGE);
        Map<String, String> headers = getUserCenterHeaders(params);
        builder.headers(headers);
        builder.params(params).build().execute(callback);
    }

    public static void emailUnbind(String xyAccount, String email, String code, final JsonCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userTk", xyAccount);
        params.put("email", email);
        params.put("code", code);

        LOG.e("emailUnbind", "params:" + params.toString());
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.EMAIL_UNBIND);
        Map<String, String> headers = getUserCenterHeaders(params);
        builder.headers(headers);
        builder.params(params).build().execute(callback);
    }

    public static void emailCodeCheck(String xyAccount, String email, String code, String type, final JsonCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        // Only changePwd omits userTk. The signed headers are computed afterwards, so they match
        // whichever set of fields is sent.
        if (!"changePwd".equals(type)) {
            //重置密码 changePwd  此时没有 xyAccount
            params.put("userTk", xyAccount);
        }
        params.put("email", email);
        params.put("code", code);
        params.put("type", type);

        LOG.e("emailCodeCheck", "params:" + params.toString());
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.EMAIL_CODE_CHECK);
        Map<String, String> headers = getUserCenterHeaders(params);
        builder.headers(headers);
        builder.params(params).build().execute(callback);
    }

    public static void setNewPWDByEmailCode(String email, String pwd, String code, final JsonCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("pwd", pwd);
        params.put("code", code);
        // The new password is removed from a copy before logging; the full map is sent with the
        // ApiContext headers.
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("pwd");
        LOG.i("setNewPWDByEmailCode", "params:" + logParams.toString());
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.CHANGE_PWD_BY_EMAIL).headers(getHeader());
        builder.params(params).build().execute(callback);
    }

    public static void updatePWDByXYAccount(String xyAccount, String oldPwd, String newPsw, final JsonCallback<RePWDResult> callback) {
        Map<String, String> params = new HashMap<>();
        // Old and new passwords are sent as given, under sourcePassword and newPassword.
        params.put("xYAccount", xyAccount);
        params.put("sourcePassword", oldPwd);
        params.put("newPassword", newPsw);
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.UPDATE_PWD_BY_XYACCOUNT);
        Map<String, String> headers = getUserCenterHeaders(params);
        builder.headers(headers);
        builder.params(params).build().execute(callback);
    }

    public static void getMessageList(Context context, String userTk, String start, String length, final JsonCallback<List<MessageInfo>> callback) {
        // The token sent is the one stored for context.
        String token = InitInfo.getUserTk(context);
        Map<String, String> params = new HashMap<>();
        params.put("userTk", token);
        LOG.i("Api", "getMessageList start");
        GetBuilder builder = OkHttpUtils.get().url(ApiConstant.GET_MESSAGE_LIST);
        Map<String, String> headers = getUserCenterHeaders(params);
        builder.headers(headers);
        builder.params(params).build().execute(callback);
        LOG.i("Api", "getMessageList end");
    }

    public static void messageBack(String messageId, String userTk, final JsonCallback<BaseResult> callback) {
        Map<String, String> params = new HashMap<>();
        // Acknowledges one message by id for the given token.
        params.put("messageId", messageId);
        params.put("userTk", userTk);
        GetBuilder builder = OkHttpUtils.get().url(ApiConstant.MESSAGE_BACK);
        Map<String, String> headers = getUserCenterHeaders(params);
        builder.headers(headers);
        builder.params(params).build().execute(callback);
    }

    public static void noticeMessageReport(String noticeMessageId, final JsonCallback<NoticeMessageResult> callback) {
        Map<String, String> params = new HashMap<>();
        // Reports one notice by id; the signature covers that single field.
        params.put("id", noticeMessageId);
        GetBuilder builder = OkHttpUtils.get().url(ApiConstant.NOTICE_MESSAGE_REPORT);
        Map<String, String> headers = getUserCenterHeaders(params);
        builder.headers(headers);
        builder.params(params).build().execute(callback);
    }


    public static void gameGuideDescription(String appId, String channel, final JsonCallback<GameGuideResult> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("channel", channel);
        // isPhone is called with null. deviceType is "1" when the device is not a phone and "2" on
        // a phone, which is the reverse of the mapping getDiscountInfo uses.
        params.put("deviceType", !DensityUtil.isPhone(null) ? "1" : "2");
        GetBuilder builder = OkHttpUtils.get().url(ApiConstant.GAME_GUIDE_DESCRIPTION);
        Map<String, String> headers = getUserCenterHeaders(params);
        builder.headers(headers);
        builder.params(params).build().execute(callback);
    }

    public static void getQuestionInfo(String xyAccount, final JsonCallback<Questionnaire> callback) {
        Map<String, String> params = new HashMap<>();
        // The account argument goes out under the key userTk for the questionnaire calls.
        params.put("userTk", xyAccount);
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.GET_QUESTION_INFO);
        Map<String, String> headers = getUserCenterHeaders(params);
        builder.headers(headers);
        builder.params(params).build().execute(callback);
    }


    public static void submitQuestion(String xyAccount, String questionAnswer, final JsonCallback<BaseResult> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userTk", xyAccount);
        // The answers arrive already packed into one string and are sent as userAnswer.
        params.put("userAnswer", questionAnswer);
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.SUBMIT_QUESTIONNAIRE);
        Map<String, String> headers = getUserCenterHeaders(params);
        builder.headers(headers);
        builder.params(params).build().execute(callback);
    }

    public static void receiveYCoin(String xyAccount, String questionId, final JsonCallback<BaseResult> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userTk", xyAccount);
        // The questionnaire id is sent under syhdQuestionnaireId.
        params.put("syhdQuestionnaireId", questionId);
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.RECEIVE_YCOIN);
        Map<String, String> headers = getUserCenterHeaders(params);
        builder.headers(headers);
        builder.params(params).build().execute(callback);
    }


    /**
     * 请求用户未读消息
     *
     * @param context
     * @param callback
     */
    public static void messageQuery(Context context, final JsonCallback<BaseModel<MessageQueryResult>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userTk", InitInfo.getUserTk(context));
        GetBuilder builder = OkHttpUtils.get().url(ApiConstant.MESSAGE_QUERY);
        Map<String, String> headers = getUserCenterHeaders(params);
        builder.headers(headers);
        builder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (callback != null) {
                    callback.onError(e);
                }
            }

            // Parsing happens here with GsonUtil.jsonToBaseModel. If it throws, the exception is
            // only printed and neither callback method runs, so a caller waiting for a result gets
            // none.
            @Override
            public void onResponse(String response, int id) {
                try {
                    BaseModel model = GsonUtil.jsonToBaseModel(response, MessageQueryResult.class);
                    if (callback != null) {
                        callback.onResponse(model);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public static void getCoupon(Context context, String gameCode, String channelName, String code, String messageId, final JsonCallback<ReceiveStatus> callback) {
        String token = InitInfo.getUserTk(context);
        Map<String, String> params = new HashMap<>();
        params.put("userTk", token);
        // The coupon code and the message it came from are both sent and signed.
        params.put("couponCode", code);
        params.put("messageId", messageId);
        GetBuilder builder = OkHttpUtils.get().url(ApiConstant.MEG_GET_COUPON);
        Map<String, String> headers = getUserCenterHeaders(params);
        builder.headers(headers);
        builder.params(params).build().execute(callback);
    }

    public static void addSyhdIntegrallDetail(String token, String id, final JsonCallback<AddPointBean> callback) {
        Map<String, String> params = new HashMap<>();
        // Adds a points record by id for the given token, with signed headers.
        params.put("token", token);
        params.put("id", id);
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.INTEGRAL_ADDSYHDINTEGRALLDETAIL);
        Map<String, String> header = getUserCenterHeaders(params);
        builder.headers(header);
        builder.params(params).build().execute(callback);
    }

    /**
     * 获取积分任务
     */
    public static void getScoreTask(String token, final JsonCallback<ScoreTaskBean> callback) {
        Map<String, String> params = new HashMap<>(1);
        params.put("token", token);
        // Task list for the token, with signed headers, unlike the two calls after it.
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.GET_SCORE_TASK);
        Map<String, String> headers = getUserCenterHeaders(params);
        builder.headers(headers);
        builder.params(params).build().execute(callback);
    }

    /**
     * 获取用户积分
     */
    public static void getMyScore(String token, final JsonCallback<String> callback) {
        Map<String, String> params = new HashMap<>(1);
        params.put("token", token);
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.GET_MY_SCORE);
        // This points query sends no headers.
        builder.params(params).build().execute(callback);
    }
    /**
     * 获取积分详情
     */
    public static void getScoreDetail(String token, int pageSize, int currentPage, final JsonCallback<List<ScoreDetailBean>> callback) {
        Map<String, String> params = new HashMap<>(1);
        params.put("token", token);
        // Paging values are sent as decimal strings made by concatenation.
        params.put("pageSize", "" + pageSize);
        params.put("currentPage", "" + currentPage);
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.GET_SCORE_DETAIL);
        builder.params(params).build().execute(callback);
    }

    public static void getGiftPackageList(String token, String appId, final JsonCallback<List<GiftPackageBean>> callback) {
        Activity activity = Launcher.activity;
        // showDevice encodes app type and screen: "3" for the stream app on a tablet, "2" for the
        // stream app on a phone, "1" for a tablet otherwise and "0" for a phone otherwise, so a
        // non-stream phone sends "0".
        boolean isPad = !DensityUtil.isPhone(activity);
        String showDevice;
        if (CloudUtil.isStreamApp()) {//云游端
            if (isPad) { showDevice = "3";//云游平板
            } else showDevice = "2";//云游手机
        } else {
            if (isPad) showDevice = "1";
            else showDevice = "0";
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("appId", appId);
        params.put("showDevice", showDevice);
        params.put("xyAccount", InitInfo.getXyCloudUsername(Launcher.activity));
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.GET_GIFT_PACKAGE_LIST);
        builder.params(params).build().execute(callback);
    }

    /**
     * Uses the caller-supplied header map as it is, so the caller decides whether the request is
     * signed.
     */
    public static void exchangeGiftPackage(String token, String packageId, Map<String, String> header, final JsonCallback<Integer> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("packageId", packageId);
        params.put("appId", String.valueOf(Launcher.mAppId));
        params.put("channel", Launcher.mChannel);
        params.put("xyAccount", InitInfo.getXyCloudUsername(Launcher.activity));
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.EXCHANGE_GIFT_PACKAGE);
        builder.headers(header);
        builder.params(params).build().execute(callback);
    }

    public static void getMyGiftPackageList(String token, Map<String, String> headers, final JsonCallback<List<MyGiftPackageBean.IntegGiftListBean>> callback) {
        // Same showDevice rule as getGiftPackageList; headers again come from the caller.
        Activity activity = Launcher.activity;
        boolean isPad = !DensityUtil.isPhone(activity);
        String showDevice;
        if (CloudUtil.isStreamApp()) {//云游端
            if (isPad) { showDevice = "3";//云游平板
            } else showDevice = "2";//云游手机
        } else {
            if (isPad) showDevice = "1";
            else showDevice = "0";
        }

        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("showDevice", showDevice);
        params.put("appId", String.valueOf(Launcher.mAppId));
        params.put("xyAccount", InitInfo.getXyCloudUsername(Launcher.activity));
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.MY_GIFT_PACKAGE_LIST);
        builder.headers(headers);
        builder.params(params).build().execute(callback);
    }

    public static void getGiftPackageDetail(String token, String packageId, final JsonCallback<GiftPackageDetailBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("packageId", packageId);
        params.put("appId", String.valueOf(Launcher.mAppId));
        // The detail lookup sends no headers; the account comes from the launcher activity's
        // stored cloud name.
        params.put("xyAccount", InitInfo.getXyCloudUsername(Launcher.activity));
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.GIFT_PACKAGE_DETAIL);
        builder.params(params).build().execute(callback);
    }

    public static void getDownloadUrl(JsonCallback<RequestDownloadBean> callback) {
        // Neither parameters nor headers are sent.
        PostFormBuilder post = OkHttpUtils.post().url(ApiConstant.GET_DOWNLOAD_URI_V2);
        post.build().execute(callback);
    }

    public static void getUserInfo(String xyAccount, final JsonCallback<UserInfoModule> callback) {
        Map<String, String> params = new HashMap<>();
        // User info lookup by account, with no headers.
        params.put("xyAccount", xyAccount);
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.GET_UPORT_BY_XY_ACCOUNT);
        builder.params(params).build().execute(callback);
    }

    public static void submitUserInfo(Map<String, String> params, final JsonCallback<UserInfoModule> callback) {
        // The caller's map is sent as form fields without headers.
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.SUBMIT_USER_INFO);
        builder.params(params).build().execute(callback);
    }


    /**
     * 获取邀请码
     */
    public static void getInvitationCode(Map<String, String> params, final JsonCallback<InvitationCode> callback) {
        // Both invitation calls send the caller's map with no headers.
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.GET_INVIATION_CODE);
        builder.params(params).build().execute(callback);
    }

    /**
     * 添加邀请码
     */
    public static void addUserInvitationRecord(Map<String, String> params, final JsonCallback<AddInvitationCode> callback) {
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.ADD_USER_INVITATION_RECORD);
        builder.params(params).build().execute(callback);
    }


    /**
     * 检测更新
     */
    public static void checkNewVersion(Map<String, String> params, JsonCallback<CheckVersion> callback) {
        // Version check with the caller's params and no headers.
        GetBuilder getBuilder = OkHttpUtils.get().url(ApiConstant.UPDATE_URL_HOST);
        getBuilder.params(params).build().execute(callback);
    }

    /**
     * 获取 Config Params
     *
     * @param params
     * @param callback
     */
    public static void configParams(Map<String, String> params, JsonCallback<String> callback) {
        // Config parameters are fetched with the caller's params and the ApiContext headers.
        GetBuilder getBuilder = OkHttpUtils.get().url(ApiConstant.DAT_CONFIG_PARAMS).headers(getHeader());
        getBuilder.params(params).build().execute(callback);
    }

    /**
     * 获取离线游戏信息
     */
    public static void offlineGame(Map<String, String> params, final JsonCallback<OfflineGame> callback) {
        get(params, ApiConstant.OFFLINE_GAME, callback);
    }

    public static void onOfflineParamsNew(final JsonCallback<List<MainConfigNew>> callback) {
        // An empty channel is replaced by "test" before sending.
        String channel = Launcher.mChannel;
        if (TextUtils.isEmpty(channel)) {
            channel = "test";
        }
        Map<String, String> params = new HashMap<>();
        params.put("gameId", String.valueOf(Launcher.mAppId));
        params.put("channel", channel);
        //android=1
        params.put("appSystemType", "1");

        // platformType is "2" on a phone and "1" otherwise, with isPhone called on null.
        String phone = DensityUtil.isPhone(null) ? "2" : "1";
        params.put("platformType", phone);
        LOG.i("------", "onOfflineParamsNew: url params : " + params.toString());
        post(params, ApiConstant.GAME_SIDEBAR_CONFIG_PARAMS, callback);
    }

    /**
     * 获取领取公众号 福利提示
     */
    public static void receiveWelfareReport(final JsonCallback<BaseModel<WelfareBean>> callback) {
        // The local named userTk holds the cloud account name and is sent as xyAccount.
        String userTk = InitInfo.getXyCloudUsername(Launcher.activity);
        Map<String, String> params = new HashMap<>();
        params.put("appId", String.valueOf(Launcher.mAppId));
        params.put("channel", Launcher.mChannel);
        params.put("xyAccount", userTk);
        post(params, ApiConstant.RECEIVE_WELFARE_REPORT, callback);
    }

    /**
     * 认证开关
     *
     * @param callback
     */
    public static void certificationSwitch(final JsonCallback<CardResult> callback) {
        String username = InitInfo.getXyCloudUsername(Launcher.activity);
        Map<String, String> params = new HashMap<>();
        params.put("appid", String.valueOf(Launcher.mAppId));
        params.put("channel", Launcher.mChannel);
        params.put("xyAccount", username);

        // deviceType is "1" when not a phone and "2" on a phone; the request sends no headers.
        String src_type_key = !DensityUtil.isPhone(null) ? "1" : "2";
        params.put("deviceType", src_type_key);
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.GET_SWITCH);
        builder.params(params).build().execute(callback);
    }

    /**
     * 获取用户 防沉迷认证信息
     *
     * @param callback
     */
    public static void getCertificationState(final JsonCallback<CertificationState> callback) {
        // Signed POST carrying only the account and rnVer.
        String username = InitInfo.getXyCloudUsername(Launcher.activity);
        Map<String, String> params = new HashMap<>();
        params.put("xyAccount", username);
        params.put("rnVer", ApiContext.getPluginAppId(Launcher.getInstance().getContext(), Launcher.mAppId));
        post(params, ApiConstant.CERTIFICATION_STATE, callback);
    }

    /**
     * 上报用户 防沉迷 登录状态
     *
     * @param callback
     */
    public static void postLoginState(int reportedType, final JsonCallback<LoginState> callback) {
        String xyAccount = InitInfo.getXyCloudUsername(Launcher.activity);
        Map<String, String> params = new HashMap<>();
        params.put("appid", String.valueOf(Launcher.mAppId));
        params.put("channel", Launcher.mChannel);
        params.put("xyAccount", xyAccount);
        params.put("reportedType", "" + reportedType);
        String src_type_key = !DensityUtil.isPhone(null) ? "1" : "2";
        params.put("deviceType", src_type_key);
        // The two switches held by CertificationHelper are sent as their string form next to the
        // reporting type and the session id.
        params.put("limitLoginTimeSwitch", "" + CertificationHelper.getInstance().getLimitLoginTimeSwitch());
        params.put("sessionId", Utils.getSessionId());
        params.put("reportSwitch", "" + CertificationHelper.getInstance().getReportSwitch());
        params.put("rnVer", ApiContext.getPluginAppId(Launcher.getInstance().getContext(), Launcher.mAppId));
        post(params, ApiConstant.POST_LOGIN_STATE, callback);
    }

    /**
     * 认证 玩家填写上报后查询
     *
     * @param callback
     */
    public static void getUsernameInfo(final JsonCallback<RealInfo> callback) {
        String xyAccount = InitInfo.getXyCloudUsername(Launcher.activity);
        Map<String, String> params = new HashMap<>();
        params.put("xyAccount", xyAccount);
        params.put("rnVer", ApiContext.getPluginAppId(Launcher.getInstance().getContext(), Launcher.mAppId));
        post(params, ApiConstant.GET_USER_REAL_NAME_INFO, callback);
    }

    /**
     * 二维码信息
     */
    public static void appQrCodeInfo(Map<String, String> params, StringCallback callback) {
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.APP_QR_CODE_INFO);
        // Headers are signed over the same params that are sent as form fields.
        builder.params(params).headers(getUserCenterHeaders(params)).build().execute(callback);
    }

    public static void payCheck(String payAmount, final JsonCallback<PayCheckResult> callback) {
        //需要的参数有app ID、channel渠道、deviceType、xyAccount账号、payAmount支付金额
        String xyCloudUsername = InitInfo.getXyCloudUsername(Launcher.activity);
        Map<String, String> params = new HashMap<>();
        params.put("appid", String.valueOf(Launcher.mAppId));
        params.put("channel", Launcher.mChannel);
        params.put("xyAccount", xyCloudUsername);
        params.put("payAmount", payAmount);
        // Same deviceType rule as certificationSwitch; the amount is passed through as the
        // caller's string.
        String src_type_key = !DensityUtil.isPhone(null) ? "1" : "2";
        params.put("deviceType", src_type_key);
        params.put("rnVer", ApiContext.getPluginAppId(Launcher.getInstance().getContext(), Launcher.mAppId));
        post(params, ApiConstant.PAY_CHECK, callback);
    }

    /**
     * 获取默认分辨率
     *
     * @param callback
     */
    public static void getDefaultResolution(JsonCallback<DefaultResolituon> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", String.valueOf(Launcher.mAppId));
        // thirdId comes from the presenter's cloud SDK type when a presenter exists, and falls
        // back to "hmy" when there is none or the type is empty.
        String thirdId = Launcher.presenter != null ? Launcher.presenter.getCloudSdkType("") : null;
        if (TextUtils.isEmpty(thirdId)) {
            thirdId = "hmy";
        }
        params.put("thirdId", thirdId);
        params.put("xyAccount", InitInfo.getXyCloudUsername(Launcher.activity));
        LOG.i("cfg", "获取默认的分辨率 params : " + params.toString());
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.DEFAULT_RESOLUTION);
        builder.params(params).build().execute(callback);
    }

    /**
     * xy小账号注册
     */
    public static void xyAccountReg(Map<String, String> params, final JsonCallback<AccountRegResult> callback) {
        // Registration fields come entirely from the caller, sent with the ApiContext headers.
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.XY_ACCOUNT_REG).headers(getHeader());
        builder.params(params).build().execute(callback);
    }


    /**
     * 通过phone获取手机验证码
     *
     * @param phone    手机号
     * @param sendType 验证码类型
     */
    public static void sendMessage(String phone, String sendType, final JsonCallback<SendMessage> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // appName comes from DatConfigManager; the reply is parsed into SendMessage.
        params.put("appName", DatConfigManager.getInstance().getAppName());
        params.put("sendType", sendType);
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.SEND_MESSAGE).headers(getHeader());
        builder.params(params).build().execute(callback);
    }

    /**
     * 验证短信登录
     */
    public static void messageLogin(Map<String, String> params, final JsonCallback<LoginResult> callback) {
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.MESSAGE_LOGIN).headers(getHeader());
        builder.params(params).build().execute(callback);
    }

    /**
     * 验证码是否需要设置新密码
     */
    public static void isNeedNewPwd(Map<String, String> params, final JsonCallback<LoginByPhoneCodeStatus> callback) {
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.GET_IS_NEED_NEW_PASSWORD).headers(getHeader());
        builder.params(params).build().execute(callback);
    }

    public static void autoLogin(String userTk, JsonCallback<LoginResult> callback) {
        autoLogin(false, userTk, callback);
    }

    /**
     * isYGame only switches the endpoint; the parameters are the same in both cases.
     */
    public static void autoLogin(boolean isYGame, String userTk, JsonCallback<LoginResult> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userTk", userTk);
        String api = ApiConstant.AUTO_LOGIN;
        if (isYGame) {
            api = ApiConstant.AUTO_LOGIN_YGAME;
        }
        post(params, api, callback);
    }

    /**
     * 通过密码登录
     */
    public static void xyPasswordLogin(String userName, String password, String mac, String loginType, final JsonCallback<LoginResult> callback) {
        Map<String, String> params = new HashMap<>();
        // appId and appName come from DatConfigManager rather than the launcher.
        params.put("appId", DatConfigManager.getInstance().getAppid());
        params.put("appName", DatConfigManager.getInstance().getAppName());
        params.put("userName", userName);
        params.put("password", password);
        params.put("mac", mac);
        params.put("loginType", loginType);
        JSONObject jsonObject = new JSONObject(params);
        String bodyContent = jsonObject.toString();
        // The JSON text is Base64-encoded with Base64.DEFAULT, which inserts line breaks, and that
        // encoded text is the body; the media type header still names JSON. getBytes uses the
        // platform default charset, which is UTF-8 on Android.
        bodyContent = Base64.encodeToString(bodyContent.getBytes(), Base64.DEFAULT);
        PostStringBuilder postStringBuilder = OkHttpUtils.postString().content(bodyContent)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url(ApiConstant.XY_PASSWORD_LOGIN);
        postStringBuilder.headers(getHeader()).build().execute(callback);
    }

    public static void appQrCodeShow(Map<String, String> params, final JsonCallback<QrShowResult> callback) {
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.APP_QR_CODE_SHOW).headers(getHeader());
        builder.params(params).build().execute(callback);
    }

    public static void appQrCodeQuery(String eventId, JsonCallback<QrScanResult> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        // Polls the scan state of a QR event with the ApiContext headers.
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.APP_QR_CODE_QUERY).headers(getHeader());
        builder.params(params).build().execute(callback);
    }

    public static void appQrCodeScan(String eventId, JsonCallback<LoginResult> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("eventId", eventId);
        // Completes a QR login for the event; the reply is parsed as LoginResult.
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.APP_QR_CODE_SCAN).headers(getHeader());
        builder.params(params).build().execute(callback);
    }


    public static void setNewPwdByCode(Map<String, String> params, final JsonCallback<SetNewPwdResult> callback) {
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.SET_NEW_PWD_BY_CODE).headers(getHeader());
        builder.params(params).build().execute(callback);
    }

    public static void userExitLogin(String userTk, final JsonCallback<UserExit> callback) {
        Map<String, String> params = new HashMap<>();
        // Sends the token to end the session; the reply is parsed into UserExit.
        params.put("userTk", userTk);
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.USER_EXIT_LOGIN).headers(getHeader());
        builder.params(params).build().execute(callback);
    }

    public static void tripartiteLogin(Map<String, String> params, final JsonCallback<LoginResult> callback) {
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.TRIPARTITE_LOGIN).headers(getHeader());
        builder.params(params).build().execute(callback);
    }

    /**
     * 用户绑定/解绑 第三方平台(QQ 微信)
     *
     * @param params
     * @param callback
     */
    public static void thirdAccountBinding(Map<String, String> params, final JsonCallback<ThirdBindResult> callback) {
        // Binding and unbinding both go through the same endpoint; the caller's map decides which.
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.THRID_ACCOUNT_BIND).headers(getHeader());
        builder.params(params).build().execute(callback);
    }

    public static void queryThirdAccountBinding(Map<String, String> params, final JsonCallback<ThirdBindStatus> callback) {
        GetBuilder builder = OkHttpUtils.get().url(ApiConstant.QUERY_THIRD_ACCOUNT_BIND).headers(getHeader());
        builder.params(params).build().execute(callback);
    }

    public static void getWxQr(JsonCallback<WxQrInfo> callback) {
        // No parameters are sent; the reply is parsed into WxQrInfo.
        GetBuilder builder = OkHttpUtils.get().url(ApiConstant.GET_WX_QR).headers(getHeader());
        builder.build().execute(callback);
    }

    public static void userWeChatLogin(String key, JsonCallback<LoginResult> callback) {
        Map<String, String> params = new HashMap<>();
        // The key argument is sent under uuid.
        params.put("uuid", key);
        GetBuilder builder = OkHttpUtils.get().url(ApiConstant.USER_WE_CHAT_LOGIN).headers(getHeader());
        builder.params(params).build().execute(callback);
    }

    public static void wxPhoneLoginNew(Map<String, String> params, JsonCallback<LoginResult> callback) {
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.WX_PHONE_LOGIN).headers(getHeader());
        builder.params(params).build().execute(callback);
    }

    /**
     * 移动设备log统计
     *
     * @param params
     * @param callback
     */
    public static void mathineTypeLog(Map<String, String> params, JsonCallback<String> callback) {
        // Posts the caller's map as form fields to the launch report endpoint, the same endpoint
        // runTypeReport uses.
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.LAUNCH_RUN_TYPE_REPORT).headers(getHeader());
        builder.params(params).build().execute(callback);
    }

    public static void checkFPS(Map<String, String> params, JsonCallback<CheckFPS> callback) {
        // Sends the caller's map; the reply is parsed into CheckFPS.
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.CHECK_FPS).headers(getHeader());
        builder.params(params).build().execute(callback);
    }

    /**
     * 查询游戏攻略
     *
     * @param gameId
     * @param callback
     */
    public static void getGameGuideList(String gameId, JsonCallback<List<CloudGameBannerItem>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("gameId", gameId);
        GetBuilder builder = OkHttpUtils.get().url(ApiConstant.GAME_GUIDE_LIST);
        Map<String, String> headers = getUserCenterHeaders(params);
        // Headers are signed over the gameId field that is sent.
        builder.params(params).headers(headers).build().execute(callback);
    }

    //查询VIP限时购买信息
    public static void getVipBuyActivity(JsonCallback<VipActivityBean> callback) {
        Map<String, String> params = new HashMap<>();
        // Signed GET with the account and channel.
        params.put("xyAccount", InitInfo.getXyCloudUsername(Launcher.activity));
        params.put("channel", Launcher.mChannel);
        GetBuilder builder = OkHttpUtils.get().url(ApiConstant.VIP_BUY_ACTIVITY);
        Map<String, String> headers = getUserCenterHeaders(params);
        builder.params(params).headers(headers).build().execute(callback);
    }

    /**
     * 云游错误启动配置信息
     */
    public static void getErrorLauncherConfig( Map<String, String> params,final JsonCallback<LauncherErrorConfig> callback) {
        // The caller's map is posted as form fields with the ApiContext headers.
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.LAUNCH_FAIL_CONFIG_GET).headers(getHeader());
        builder.params(params).build().execute(callback);
    }

    /**
     * 游戏启动日志上传
     *
     * @param params
     * @param callback
     */
    public static void runTypeReport(Map<String, String> params, final JsonCallback<String> callback) {
        // Marks the report with reportType "2", written into the caller's map only when it is
        // non-null. mathineTypeLog posts to the same endpoint without adding this key.
        if (params != null) params.put("reportType", "2");
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.LAUNCH_RUN_TYPE_REPORT).headers(getHeader());
        builder.params(params).build().execute(callback);
    }

    /**
     * 上报第三方排机。
     *
     * @param callback
     */
    public static void thirdQueueReport(final JsonCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        // thirdId and the MQTT Android id both come from the MainPresenter singleton; the Android
        // id is sent under uuid.
        String thirdId = MainPresenter.getInstance().getCloudSdkType("");
        String xyAccount = InitInfo.getXyCloudUsername(Launcher.activity);
        String androidId = MainPresenter.getInstance().getMqttAndroidId();
        params.put("appId", String.valueOf(Launcher.mAppId));
        params.put("channel", Launcher.mChannel);
        params.put("xyAccount", xyAccount);
        params.put("thirdId", thirdId);
        params.put("uuid", androidId);
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.THIRD_QUEUE_REPORT).headers(getHeader());
        builder.params(params).build().execute(callback);
    }

    /**
     * 上报游戏资源下载状态。
     */
    public static void reportDownloadStatus(String zipDownload) {
        Map<String, String> params = new HashMap<>();
        // Without a stored startSessionId nothing is sent. Both callback methods are empty, so the
        // result of the report is ignored.
        String startSessionId = PreferenceUitl.getInstance(Launcher.activity).getString("startSessionId", "");
        if (TextUtils.isEmpty(startSessionId)) return;
        params.put("startSessionId", startSessionId);
        params.put("zipDownload", zipDownload);

        runTypeReport(params, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(String entity) {

            }
        });
    }

    /**
     * 上报游戏资源解压缩状态
     */
    public static void reportUnzipStatus(String zipInstall) {
        Map<String, String> params = new HashMap<>();
        // Same session gate and ignored result as reportDownloadStatus, with the unzip status
        // instead.
        String startSessionId = PreferenceUitl.getInstance(Launcher.activity).getString("startSessionId", "");
        if (TextUtils.isEmpty(startSessionId)) return;
        params.put("startSessionId", startSessionId);
        params.put("zipInstall", zipInstall);

        runTypeReport(params, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(String entity) {

            }
        });
    }

    /**
     * 记录当前启动的原因
     */
    public static void setStartReasion(int reasion) {
        // Stores the reason as an int preference under the key StartReasion.
        PreferenceUitl.getInstance(Launcher.activity).saveInt("StartReasion", reasion);
    }

    public static void getGameNotice(Map<String, String> params, JsonCallback<GameNoticeResult> callback) {
        // Notice lookup with the caller's map and the ApiContext headers.
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.GET_NOTICE).headers(getHeader());
        builder.params(params).build().execute(callback);
    }


    /**
     * 手机引导开关
     */
    public static void phoneGuidanceSwitch(Map<String, String> params, final JsonCallback<Integer> callback) {
        get(params, ApiConstant.PHONE_GUIDANCE_SWITCH, callback);
    }

    /**
     * 上报启动结果
     *
     * @param context
     * @param start
     * @param type
     * @param msg
     */
    public static void report(Context context, boolean start, String type, String msg) {
        // Reports a launch outcome for the stored start session: startResult is "1" for success
        // and "0" otherwise, and thirdId carries type. messageInfo is added only for non-empty
        // text, and with no startSessionId nothing is sent.
        Map<String, String> params = new HashMap<>();
        String startSessionId = PreferenceUitl.getInstance(context).getString("startSessionId", "");
        LOG.i("Api", "startSessionId:" + startSessionId);
        if (TextUtils.isEmpty(startSessionId)) return;

        params.put("startSessionId", startSessionId);

        if (start) {
            params.put("startResult", "1");
        } else {
            params.put("startResult", "0");
        }
        params.put("thirdId", type);
        if (!TextUtils.isEmpty(msg)) params.put("messageInfo", msg);
        mathineTypeLog(params);
    }

    public static void mathineTypeLog(Context context, String startFlag) {

        Map<String, String> params = new HashMap<>();
        String startSessionId = PreferenceUitl.getInstance(context).getString("startSessionId", "");
        LOG.i("Api", "startSessionId:" + startSessionId);
        if (TextUtils.isEmpty(startSessionId)) return;

        // userId carries the cloud account name read through the given context.
        String xyAccount = InitInfo.getXyCloudUsername(context);

        params.put("startSessionId", startSessionId);

        params.put("startFlag", startFlag);
        params.put("userId", xyAccount);

        mathineTypeLog(params);
    }

    public static void mathineTypeLog(Map<String, String> params) {
        // Sends params with callbacks that discard both outcomes.
        mathineTypeLog(params, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(String entity) {

            }
        });
    }

    public static void getGoodsList(Map<String, String> params, JsonCallback<List<GoodsVip>> callback) {
        GetBuilder builder = OkHttpUtils.get().url(ApiConstant.GOODS_LIST);
        // Headers are signed over the caller's params before they are sent.
        Map<String, String> headers = getUserCenterHeaders(params);
        builder.params(params).headers(headers).build().execute(callback);
    }

    public static void getVipActivityGoodsList(Map<String, String> params, JsonCallback<VipActivityBean> callback) {
        GetBuilder builder = OkHttpUtils.get().url(ApiConstant.VIP_ACTIVITY_GOODS_LIST);
        Map<String, String> headers = getUserCenterHeaders(params);
        builder.params(params).headers(headers).build().execute(callback);
    }

    public static void placeOrder(VipOrderParams orderParams, JsonCallback<VipOrderInfo> callback) {
        // The whole VipOrderParams object is serialized to JSON by GsonUtil and sent as the body,
        // with headers from getHeader rather than the signed set.
        String json = GsonUtil.bean2Json(orderParams);
        PostStringBuilder postStringBuilder = OkHttpUtils.postString().content(json)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url(ApiConstant.PLACE_ORDER);
        postStringBuilder.headers(getHeader()).build().execute(callback);
    }

    public static void getOrderInfo(String orderNo, JsonCallback<VipOrderResult> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        GetBuilder builder = OkHttpUtils.get().url(ApiConstant.GET_ORDER_INFO);
        Map<String, String> headers = getUserCenterHeaders(params);
        builder.params(params).headers(headers).build().execute(callback);
    }

    public static void getVipUserInfo(String xyAcount, JsonCallback<VipInfo> callback) {
        Map<String, String> params = new HashMap<>();
        // The key is spelled xyAcount, matching the argument.
        params.put("xyAcount", xyAcount);
        params.put("channel", Launcher.mChannel);
        GetBuilder builder = OkHttpUtils.get().url(ApiConstant.VIP_USER_INFO);
        Map<String, String> headers = getUserCenterHeaders(params);
        builder.params(params).headers(headers).build().execute(callback);
    }

    /**
     * 获取海马云配置
     */
    public static void getHaimaConfig(String sdkType, final JsonCallback<HaimaConfig> callback) {
        // Requires a current login. It sends the account, app id, channel, MQTT Android id, token,
        // session id, SDK type, originating app id and platform to the cloud-game init endpoint.
        // geYunTianConfig and getBaiDuConfig send the identical map and differ only in the
        // callback type used to parse the reply.
        YTSRuntime ytsRuntime = YTSRuntime.getInstance();
        LoginResult loginResult = ytsRuntime.getCurrentLoginAccount();
        if (loginResult == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("xyAccount", loginResult.getXyAccount());
        params.put("appId", String.valueOf(Launcher.mAppId));
        params.put("channel", Launcher.mChannel);
        params.put("uuid", MQTTHelper.getAndroidId());
        params.put("token", InitInfo.getUserTk(Launcher.activity));
        params.put("sessionId", Utils.getSessionId());
        params.put("thirdId", sdkType);
        params.put("fromAppId", String.valueOf(GameCenterManager.getInstance().getCurrentAppid()));
        params.put("platform", YunTianPlayerWindow.getPlatform());
        post(params, ApiConstant.CLOUD_GAME_INIT, callback);
    }

    /**
     * 获取云天配置
     */
    public static void geYunTianConfig(String sdkType, final JsonCallback<YTYConfig> callback) {
        // Same request as getHaimaConfig; the reply is parsed as YTYConfig.
        YTSRuntime ytsRuntime = YTSRuntime.getInstance();
        LoginResult loginResult = ytsRuntime.getCurrentLoginAccount();
        if (loginResult == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("xyAccount", loginResult.getXyAccount());
        params.put("appId", String.valueOf(Launcher.mAppId));
        params.put("channel", Launcher.mChannel);
        params.put("uuid", MQTTHelper.getAndroidId());
        params.put("token", InitInfo.getUserTk(Launcher.activity));
        params.put("sessionId", Utils.getSessionId());
        params.put("thirdId", sdkType);
        params.put("fromAppId", String.valueOf(GameCenterManager.getInstance().getCurrentAppid()));
        params.put("platform", YunTianPlayerWindow.getPlatform());
        post(params, ApiConstant.CLOUD_GAME_INIT, callback);
    }

    /**
     * 获取百度云配置
     */
    public static void getBaiDuConfig(String sdkType, final JsonCallback<BaiDuConfig> callback) {
        // Same request as getHaimaConfig; the reply is parsed as BaiDuConfig.
        YTSRuntime ytsRuntime = YTSRuntime.getInstance();
        LoginResult loginResult = ytsRuntime.getCurrentLoginAccount();
        if (loginResult == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("xyAccount", loginResult.getXyAccount());
        params.put("appId", String.valueOf(Launcher.mAppId));
        params.put("channel", Launcher.mChannel);
        params.put("uuid", MQTTHelper.getAndroidId());
        params.put("token", InitInfo.getUserTk(Launcher.activity));
        params.put("sessionId", Utils.getSessionId());
        params.put("thirdId", sdkType);
        params.put("fromAppId", String.valueOf(GameCenterManager.getInstance().getCurrentAppid()));
        params.put("platform", YunTianPlayerWindow.getPlatform());
        post(params, ApiConstant.CLOUD_GAME_INIT, callback);
    }

    /**
     * 获取阿里云配置
     */
    public static void getAliConfig(String sdkType, final JsonCallback<AliConfig> callback) {
        // Uses a smaller parameter set than the other cloud configs, with no uuid, session id,
        // fromAppId or platform, and a different endpoint.
        YTSRuntime ytsRuntime = YTSRuntime.getInstance();
        LoginResult loginResult = ytsRuntime.getCurrentLoginAccount();
        if (loginResult == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("xyAccount", loginResult.getXyAccount());
        params.put("appId", String.valueOf(Launcher.mAppId));
        params.put("channel", Launcher.mChannel);
        params.put("token", InitInfo.getUserTk(Launcher.activity));
        params.put("thirdId", sdkType);
        post(params, ApiConstant.CLOUD_AUTH_INFO, callback);
    }

    /**
     * 获取审核配置
     */
    public static void getAuditInfo(final JsonCallback<AuditInfo> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("game", String.valueOf(Launcher.mAppId));
        params.put("channel", Launcher.mChannel);
        // apkVer is the host app's version code read from the launcher activity.
        params.put("apkVer", String.valueOf(Utils.appVersionCode(Launcher.activity)));
        post(params, ApiConstant.AUDIT_INFO, callback);
    }

    /**
     * statisticsScene and statisticsValue are sent only when positive, so dataReport(0, 5, 12)
     * sends statisticsType "5" and statisticsValue "12" with no scene. Errors and responses are
     * only logged.
     */
    public static void dataReport(int statisticsScene, int statisticsType, int statisticsValue) {
        Map<String, String> params = new HashMap<>();
        //上报类型
        params.put("statisticsType", String.valueOf(statisticsType));
        //场景ID
        if (statisticsScene > 0) {
            params.put("statisticsScene", String.valueOf(statisticsScene));
        }
        // 统计值
        if (statisticsValue > 0) {
            params.put("statisticsValue", String.valueOf(statisticsValue));
        }
        params.put("appId", String.valueOf(Launcher.mAppId));
        params.put("channel", Launcher.mChannel);

        // The UUID is read through the launcher activity, so an activity must be set.
        String uuid = Utils.getDeviceUUID(Launcher.activity);
        params.put("uuid", uuid);

        LOG.i("------", "content: dataReport: params : " + params.toString());
        post(params, ApiConstant.DATA_REPORT, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                LOG.i("------", "content: error: dataReport:" + e.getMessage());
            }

            @Override
            public void onResponse(String entity) {
                LOG.i("------", "content: dataReport:" + entity);
            }
        });
    }

    /**
     * Same report as dataReport, but the scene is fixed, no value is sent and the UUID is read
     * from the given context instead of the launcher activity.
     */
    public static void inputDeviceDataReport(Context context, int statisticsType) {
        Map<String, String> params = new HashMap<>();
        //上报类型
        params.put("statisticsType", String.valueOf(statisticsType));
        //场景ID  获取输入设备
        params.put("statisticsScene", String.valueOf(3));
        params.put("appId", String.valueOf(Launcher.mAppId));
        params.put("channel", Launcher.mChannel);

        String uuid = Utils.getDeviceUUID(context);
        params.put("uuid", uuid);

        LOG.i("------", "content: dataReport: params : " + params.toString());
        post(params, ApiConstant.DATA_REPORT, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                LOG.i("------", "content: error: dataReport:" + e.getMessage());
            }

            @Override
            public void onResponse(String entity) {
                LOG.i("------", "content: dataReport:" + entity);
            }
        });
    }

    /**
     * 获取密保问题列表
     *
     * @param jsonCallback
     */
    public static void getProtectInfoList(JsonCallback<List<QuestionBean>> jsonCallback) {
        // The question list request sends no parameters; the signature covers an empty map.
        Map<String, String> params = new HashMap<>();
        get(params, ApiConstant.GET_PROTECT_QUESTION_LIST, jsonCallback);
    }

    /**
     * 获取用户提交的密保问题列表
     *
     * @param uToken
     * @param account
     * @param jsonCallback
     */
    public static void getUserProtectInfoList(String uToken, String account, JsonCallback<UserSecretQuestion> jsonCallback) {
        // userToken is added only when non-empty, so an account-only lookup works without a token.
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        if (!TextUtils.isEmpty(uToken)) {
            params.put("userToken", uToken);
        }
        get(params, ApiConstant.GET_USER_PROTECT_QUESTION_LIST, jsonCallback);
    }

    /**
     * 用户提交密保问题
     *
     * @param isUpdate  是否是修改密保问题 ( T : 修改密保问题 ,F : 用户设置密保问题 )
     * @param jsonCallback
     * @param uToken
     */
    public static void userSetProtectQuestion(boolean isUpdate, String uToken, List<QuestionBean> protectList, JsonCallback<String> jsonCallback) {
        // A null list or one with fewer than three questions returns without sending or calling
        // jsonCallback; only the first three entries are used.
        if (protectList == null || protectList.size() < 3)
            return;
        String xyAccount = InitInfo.getXyCloudUsername(Launcher.activity);
        Map<String, String> params = new HashMap<>();
        params.put("xyAccount", xyAccount);
        // An update sends the token under pToken, and a first-time setting sends it under
        // userToken; the endpoint is chosen by the same flag below.
        String key = isUpdate ? "pToken" : "userToken";
        params.put(key, uToken);
        params.put("q1Id", protectList.get(0).getqId());
        // Each answer is MD5-hashed by Encrypt before sending, so userCheckProtectQuestion hashes
        // answers the same way for them to compare equal.
        params.put("answer1", Encrypt.encryptToMD5(protectList.get(0).getAnswer()));
        params.put("q2Id", protectList.get(1).getqId());
        params.put("answer2", Encrypt.encryptToMD5(protectList.get(1).getAnswer()));
        params.put("q3Id", protectList.get(2).getqId());
        params.put("answer3", Encrypt.encryptToMD5(protectList.get(2).getAnswer()));

        String url = isUpdate ? ApiConstant.USER_UPDATE_PROTECT_QUESTION : ApiConstant.USER_SET_PROTECT_QUESTION;
        LOG.e("--------", "json: " + params.toString() + "   update: " + isUpdate + "  url: " + url);
        post(params, url, jsonCallback);
    }

    /**
     * 验证密保问题
     *
     * @param protectList
     * @param jsonCallback
     * @param uToken
     */
    public static void userCheckProtectQuestion(String xyAccount, String uToken, List<QuestionBean> protectList, JsonCallback<String> jsonCallback) {
        // Same three-question minimum as userSetProtectQuestion; fewer entries return without a
        // request or callback.
        if (protectList == null || protectList.size() < 3)
            return;
        Map<String, String> params = new HashMap<>();
        params.put("account", xyAccount);
        if (!TextUtils.isEmpty(uToken)) {
            params.put("userToken", uToken);
        }
        params.put("q1Id", protectList.get(0).getqId());
        params.put("answer1", Encrypt.encryptToMD5(protectList.get(0).getAnswer()));
        params.put("q2Id", protectList.get(1).getqId());
        params.put("answer2", Encrypt.encryptToMD5(protectList.get(1).getAnswer()));
        params.put("q3Id", protectList.get(2).getqId());
        params.put("answer3", Encrypt.encryptToMD5(protectList.get(2).getAnswer()));
        get(params, ApiConstant.USER_CHECK_PROTECT_QUESTION, jsonCallback);
    }

    /**
     * 通过 验证密保问题获取到的 pToken 设置新密码
     *
     * @param pToken
     * @param newPassword
     * @param jsonCallback
     */
    public static void setNewPasswordByProtectToken(String xYAccount, String pToken, String newPassword, JsonCallback<RePWDResult> jsonCallback) {
        Map<String, String> params = new HashMap<>();
        // The password is sent as given, alongside the pToken from the protection check.
        params.put("xyAccount", xYAccount);
        params.put("pToken", pToken);
        params.put("password", newPassword);
        post(params, ApiConstant.SET_NEW_PWD_BYPROTECT, jsonCallback);
    }

    public static void getInputInfo(String str, StringCallback stringCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("eventId", str);
        // Raw StringCallback request with the event id and no headers.
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.GET_INPUT_INFO);
        builder.params(params).build().execute(stringCallback);
    }

    public static void getPhoneBindState(String phone, StringCallback stringCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // Asks whether a phone number is bound, with no headers; the caller parses the raw reply.
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.PHONE_NUM_IS_BIND);
        builder.params(params).build().execute(stringCallback);
    }

    /**
     * 通过用户输入的用户名获取该用户的绑定信息
     *
     * @param name
     * @param callback
     */
    public static void getUserBindInfoByName(String name, final JsonCallback<XYBindInfo> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.GET_USER_BIND_INFO);
        // Headers are signed over the name field that is sent.
        Map<String, String> headers = getUserCenterHeaders(params);
        builder.headers(headers);
        builder.params(params).build().execute(callback);
    }

    /**
     * 小圆球单独上报接口
     *
     * @param xyAccount
     * @param clickNum
     * @param openNum
     * @param callback
     */

    public static void floatMenuReport(String xyAccount, int clickNum, int openNum, StringCallback callback) {
        // Counts are sent as decimal strings; unitType is the phone model from DeviceState, and no
        // headers are attached.
        Map<String, String> params = new HashMap<>();
        params.put("appId", String.valueOf(Launcher.mAppId));
        params.put("unitType", DeviceState.getPhoneModel());
        params.put("channel", Launcher.mChannel);

        params.put("xyAccount", xyAccount);
        params.put("clickNum", String.valueOf(clickNum));
        params.put("openNum", String.valueOf(openNum));

        PostFormBuilder builder = OkHttpUtils.post().url(ApiConstant.LEVITATED_SPHERE_OPER_REPORT);
        builder.params(params).build().execute(callback);
    }

    public static void queryVipPopup(int playTime, final JsonCallback<List<VipPopupBean>> callback) {
        String xyAccount = InitInfo.getXyCloudUsername(Launcher.activity);
        Map<String, String> params = new HashMap<>();
        params.put("appId", String.valueOf(Launcher.mAppId));
        params.put("channel", Launcher.mChannel);
        params.put("xyAccount", xyAccount);
        // playTime is sent as a decimal string through the signed get helper.
        params.put("playTime", String.valueOf(playTime));
        get(params, ApiConstant.URL_QUERY_VIP_POPUP, callback);
    }

    public static void notifyPopup(int type, final JsonCallback<String> callback) {
        String xyAccount = InitInfo.getXyCloudUsername(Launcher.activity);
        Map<String, String> params = new HashMap<>();
        params.put("appId", String.valueOf(Launcher.mAppId));
        params.put("channel", Launcher.mChannel);
        params.put("xyAccount", xyAccount);
        // The popup type is sent as a decimal string through the signed post helper.
        params.put("type", String.valueOf(type));
        post(params, ApiConstant.URL_NOTIFY_POPUP, callback);
    }

    public static void getGameClosedModule(JsonCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", String.valueOf(Launcher.mAppId));
        params.put("channel", Launcher.mChannel);
        // Only the app id and channel are sent.
        post(params, ApiConstant.GET_GAME_CLOSED_MODULE, callback);
    }

    public static void getGameCenterList(final ApiCallback<List<GameCenterBean>> callback) {
        OkHttpUtils.get().url(ApiConstant.URL_GETCG_CENTER_LIST)
                .addParams("appId", String.valueOf(Launcher.mAppId))
                .addParams("channel", Launcher.mChannel)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callback.onError(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Parses a list wrapper and passes only its data to the callback; callback
                        // must be non-null.
                        BaseModel<List<GameCenterBean>> model = GsonUtil.jsonToBaseListModel(response, GameCenterBean.class);
                        callback.onResponse(model.getData());
                    }
                });
    }

    public static void uploadLogFile(File file, JsonCallback<String> callback) {

        Map<String, String> params = new HashMap<>();

        // The file is attached under the form name file with the fixed name logs.csv, whatever the
        // file's own name. Headers are signed over an empty map, so the file content is not part
        // of the signature.
        PostFormBuilder builder = OkHttpUtils.post()
                .addFile("file", "logs.csv", file)
                .url(ApiConstant.UPLOAD_LOG_FILE);
        builder.headers(getUserCenterHeaders(params)).build().execute(callback);
    }


    public static void getCgBgImage(final JsonCallback<CgBgImageBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", String.valueOf(Launcher.mAppId));
        params.put("channel", Launcher.mChannel);

        // params is given to the builder before the headers are signed. Both use the same map and
        // nothing changes it in between, so the signature matches the sent values.
        GetBuilder builder = OkHttpUtils.get().url(ApiConstant.QUERY_CG_BG_IMAGE)
                .params(params);

        Map<String, String> headers = getUserCenterHeaders(params);
        builder.headers(headers);
        builder.build().execute(callback);
    }

    public static void getImReport(String xyAccount, String reportType, String msg, JsonCallback<Object> callback) {
        YTSRuntime ytsRuntime = YTSRuntime.getInstance();
        LoginResult loginResult = ytsRuntime.getCurrentLoginAccount();
        // Requires a current login; the reporter is that account and the reported account is the
        // argument.
        if (loginResult == null) return;

        Map<String, String> params = new HashMap<>();
        params.put("reportXyAccount", loginResult.getXyAccount());
        params.put("reportedXyAccount", xyAccount);
        params.put("reportType", reportType);
        params.put("reportMsg", msg);
        GetBuilder builder = OkHttpUtils.get().url(ApiConstant.GET_CHAT_REPORT).
                params(params);
        Map<String, String> headers = getUserCenterHeaders(params);
        builder.headers(headers);
        builder.build().execute(callback);
    }

    public static void getImQueryShield(final JsonCallback<List<String>> callback) {
        YTSRuntime ytsRuntime = YTSRuntime.getInstance();
        LoginResult loginResult = ytsRuntime.getCurrentLoginAccount();
        // Requires a current login; only that account's name is sent and signed.
        if (loginResult == null) return;

        Map<String, String> params = new HashMap<>();
        params.put("xyAccount", loginResult.getXyAccount());
        GetBuilder builder = OkHttpUtils.get().url(ApiConstant.GET_QUERY_SHIELD).
                params(params);
        Map<String, String> headers = getUserCenterHeaders(params);
        builder.headers(headers);
        builder.build().execute(callback);
    }

    public static void getImAddShield(String xyAccount, JsonCallback<Object> callback) {
        YTSRuntime ytsRuntime = YTSRuntime.getInstance();
        LoginResult loginResult = ytsRuntime.getCurrentLoginAccount();
        // Requires a current login; the blocking account is the logged-in one and the blocked
        // account is the argument.
        if (loginResult == null) return;

        Map<String, String> params = new HashMap<>();
        params.put("shieldXyAccount", loginResult.getXyAccount());
        params.put("shieldedXyAccount", xyAccount);
        GetBuilder builder = OkHttpUtils.get().url(ApiConstant.GET_ADD_SHIELD)
                .params(params);
        Map<String, String> headers = getUserCenterHeaders(params);
        builder.headers(headers);
        builder.build().execute(callback);
    }
}
