/*
 * Holds the SDK plugin's fixed identifiers and the full table of server endpoint strings. Java
 * runs static initializers in the order they are written. The host roots near the top get their
 * default values first. The static block then reads the domain type once, at class initialization,
 * and may replace those roots for UAT (1), SIT (2) or overseas (3). Every endpoint below it is
 * built by joining a root with a service path, so each one already carries the chosen environment.
 * Reassigning a root later does not rebuild endpoints that were already joined.
 */
package com.lordalia.stvgamesdk.plugin.constant;

import com.lordalia.stvgamesdk.plugin.AppProperty;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;

/**
 * An abstract class with only static fields, so it serves as a namespace. Reading a field that is
 * not a compile-time constant runs class initialization and the DatConfigManager lookup. Reading
 * only literal-initialized finals, such as APPID_ATM or HLW, does not, because javac inlines those
 * values into the caller.
 */
public abstract class ApiConstant {

    // API版本
    public static final String API_VERSION_UPDATE = "100";
    /**
     * DEBUG is a compile-time constant, so its false value is copied into every class that reads
     * it. Changing it only takes effect in callers that are recompiled.
     */
    public static final boolean DEBUG = false;

    /**
     * The fourteen app IDs are int constants inlined at compile time. All fourteen are distinct.
     * They are ordered by name, not by value, so check the whole list for a clash before adding an
     * ID.
     */
    public static final int APPID_ATM = 1009;
    public static final int APPID_CJHWY = 1024;
    public static final int APPID_CQZHS = 1021;
    public static final int APPID_DLDL3 = 1022;
    public static final int APPID_HLSG = 1007;
    public static final int APPID_HLW = 1006;
    public static final int APPID_MHJ = 1026;
    public static final int APPID_QBPKQ = 1020;
    public static final int APPID_TSQY = 1028;
    public static final int APPID_TSSG = 1045;
    public static final int APPID_XJJBY = 1012;
    public static final int APPID_XLJX = 1025;
    public static final int APPID_ZCRY = 1008;
    public static final int APPID_ZSJL = 1015;

    /**
     * The three variants are HLW followed by a dot and a suffix, so a prefix test against HLW also
     * matches all of them.
     */
    public static final String HLW = "com.lordalia.calabash";
    public static final String HLW_LETV = "com.lordalia.calabash.letv";
    public static final String HLW_MITV = "com.lordalia.calabash.mitv";
    public static final String HLW_PH = "com.lordalia.calabash.ph";

    /**
     * Both ad URLs are plain literals and are not built from any host root, so the domain type
     * never changes them.
     */
    public static final String videoAdUrl = "https://wx.arcadeportal.example/wshouyou-phone/smartVideoAction_advertisementVideo";
    public static final String video_statistics = "https://wx.arcadeportal.example/wshouyou-phone/smartVideoAction_advertisementVideoLog";

    // 默认线上域名，可被下方的域名类型覆盖
    public static String HOST_SDK = "https://sdk.cloudplay.example/";
    /**
     * The roots stay non-final so the static block can overwrite them. Every default and override
     * value ends with a slash, because the endpoints append their paths directly after the root.
     */
    public static String USER_LOGIN = "https://login.cloudplay.example/";
    public static String BASE_URL = "https://pay.cloudplay.example/";
    public static String HOST_USER = "https://www.arcadeportal.example/wshouyou_web/";
    public static String PAY_API = "https://payapi.cloudplay.example/";

    /**
     * By default the cloud, pulse and unified roots are separate hosts. Types 1 and 2 move them
     * onto a single shared host, so endpoints that differ only in root then reach the same server.
     */
    public static String USER_CLOUD = "https://cloud.cloudplay.example/";
    public static String USER_PULSE = "https://pulse.cloudplay.example/";
    public static String USER_IP = "https://unified.arcadeportal.example/";
    /**
     * HOST_WAN (CUSTOM_LIST, GIFT_BAG) is declared before the static block, so that type 1 can
     * move it too; the other domain types keep this http host.
     */
    protected static String HOST_WAN = "http://mobile.arcadeportal.example/";


    static {
        // The domain type is read exactly once. Any value other than 1, 2 or 3 keeps the default
        // production roots. This block must stay between the root declarations and the derived
        // fields: moved below them, the derived URLs would be joined from the default hosts before
        // the override ran.
        int domainType = DatConfigManager.getInstance().getDomainType();
        if (domainType == 1) {
            //表示UAT
            USER_IP = "http://" + AppProperty.getUatHost() + ":8818/";
            USER_LOGIN = "http://" + AppProperty.getUatHost() + ":8818/";
            USER_PULSE = "http://" + AppProperty.getUatHost() + ":8818/";
            USER_CLOUD = "http://" + AppProperty.getUatHost() + ":8818/";
            HOST_SDK = "http://" + AppProperty.getUatHost() + ":8818/";
            HOST_USER = "http://" + AppProperty.getUatHost() + ":8818/";
            // BASE_URL and PAY_API get their own ports, 8084 and 8993. So under UAT the
            // syhd-pay-gateway endpoints and FIND_PAY_CHANNEL leave the shared 8818 port.
            BASE_URL = "http://" + AppProperty.getUatHost() + ":8084/";
            PAY_API = "http://" + AppProperty.getUatHost() + ":8993/";
            HOST_WAN = "http://" + AppProperty.getUatHost() + ":8818/";
        } else if (domainType == 2) {
            //表示SIT
            HOST_USER = "http://test.cloudplay.example/";
            // For SIT every root except HOST_WAN points at one test host. HOST_USER, BASE_URL and
            // PAY_API use http while the other five use https. HOST_USER also drops its
            // wshouyou_web/ segment, so loginOutUrl becomes the test root followed directly by
            // syhd-login/usDeviceInfoAction_userExitLogin.
            USER_IP = "https://test.cloudplay.example/";
            USER_LOGIN = "https://test.cloudplay.example/";
            USER_PULSE = "https://test.cloudplay.example/";
            USER_CLOUD = "https://test.cloudplay.example/";
            HOST_SDK = "https://test.cloudplay.example/";
            BASE_URL = "http://test.cloudplay.example/";
            PAY_API = "http://test.cloudplay.example/";
        } else if (domainType == 3) {
            //海外域名
            HOST_USER = "https://www.arcadeportal.intl.example/wshouyou_web/";
            // The overseas roots keep the default path shapes on intl domains, all over https.
            // Only the host part of each derived endpoint changes.
            USER_IP = "https://unified.arcadeportal.intl.example/";
            USER_LOGIN = "https://login.cloudplay.intl.example/";
            USER_PULSE = "https://pulse.cloudplay.intl.example/";
            USER_CLOUD = "https://cloud.cloudplay.intl.example/";
            HOST_SDK = "https://sdk.cloudplay.intl.example/";
            BASE_URL = "https://pay.cloudplay.intl.example/";
            PAY_API = "https://payapi.cloudplay.intl.example/";
        }
    }

    /**
     * These three are the first fields derived from the roots, and they see the overridden values
     * because they are declared after the static block. They are non-final, but assigning one at
     * runtime would not update endpoints such as GET_AVAILABLE_TIME, which were joined during
     * class initialization.
     */
    public static String CLOUD_BASE_URL = USER_CLOUD + "syhd-cloud-game-api/";
    public static String PULSE_BASE_URL = USER_PULSE + "syhd-cloud-game-api/";
    public static String SYHD_GAME_SDK = HOST_SDK + "syhd-game-sdk/";

    /**
     * SYHD_GAME and HOST_DEV are the same string. Under type 3, XY_ACCOUNT_REG is the overseas
     * login root followed by game-center/login/xyAccountReg.
     */
    public static final String SYHD_GAME = USER_LOGIN + "game-center/";
    public static final String HOST_DEV = USER_LOGIN + "game-center/";
    public static final String XY_ACCOUNT_REG = SYHD_GAME + "login/xyAccountReg";//注册账号
    public static final String SEND_MESSAGE = SYHD_GAME + "login/sendMessage";//获取验证码
    public static final String MESSAGE_LOGIN = SYHD_GAME + "login/messageLogin";////通过短信验证码登录
    public static final String AUTO_LOGIN = SYHD_GAME + "login/autologin";//免密码登录
    /**
     * This shares its neighbour's comment but uses a different path, login/yGamesLogin rather than
     * login/autologin.
     */
    public static final String AUTO_LOGIN_YGAME = SYHD_GAME + "login/yGamesLogin";//免密码登录
    public static final String XY_PASSWORD_LOGIN = SYHD_GAME + "login/xyPasswordLogin";    //密码登录
    public static final String APP_QR_CODE_SHOW = SYHD_GAME + "login/appQrcodeInfo";//二维码展示页面接口
    public static final String APP_QR_CODE_QUERY = SYHD_GAME + "login/appQrcodeQuery"; //二维码查询接口
    public static final String APP_QR_CODE_SCAN = SYHD_GAME + "login/appQrcodeScan";//二维码扫码页面接口
    /**
     * This sits on the login host's game-center service. It is not the same endpoint as
     * SET_NEW_PWD_BYCODE further down, which sits on HOST_SDK's syhd-user service; the two names
     * differ only by an underscore.
     */
    public static final String SET_NEW_PWD_BY_CODE = SYHD_GAME + "user/setNewPasswordByCode";    //验证码设置新密码
    public static final String USER_EXIT_LOGIN = SYHD_GAME + "login/userExitLogin";//退出登录接口'
    public static final String TRIPARTITE_LOGIN = SYHD_GAME + "login/tripartiteLogin";//第三方登录
    public static final String THRID_ACCOUNT_BIND = SYHD_GAME + "login/thirdAccountBinding";//第三方账号绑定接口
    public static final String QUERY_THIRD_ACCOUNT_BIND = SYHD_GAME + "login/queryThirdAccountBinding";//第三方绑定接口查询是否绑定
    public static final String GET_WX_QR = SYHD_GAME + "login/getWechatLoginQr"; //获取WEB端微信登录二维码接口
    public static final String USER_WE_CHAT_LOGIN = SYHD_GAME + "login/userWeChatLogin";//微信扫码登录接口
    public static final String WX_PHONE_LOGIN = SYHD_GAME + "login/wxPhoneLogin";//微信扫码进入App手机号登录接口

    //==============================中台API==========================================
    public static final String loginOutUrl = HOST_USER + "syhd-login/usDeviceInfoAction_userExitLogin";//退出登入
    /**
     * The syhd-login endpoints hang off HOST_USER. By default and under type 3 they sit below
     * wshouyou_web/. Under types 1 and 2 they sit directly at the root.
     */
    public static final String checkDevicesIdUrl = HOST_USER + "syhd-login/usDeviceInfoAction_userBlackMac";//验证黑名单
    public static final String getInitInfoUrl = HOST_USER + "syhd-login/usDeviceInfoAction_userinfo";//游客，密码，验证码登入
    public static final String fastLoginUrl = HOST_USER + "syhd-login/usDeviceInfoAction_userFastLogin";// 快速登入
    public static final String URL_UPLOAD_THIRD_USER_INFO = HOST_USER + "syhd-login/usDeviceInfoAction_getNumForUserName";//用户查询
    public static final String WEI_CHAT_LOGIN = HOST_USER + "syhd-login/usDeviceInfoAction_wxPhoneLogin";//微信登入
    public static final String getQrUrl = HOST_USER + "syhd-login/weiXinAction_webChatPublicQrCode";//获取微局登入二维码
    public static final String getWXLoginUrl = HOST_USER + "syhd-login/usDeviceInfoAction_userWXLogin";//微局登入
    /**
     * Both WeChat OAuth URLs are fixed literals that no domain type changes. USERINFO_WX already
     * ends in the access_token query key with no value, so whatever a caller appends continues
     * that query.
     */
    public static final String ACCESS_TOKEN_WX = "https://api.weixin.qq.com/sns/oauth2/access_token";//获取access_token接口
    public static final String USERINFO_WX = "https://api.weixin.qq.com/sns/userinfo?access_token";//获取用户个人信息接口
    /**
     * Unlike its syhd-login neighbours, this one is joined to SYHD_GAME, the login host.
     */
    public static final String appQrLoginInfo = SYHD_GAME + "wechat/getWechatAppQrLoginInfo";//微局互动登入二维码
    /**
     * SMSINFO is not final, so it can be reassigned at runtime, unlike the final endpoints around
     * it.
     */
    public static String SMSINFO = HOST_USER + "syhd-login/usDeviceInfoAction_smsInfo";
    public static final String CUSTOM_LIST = HOST_WAN + "wshouyou-phone/customerAction_customList";//反馈建议列表
    public static final String GIFT_BAG = HOST_WAN + "wshouyou-phone/gameGiftCardAction_loginGiftCard";//新手礼包
    /**
     * Both of these resolve under HOST_SDK plus syhd-game-sdk/. Under UAT and SIT, HOST_SDK is the
     * same host as HOST_USER.
     */
    public static final String GET_AD = SYHD_GAME_SDK + "wshouyou/placardAction_getPlacardDetail";//获取小Y广告
    public static final String GET_GAME_CLOSED_MODULE = SYHD_GAME_SDK + "gameModel/closed";
    /**
     * The endpoints from here through CHECK_USER_ID_SUBMIT are non-final, while their neighbours
     * are final.
     */
    public static String INFO_QRCODE = HOST_USER + "syhd-login/gameSdkAction_appQrcodeInfo";//扫码
    public static String QUERY_SYNC_RESULT = HOST_USER + "syhd-login/gameSdkAction_appQrcodeQuery";//查询信息是否填写
    public static String SYNC_UPLOAD = HOST_USER + "syhd-login/gameSdkAction_appQrcodeScan";//同步信息接口
    public static String FREEZE_FEEDBACK = HOST_USER + "syhd-login/usDeviceInfoAction_getFreezeFeedbackInfo"; //冻结申诉
    public static String GET_USER_ID_CARD = HOST_USER + "syhd-login/usDeviceInfoAction_getUserIDCardInfo"; //获取实名信息
    public static String CHECK_USER_ID_SUBMIT = HOST_USER + "syhd-login/usDeviceInfoAction_checkUserIDSubmit"; //申诉时当前账号微信是否已实名

    /**
     * This queries the encrypted QR result on HOST_USER. APP_QR_CODE_QUERY above asks a similar
     * question on the login host's game-center service.
     */
    public static final String QR_QUERY_BY_EVENTID = HOST_USER + "syhd-login/gameSdkAction_appQrcodeEncryQuery";//查询二维码扫描结果
    public static final String UPDATE_URL_HOST = SYHD_GAME_SDK + "wshouyou/appUpdateAction_appUpdateProm";//获取更新信息
    /**
     * These six paths keep a .action suffix that the earlier syhd-login paths lack. Keep the exact
     * suffix when adding or copying one.
     */
    public static final String GET_PHONE_CODE = HOST_USER + "syhd-login/usDeviceInfoAction_sendMessage.action";///获取手机验证码
    public static final String GET_PHNUMBER_LOGIN = HOST_USER + "syhd-login/usDeviceInfoAction_newSmsInfo.action";//手机验证码登录
    public static final String GET_XY_LOGIN = HOST_USER + "syhd-login/usDeviceInfoAction_xyPasswordLogin.action";//密码登录
    public static final String GET_XY_REGISTER = HOST_USER + "syhd-login/usDeviceInfoAction_xyAccountReg.action";//注册账号
    public static final String GET_GENERATE_XYACCOUNT = HOST_USER + "syhd-login/usDeviceInfoAction_generateXyAccount.action";//自动生成账号
    public static final String GET_XY_FASTLOGIN = HOST_USER + "syhd-login/usDeviceInfoAction_xyFastLogin.action";///XY游客

    /**
     * This writes out the game-center prefix by hand instead of using SYHD_GAME, and the resulting
     * prefix is identical. It is also non-final.
     */
    public static String GET_VISITOR_LOGIN = USER_LOGIN + "game-center/login/visitorsLogin";//游客登录增加


    /**
     * These three visitor and username checks use HOST_SDK's syhd-user service.
     */
    public static String GET_VISITOR_CHECKING_STATUS = HOST_SDK + "syhd-user/user/checkingVisitorUser";
    public static String GET_VISITOR_ACCOUNT_BIND = HOST_SDK + "syhd-user/user/bindingUserName";
    public static String GET_USER_NAME_VERIFICATION = HOST_SDK + "syhd-user/user/userNameVerification";

    /**
     * This is a fixed QQ OAuth literal that the domain type does not change.
     */
    public static String GET_QQ_UIONID = "https://graph.qq.com/oauth2.0/me";
    public static String GET_QQ_DATA = USER_LOGIN + "game-center/login/qqAppLogin"; // qq登录
    /**
     * This binding call joins a game-center path to HOST_SDK, while the neighbouring QQ endpoints
     * use USER_LOGIN. By default and under type 3 those are different hosts.
     */
    public static String GET_QQ_BIND_DATA = HOST_SDK + "game-center/user/bindingQQ";      //qq绑定
    public static String GET_QQ_LOGIN_QR = USER_LOGIN + "game-center/login/getQQCodeUrl"; //qq登录二维码
    public static String GET_QQ_LOGIN = USER_LOGIN + "game-center/login/qqQrCodeLogin";  //qq扫码登录
    public static String GET_QQ_BIND = USER_LOGIN + "game-center/login/qqQrCodeBinding";  //qq扫码绑定
    public static String GET_WEICHAT_BIND = USER_LOGIN + "game-center/login/queryWechatQrCodeBinding";  //微信扫码绑定查询
    public static String GET_WEICHAT_BIND_QR = USER_LOGIN + "game-center/login/getWechatBindingQr";  //微信绑定二维码

    /**
     * The banner list sits on the login host's game-center service and is not final.
     */
    public static String GET_MARQUEE = SYHD_GAME + "banner/bannerList"; //登录引导页轮播图


    // =======================Syhd API==========================
    public static final String HOST_SYHD_USER = HOST_SDK + "syhd/";
    /**
     * HOST_SYHD_USER, HOST_SYHD_FUND and HOST_SYHD_CAMPAIGN are all the same string, HOST_SDK plus
     * syhd/. Endpoints built on any of them share one service path whatever the name says. The
     * _NEW roots point at separate syhd-user/, syhd-fund/ and syhd-campaign/ paths.
     */
    public static final String HOST_SYHD_FUND = HOST_SDK + "syhd/";
    public static final String HOST_SYHD_CAMPAIGN = HOST_SDK + "syhd/";
    public static final String HOST_SYHD_USER_NEW = HOST_SDK + "syhd-user/";
    public static final String HOST_SYHD_FUND_NEW = HOST_SDK + "syhd-fund/";//资金地址
    public static final String HOST_SYHD_CAMPAIGN_NEW = HOST_SDK + "syhd-campaign/";
    public static final String SET_NEW_PWD_BYCODE = HOST_SYHD_USER_NEW + "/user/setNewPassworByCode";//通过手机验证码和邮箱验证码设置新密码
    public static final String SET_NEW_PWD_BYPROTECT = HOST_SYHD_USER_NEW + "/user/setNewPassworByProtectToken";  ///通过密保密码设置新密码
    /**
     * Reading user info goes to the syhd-user/ root, while updating it (UC_UPDATE_USER_INFO) goes
     * to the shared syhd/ root.
     */
    public static final String UC_GET_USER_INFO = HOST_SYHD_USER_NEW + "user/getUserInfo";//获取用户信息（多方隐私）
    public static final String UC_UPDATE_USER_INFO = HOST_SYHD_USER + "user/upUserInfo"; //修改用户资料
    /**
     * These three integral calls are joined to HOST_SDK. The later syhd-integral endpoints
     * (GET_SCORE_TASK onward, and GET_DOWNLOAD_URI_V2) use USER_IP instead, which is a different
     * host by default.
     */
    public static final String INTEGRAL_RULE_LIST = HOST_SDK + "syhd-integral/integral/getIntegralRuleList"; //查询Ycoin兑换S-COIN 积分比例
    public static final String INTEGRAL_EXCHANGE_YCOIN = HOST_SDK + "syhd-integral/integral/integralExchangeYcoin"; //Ycoin转换S-COIN
    public static final String QUERY_VERIFICATION_PAYMENT = HOST_SDK + "syhd-integral/integral/queryVerificationPayment";//确认兑换YCoin
    public static final String UC_ICON_LIST = HOST_SYHD_USER + "user/listImg";  // 获取系统头像列表
    /**
     * The wallet, order and consume endpoints all sit on the shared syhd/ root, not on syhd-fund/.
     */
    public static final String GET_WALLET_INFO = HOST_SYHD_FUND + "fund/getWalletInfo";// 获取用户资金平台信息
    public static final String ORDER = HOST_SYHD_FUND + "fund/order"; // Y币充值下单
    public static final String ORDER_CALLBACK = HOST_SYHD_FUND + "fund/orderCallback"; // 充值确认接口
    /**
     * This shares its comment with ORDER_NOTIFY_JSON below, but the two paths differ:
     * orderNotifyStream versus orderNotifyJson.
     */
    public static final String ORDER_NOTIFY_STREAM = HOST_SYHD_FUND + "fund/orderNotifyStream";    // 别名充值
    public static final String GET_USER_CONSUME = HOST_SYHD_FUND + "fund/getUserConsume"; // 查询用户消费记录记录信息
    public static final String ORDER_NOTIFY_JSON = HOST_SYHD_FUND + "fund/orderNotifyJson"; // 别名充值

    public static final String GET_QUESTION_LIST = HOST_SYHD_USER + "user/getInfo";    //获取金点用户信息列表
    public static final String GET_RED_POINT = HOST_SYHD_USER + "user/getTag";


    /**
     * The coupon mall and my-coupon calls use syhd/. GET_AVAILABLE_COUPON just below spells out
     * syhd-fund/ by hand, which is the same prefix as HOST_SYHD_FUND_NEW.
     */
    public static final String GET_COUPON_LIST = HOST_SYHD_FUND + "fund/couponMall"; // Coupon商城信息
    public static final String GET_MINE_COUPON = HOST_SYHD_FUND + "fund/myCoupon"; // 用户Coupon列表
    //查询可用的优惠信息
    public static final String GET_AVAILABLE_COUPON = HOST_SDK + "syhd-fund/fund/availableCoupon";//获取拥有的优惠券列表
    /**
     * Under type 2 this becomes the test root, then syhd-cloud-game-api/, then
     * durationLimit/queryRemainDuration. RESET_DURATION_LIMIT follows the same pattern.
     */
    public static final String GET_AVAILABLE_TIME = CLOUD_BASE_URL + "durationLimit/queryRemainDuration";//获取剩余时长

    //重置游戏时长
    public static final String RESET_DURATION_LIMIT = CLOUD_BASE_URL + "durationLimit/resetDurationLimit";

    //get_input_info二维码扫码返回游戏详情接口

    public static final String GET_INPUT_INFO = USER_PULSE + "syhd-game-sdk/crossScreen/appQrcodeQuery";
    //查询公告信息接口
    public static final String GET_NOTICE = SYHD_GAME_SDK + "noticeDrainage/queryNoticeDrainage";
    //用户教程引导开关
    public static final String PHONE_GUIDANCE_SWITCH = SYHD_GAME_SDK + "phoneGuidance/checkSwitch";
    //查询系统消息列表接口
    public static final String NOTICE_MESSAGE_LIST = SYHD_GAME_SDK + "systemMessage/messageList";
    //VIP会员天数赠送接口
    public static final String PAY_GIFT = SYHD_GAME_SDK + "payGift/list";
    //是否有未读消息接口
    public static final String NOTICE_MESSAGE_HAVE_UNREAD = SYHD_GAME_SDK + "systemMessage/haveUnReadMessage";
    /**
     * These four, like the message calls above, resolve under HOST_SDK through SYHD_GAME_SDK.
     * GET_INPUT_INFO above uses the same syhd-game-sdk path but joined to USER_PULSE, so by
     * default it reaches another host.
     */
    public static final String NOTICE_MESSAGE_REPORT = SYHD_GAME_SDK + "systemMessage/readMessage";
    public static final String GAME_GUIDE_DESCRIPTION = SYHD_GAME_SDK + "appGuidance/getAppGuidance";
    public static final String GAME_SIDEBAR_CONFIG_PARAMS = SYHD_GAME_SDK + "user_app-param/gameSideBarParam";
    public static final String RECEIVE_WELFARE_REPORT = SYHD_GAME_SDK + "operationSta/receiveWelfareReport";

    //心跳出现
    public static final String GET_HEARTBEAT_APPEAR = PULSE_BASE_URL + "heartBeat/heartbeat";
    //游戏礼包状态接口
    public static final String GET_GIFT_STATE = HOST_SDK + "syhd-user/completeTaskRewards/queryRewardsStatus";
    //游戏礼包领取接口
    public static final String GET_GIFT_AWARD = HOST_SDK + "syhd-user/completeTaskRewards/receiveRewards";
    //游戏礼包加QQ群接口
    public static final String GIFT_QQ_GROUP_APPEAR = HOST_SDK + "syhd-user/completeTaskRewards/joinQQGroup";
    /**
     * This builds the same syhd-fund/fund/ prefix as GET_AVAILABLE_COUPON, here through
     * HOST_SYHD_FUND_NEW.
     */
    public static final String GET_DISCOUNT_INFO = HOST_SYHD_FUND_NEW + "fund/usableCoupon";


    /**
     * The coupon receive, broadcast and XY-account checks return to the shared syhd/ root.
     */
    public static final String GET_COUPON_RECEIVE = HOST_SYHD_FUND + "fund/couponReceive"; // 获取优惠券
    public static final String GET_COUPONMALL_BROADCAST = HOST_SYHD_USER + "user/getCouponMallBroadcast"; // S币优惠广播通知
    public static final String IS_XY_ACCOUNT_EXIT = HOST_SYHD_USER + "user/getPhoneBindByXYAccount"; // 验证XY信息是否存在

    /**
     * The SMS check and the phone bind and unbind calls use the syhd-user/ root.
     */
    public static final String CHECK_SMS_CODE = HOST_SYHD_USER_NEW + "user/checkSmsCode";  //验证验证码是否正确
    public static final String PHONE_BIND = HOST_SYHD_USER_NEW + "user/phoneBind";           //补充手机绑定
    public static final String PHONE_UNBIND = HOST_SYHD_USER_NEW + "user/phoneUnbound";       // 手机解绑接口

    /**
     * All five email endpoints, including EMAIL_CODE_CHECK, are on the syhd-user/ root.
     */
    public static final String EMAIL_SEND = HOST_SYHD_USER_NEW + "user/sendEmail";//发送绑定邮箱的验证码
    public static final String EMAIL_BIND = HOST_SYHD_USER_NEW + "user/bindEmail";            //绑定邮箱
    public static final String EMAIL_CHANGE = HOST_SYHD_USER_NEW + "user/changeBindEmail";    //更换绑定邮箱
    public static final String EMAIL_UNBIND = HOST_SYHD_USER_NEW + "user/unbindEmail";        //邮箱解绑接口

    public static final String EMAIL_CODE_CHECK = HOST_SYHD_USER_NEW + "user/checkEmailCode";

    /**
     * The password update by XY account uses the shared syhd/ root, not syhd-user/.
     */
    public static final String UPDATE_PWD_BY_XYACCOUNT = HOST_SYHD_USER + "user/updatePasswordByXYAccount";// 修改账号密码接口

    /**
     * GET_MESSAGE_LIST, MESSAGE_BACK, MESSAGE_QUERY and MEG_GET_COUPON all resolve to HOST_SDK
     * plus syhd/campaign/.
     */
    public static final String GET_MESSAGE_LIST = HOST_SYHD_CAMPAIGN + "campaign/messageList" ;             //获取推送消息列表

    /**
     * The questionnaire endpoints use USER_IP, which is the unified host by default and the shared
     * host under types 1 and 2.
     */
    public static final String GET_QUESTION_INFO = USER_IP + "syhd-user-system/api/getQuestionInfo";
    public static final String SUBMIT_QUESTIONNAIRE = USER_IP + "syhd-user-system/api/submitQuestionnaire";
    public static final String GET_VERIFY_CODE = USER_IP + "syhd-user-system/api/sendMessageQuestion";
    public static final String RECEIVE_YCOIN = USER_IP + "syhd-user-system/api/receiveYCoin";

    public static final String MESSAGE_BACK = HOST_SYHD_CAMPAIGN + "campaign/messageBack"; //获取推送消息回调

    public static final String MESSAGE_QUERY = HOST_SYHD_CAMPAIGN + "campaign/messageQuery";//打开推送页面领取优惠券
    public static final String MEG_GET_COUPON = HOST_SYHD_CAMPAIGN + "campaign/messageRuleCheck";//领取优惠券

    /**
     * The channel names are non-final strings, so callers read them at runtime instead of inlining
     * them, and any code can reassign them.
     */
    public static String CHANNEL_LESHI = "leshi";
    public static String CHANNEL_XIAOMI = "xiaomi";
    public static String CHANNEL_XIAOMI_TV = "xiaomi_tv";
    public static String CHANNEL_LERONG = "lerong";
    public static String CHANNEL_MIGU_XIAOY = "migu_xiaoy";
    public static String CHANNEL_SHIBOYUN = "shiboyun";
    public static String CHANNEL_SHIBOYUN_XIAOY = "shiboyun_xiaoy";
    public static String CHANNEL_YISHITENG = "yishiteng";
    public static String CHANNEL_YOUHAO = "youhao";
    public static String CHANNEL_KUKAI = "kukai";

    /**
     * These integral endpoints are joined to USER_IP, not HOST_SDK.
     */
    public static final String GET_SCORE_TASK = USER_IP + "syhd-integral/integral/integralRecommend";// 积分任务
    public static final String GET_MY_SCORE = USER_IP + "syhd-integral/integral/getByIntegralToken"; //获取用户积分信息
    public static final String GET_SCORE_DETAIL = USER_IP + "syhd-integral/integral/querySyhdIntegrallDetail";// 获取积分明细
    public static final String INTEGRAL_ADDSYHDINTEGRALLDETAIL = USER_IP + "syhd-integral/integral/addSyhdIntegrallDetail";// 添加积分明细

    /**
     * The gift package endpoints resolve under HOST_SDK plus syhd-game-sdk/package/.
     */
    public static final String GET_GIFT_PACKAGE_LIST = SYHD_GAME_SDK + "package/packageCenter";
    public static final String EXCHANGE_GIFT_PACKAGE = SYHD_GAME_SDK + "package/receive";
    public static final String MY_GIFT_PACKAGE_LIST = SYHD_GAME_SDK + "package/userPackage";
    public static final String GIFT_PACKAGE_DETAIL = SYHD_GAME_SDK + "package/packageDetail";

    /**
     * This download list sits under syhd-integral/integralGift/ on USER_IP.
     */
    public final static String GET_DOWNLOAD_URI_V2 = USER_IP + "syhd-integral/integralGift/downloadUrl";//游戏大厅下游列表

    /**
     * The personal-info and password-requirement checks use HOST_SDK's syhd-user service.
     */
    public static final String GET_UPORT_BY_XY_ACCOUNT = HOST_SDK + "syhd-user/user/getUPortByXyAccount";//判断用户是否需要收集个人信息
    public static final String SUBMIT_USER_INFO = HOST_SDK + "syhd-user/user/saveAndUpdate";//提交个人信息
    public static final String GET_IS_NEED_NEW_PASSWORD = HOST_SDK + "syhd-user/user/newPwdRequired";//当前密码是否需要修改接口

    public final static String GET_INVIATION_CODE = HOST_SDK + "syhd-user/invitation/getInvitationCode";// 获取邀请码

    public final static String ADD_USER_INVITATION_RECORD = HOST_SDK + "syhd-user/invitation/addUserInvitationRecord";// 输入激活码，提交服务器

    /**
     * ADDICTION_USER_IP is derived from HOST_SDK, not from USER_IP. The certification, pay-check
     * and switch endpoints below are built on it.
     */
    public final static String ADDICTION_USER_IP = HOST_SDK + "syhd-anti-addiction/";// 防沉迷接口域名
    public static final String CERTIFICATION_STATE = ADDICTION_USER_IP + "certification/findByXyAccount";//查询认证状态接口
    public static final String CERTIFICATION_REAL_NAME = ADDICTION_USER_IP + "certification/realNameAuth";//实名认证接口
    public static final String CERTIFICATION_REAL_NAME_UPDATE = ADDICTION_USER_IP + "certification/realNameAuthUpdate";//修改实名认证接口

    /**
     * This reuses the syhd-anti-addiction path but on USER_PULSE rather than ADDICTION_USER_IP, so
     * by default it reaches the pulse host.
     */
    public static final String POST_LOGIN_STATE = USER_PULSE + "syhd-anti-addiction/reported/activeReported";//用户上线通知接口

    public static final String GET_USER_REAL_NAME_INFO = ADDICTION_USER_IP + "certification/getUserRealNameInfo";// 获取用户实名信息接口

    /**
     * From here the cloud-game endpoints are joined to CLOUD_BASE_URL, whose value was fixed when
     * it was initialized.
     */
    public static final String APP_QR_CODE_INFO = CLOUD_BASE_URL + "gameSdk/appQrcodeInfo";//获取二维码信息接口。
    public static final String MACHINE_TYPE_LOG = CLOUD_BASE_URL + "fusionPackage/logMachineType";//查询机型接口
    public static final String CHECK_FPS = CLOUD_BASE_URL + "fusionPackage/checkFps";//查询帧率接口
    public static final String LAUNCH_FAIL_CONFIG_GET = CLOUD_BASE_URL + "fusionPackage/config";//获取拉起失败默认值接口
    public static final String LAUNCH_RUN_TYPE_REPORT = CLOUD_BASE_URL + "fusionPackage/report";//加速方式统计接口
    public static final String THIRD_QUEUE_REPORT = CLOUD_BASE_URL + "monitor/thirdQueueReport";

    /**
     * The recharge check and the notification switch share the anti-addiction root.
     */
    public static final String PAY_CHECK = ADDICTION_USER_IP + "pay/payCheck";//防沉迷充值检查接口
    public static final String GET_SWITCH = ADDICTION_USER_IP + "switch/getSwitch";//防沉迷用户通知接口开关

    /**
     * This endpoint's host already reflects the domain type that DatConfigManager supplied,
     * because the static block ran before this field was initialized.
     */
    public static final String DAT_CONFIG_PARAMS = HOST_DEV + "param/init";//Dat参数配置接口

    /**
     * This path starts with sdk/ directly under HOST_SDK, not under syhd-game-sdk/.
     */
    public static final String OFFLINE_GAME = HOST_SDK + "sdk/gameCloseAction/checkGameAppClose";//游戏下线ApI


    /**
     * The heartbeat report is on PULSE_BASE_URL, while its switch below is on CLOUD_BASE_URL. Both
     * use uploadGameInfo/, but by default they go to different hosts.
     */
    public final static String HEARTBEAT_REPORT = PULSE_BASE_URL + "uploadGameInfo/heartbeatReport";//心跳失败上报

    public final static String HERTBEAT_REPORT_SWITCH = CLOUD_BASE_URL + "uploadGameInfo/heartbeatReportSwitch";//心跳失败获取是否上报日志接口

    public final static String DATA_REPORT = CLOUD_BASE_URL + "statistics/dataReport";//数据统计接口

    /**
     * The gameConfig endpoints here and below all resolve under CLOUD_BASE_URL.
     */
    public final static String DEFAULT_RESOLUTION = CLOUD_BASE_URL + "gameConfig/getInitInfo";//默认分辨率

    public final static String GET_NEW_USER_CONFIG_V2 = CLOUD_BASE_URL + "gameConfig/getNewUserConfig_v2";//获取新手进线流程
    //预取号接口
    public final static String GET_SERVER_NUM_V3 = CLOUD_BASE_URL + "serverNumConfig/v3/getServerNum";
    //取消取号排队
    public final static String CANCEL_SERVER_NUM_QUEUE= CLOUD_BASE_URL + "serverNumConfig/cancelServerNumQueue";

    //查询商品接口
    public final static String GOODS_LIST = CLOUD_BASE_URL + "product/goodsList";
    //查询活动会员商品接口
    public final static String VIP_ACTIVITY_GOODS_LIST = CLOUD_BASE_URL + "product/rebuyGoodsList";

    /**
     * Placing an order here goes through the cloud service. It is separate from ORDER on
     * HOST_SDK's syhd/fund/order.
     */
    public final static String PLACE_ORDER = CLOUD_BASE_URL + "order/placeOrder";
    //查询订单
    public final static String GET_ORDER_INFO = CLOUD_BASE_URL + "order/getOrderInfo";

    /**
     * VIP user info, the guide list and the rebuy display all use CLOUD_BASE_URL.
     */
    public final static String VIP_USER_INFO = CLOUD_BASE_URL + "vipUser/userInfo";

    public final static String GAME_GUIDE_LIST = CLOUD_BASE_URL + "gameGuide/list";

    public final static String VIP_BUY_ACTIVITY = CLOUD_BASE_URL + "product/showRebuy";
    //查询云游戏初始化状态参数，获取参数
    public final static String CLOUD_GAME_INIT = CLOUD_BASE_URL + "gameConfig/getInitParam";
    //获取认证信息
    public final static String CLOUD_AUTH_INFO = CLOUD_BASE_URL + "auth/getAuthInfo";
    //获取LH进线信息
    public final static String AUDIT_INFO = CLOUD_BASE_URL + "fusionPackage/auditInfo";
    //token检查接口
    public final static String CHECK_TOKEN = USER_PULSE + "syhd-pulse/pulse/check_token";

    /**
     * The protect-info endpoints here and below use HOST_SDK's syhd-user/protect/ path, written
     * exactly as the server expects.
     */
    public final static String GET_PROTECT_QUESTION_LIST = HOST_SDK + "syhd-user/protect/getProtectInfoList";//获取密保手机问题列表
    public final static String GET_USER_PROTECT_QUESTION_LIST = HOST_SDK + "syhd-user/protect/getUserProtectInfo";//获取用户密保手机列表


    public final static String USER_SET_PROTECT_QUESTION = HOST_SDK + "syhd-user/protect/setProtectInfo";//用户设置密保手机
    public final static String USER_CHECK_PROTECT_QUESTION = HOST_SDK + "syhd-user/protect/checkProtectInfo";//用户验证密保手机
    public final static String USER_UPDATE_PROTECT_QUESTION = HOST_SDK + "syhd-user/protect/udpateProtectInfo";//用户修改密保手机
    /**
     * Phone-bind lookup, user bind info and email password change use HOST_SDK's syhd-user/user/
     * path.
     */
    public final static String PHONE_NUM_IS_BIND = HOST_SDK + "syhd-user/user/verifyPhoneInBind";//    查询是否已绑定过用户
    public final static String GET_USER_BIND_INFO = HOST_SDK + "syhd-user/user/getUserBindInfoByName";//根据用户名获取用户绑定信息
    public final static String CHANGE_PWD_BY_EMAIL = HOST_SDK + "syhd-user/user/changePwdByEmail";//通过邮箱修改密码
    //悬浮球内部交互埋点
    public final static String LEVITATED_SPHERE_OPER_REPORT = SYHD_GAME_SDK + "operationSta/levitatedSphereOperReport";
    //查询游戏攻略
    public final static String GAME_STRATEGY_LIST = SYHD_GAME_SDK + "gameRaiders/gameRaidersList";//查询游戏攻略列表
    /**
     * Praise and detail share the gameRaiders/ path under SYHD_GAME_SDK.
     */
    public final static String GIVE_PRAISE = SYHD_GAME_SDK + "gameRaiders/giveCancelPraise";//点赞/取消点赞
    public final static String GAME_STRATEGY_DETAIL = SYHD_GAME_SDK + "gameRaiders/gameRaidersDetail";//获取游戏攻略详情

    //记录悬浮窗弹出次数
    public final static String QUERY_RECORD_NUM = SYHD_GAME_SDK + "recordNum/queryRecordNum";//记录悬浮窗弹出次数

    //通知服务获取支付宝微信采用的渠道
    public final static String FIND_PAY_CHANNEL = PAY_API + "payConfig/findPayChannelType";

    //检查充值是否达到限额
    public final static String CHECK_PAY_LIMIT = BASE_URL + "syhd-pay-gateway/backupAction_payLimitQuery";
    //第三方支付SDK结果通知
    public final static String THIRD_PAY_RESULT = BASE_URL + "syhd-pay-gateway/gatewayAction_thirdPayResult";
    //备用订单号接口
    public final static String BACKUP_ORDER_CODE = BASE_URL + "syhd-pay-gateway/backupAction_exchange";
    //支付相关接口
    public final static String URL_CREATE_PRE_ORDER = BASE_URL + "syhd-pay-gateway/gatewayAction_prePay.action";								// 统一下单接口
    /**
     * The gateway endpoints are joined to BASE_URL, so under UAT they use port 8084. The .action
     * suffix is part of each path.
     */
    public final static String URL_QUERY_ORDER_RESULT = BASE_URL + "syhd-pay-gateway/gatewayAction_query.action";							// 订单们查询


    //VIP弹出窗接口
    public final static String URL_QUERY_VIP_POPUP = CLOUD_BASE_URL+"popup/queryPopup";								// VIP弹出查询接口
    /**
     * Both popup endpoints resolve under CLOUD_BASE_URL plus popup/.
     */
    public final static String URL_NOTIFY_POPUP = CLOUD_BASE_URL+"popup/notifyPopup";								// VIP窗口已查看/点击 发送查看/点击事件

    public final static String URL_GETCG_CENTER_LIST = CLOUD_BASE_URL+"gameConfig/getCgCenterList";	//中心区列表
    /**
     * Log upload uses USER_IP, unlike the cloud-root endpoints on either side of it.
     */
    public final static String UPLOAD_LOG_FILE = USER_IP+"syhd-game-download/clientLog/upload";	//上传日志
    public final static String QUERY_CG_BG_IMAGE = CLOUD_BASE_URL+"gameConfig/queryCgBgImage";	//CG背景图

    //IM群聊相关接口
    public final static String GET_IM_PARAM = SYHD_GAME_SDK + "/chatGroup/getParam";		    //群聊参数
    /**
     * The chat-group endpoints resolve under SYHD_GAME_SDK, which is HOST_SDK plus syhd-game-sdk/.
     */
    public final static String GET_JOIN_GROUP = SYHD_GAME_SDK + "/chatGroup/joinGroup";		    //加入群聊
    public final static String GET_USER_SIG = SYHD_GAME_SDK + "/chatGroup/genUserSig";		//特殊群聊申请sig
    public final static String GET_CHAT_GROUP = SYHD_GAME_SDK + "/chatGroup/getGroup";		//加入群聊信息
    public final static String GET_CHAT_REPORT = SYHD_GAME_SDK + "/chatGroupReport/report";		//举报用户消息
    public final static String GET_ADD_SHIELD = SYHD_GAME_SDK + "chatGroupShield/shield";		//增加黑名单
    public final static String GET_QUERY_SHIELD = SYHD_GAME_SDK + "/chatGroupShield/queryShield";		//查询黑名单


}
