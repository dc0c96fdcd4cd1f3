// Part of the stand-in for the game's backend (see BackendStandIn): the in-memory state its
// endpoints read and change, and what it starts with (one game, two accounts, a small catalogue).
package com.lordalia.stvgamesdk.backend;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class BackendState {

    static final String SEED_ACCOUNTS_TEXT = "test001/test123 (xy100001, phone 13800000001, real-name verified, "
            + "100 Y coins, 500 points), test002/test123 (xy100002, no phone, not verified)";

    /** How long an SMS code and a sync QR code stay valid. */
    static final long CODE_LIFETIME_MS = 5 * 60 * 1000L;
    /** The largest single payment (yuan) the pay-limit check lets through. */
    static final double PAY_LIMIT = 2000;
    static final int IM_SDK_APP_ID = 1400000001;

    private final SecureRandom random = new SecureRandom();
    private int nextAccountId = 100001;
    private int nextOrderId = 1;

    final Map<Integer, Game> games = new HashMap<>();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    /** token -> xyAccount */
    final Map<String, String> tokens = new HashMap<>();
    /** phone -> last code issued */
    final Map<String, SmsCode> smsCodes = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    /** gateway trade number or short order number -> order number */
    final Map<String, String> orderAliases = new HashMap<>();
    final Map<String, QrEvent> qrEvents = new HashMap<>();
    /** WeChat login QR uuid -> time issued; a scan is confirmed only by BackendStandIn.confirmWeChatScan */
    final Map<String, Long> wxQrs = new HashMap<>();

    final Map<String, RechargeItem> rechargeItems = new LinkedHashMap<>();
    final Map<String, CouponOffer> couponOffers = new LinkedHashMap<>();
    final Map<String, ScoreVideo> scoreVideos = new LinkedHashMap<>();
    final Map<String, ExchangeRule> exchangeRules = new LinkedHashMap<>();
    final List<NoticeMessage> noticeMessages = new ArrayList<>();
    /** How many cloud servers can run a session at once. */
    int cloudServers = 1;
    /** xyAccount -> the cloud SDK ("hmy", ...) of the server its session holds */
    final Map<String, String> cloudSessions = new LinkedHashMap<>();
    /** xyAccounts waiting for a cloud server, first come first served */
    final List<String> cloudQueue = new ArrayList<>();
    /** served path -> the file the stand-in sends as it is (offered packages, the score video) */
    final Map<String, File> files = new HashMap<>();
    /** appId:resType -> the package offered to the upgrade check (BackendStandIn.offerUpdate) */
    final Map<String, UpdateOffer> updates = new HashMap<>();
    /** WeChat login QR uuid -> the account whose scan of it was confirmed (BackendStandIn.confirmWeChatScan) */
    final Map<String, String> wxScans = new HashMap<>();
    /** WeChat sign-in code -> xyAccount: issued by issueWxAuthCode, used up by wxPhoneLogin */
    final Map<String, String> wxAuthCodes = new HashMap<>();

    BackendState() {
        seed();
    }

    // ------------------------------------------------------------------ kinds of state

    static final class Game {
        int appId;
        String name;
        /** The game's config as the config call returns it (ConfigBean keys). */
        Map<String, Object> config = new LinkedHashMap<>();
        /** Side-menu templates (MainConfigNew keys). */
        List<Map<String, Object>> sideMenu = new ArrayList<>();
        /** Marquee texts (MarqueeBeanData keys). */
        List<Map<String, Object>> marquee = new ArrayList<>();
        String recordNum;
        /** Comma-separated codes of the game modules switched off; "" none. */
        String closedModules = "";
        int certificationSwitch;
        int mustCertification;
        int limitLoginTimeSwitch;
        int limitPaySwitch;
        int reportSwitch;
        final Map<String, GiftPackage> giftPackages = new LinkedHashMap<>();
        final Map<Integer, GiftTask> giftTasks = new LinkedHashMap<>();
        /** The cloud SDKs ("hmy", "aly", "yty") that have servers for the game. */
        final Set<String> cloudSdks = new LinkedHashSet<>(Collections.singletonList("hmy"));
        /** The drainage entry to the phone app (GameNotice keys), or null. */
        Map<String, Object> drainage;
        /** The guide the handbook shows after the login screen (title, description, imageUrl); null none. */
        Map<String, Object> guide;
        /** The phone-guidance switch (1 on, 0 off): the TV's guide to the phone app after the notices. */
        int phoneGuidance;
        /** When the operator last changed the side-menu entries (seconds): the float menu's red points. */
        int menuUpdated;
        /** Coupons given for a paid order (PayGift); none set up. */
        final List<Map<String, Object>> payGifts = new ArrayList<>();
        /** Cloud play: default picture quality (0 high, 1 standard, 2 fluent), a non-VIP's minutes a day. */
        int defaultResolution = 1;
        int dailyPlayMinutes = 120;
        /** The image shown while a cloud game loads; "" none. */
        String cgBgImage = "";
        /** The low-FPS rule (CheckFPS keys) and the launch-failure limits (LauncherErrorConfig keys). */
        final Map<String, Object> fpsRule = new LinkedHashMap<>();
        final Map<String, Object> launchFailConfig = new LinkedHashMap<>();
    }

    static final class UpdateOffer {
        int version;
        /** where the stand-in serves the package */
        String path;
    }

    static final class Account {
        String xyAccount;
        String userName;
        String phone;
        String email;
        /** MD5 (lower-case hex) of the password, as the client sends it; null when never set. */
        String passwordMd5;
        String nickName;
        String headPortrait = "";
        boolean visitor;
        /** 0 not verified, 1 verified. */
        int certification;
        long registered = System.currentTimeMillis();
        int lastLoginType;
        double yCoin;
        int points;
        final List<PointRecord> pointHistory = new ArrayList<>();
        /** day (yyyy-MM-dd) -> ids of the ad videos watched that day */
        final Map<String, Set<String>> watched = new HashMap<>();
        final List<HeldCoupon> coupons = new ArrayList<>();
        /** appId:packageId -> gift code received */
        final Map<String, String> giftCodes = new HashMap<>();
        /** appId:taskType of the task rewards already received */
        final Set<String> rewardsReceived = new HashSet<>();
        /** 0 questionnaire not answered, 1 answered (reward open), 2 reward received */
        int questionnaire;
        String qq = "";
        String provinceCity = "";
        long birthday;
        String school = "";
        final Set<String> shielded = new HashSet<>();
        final Set<String> groups = new HashSet<>();
        final Set<String> readNotices = new HashSet<>();
        /** Cloud play: the day (yyyy-MM-dd) and the minutes played on it, one a heartbeat while playing. */
        String playDay = "";
        int playedMinutes;
    }

    static final class SmsCode {
        String code;
        String type;
        long issued;
    }

    static final class Order {
        String orderNo;
        String xyAccount;
        /** "ycoin" (Y-coin recharge), "coupon" (a bought coupon) or "game" (the game's own goods) */
        String kind;
        String commodCode;
        double amount;
        boolean paid;
        String xiaoyTradeNo;
    }

    static final class QrEvent {
        String eventId;
        String xyAccount;
        long issued;
        boolean scanned;
    }

    static final class RechargeItem {
        String code;
        String name;
        int num;
        double price;
    }

    static final class CouponOffer {
        String couponId;
        String couponCode;
        /** "C" cash coupon, "Z" week card */
        String couponType;
        String commodityCode;
        String commodityName;
        double commodityPrice;
        double couponAmount;
        double minConsumeAmount;
        /** free to receive, otherwise bought as its commodity */
        boolean free;
        /** how many one user may hold */
        int checkNum;
        String rule;
    }

    static final class HeldCoupon {
        CouponOffer offer;
        long received;
    }

    static final class GiftPackage {
        String packageId;
        String packageName;
        String packageContent;
        int stock;
    }

    static final class GiftTask {
        int taskType;
        String name;
        int rewardPoints;
    }

    static final class ScoreVideo {
        String id;
        String name;
        int integral;
    }

    static final class ExchangeRule {
        String id;
        int integral;
        int ycoin;
    }

    static final class PointRecord {
        String name;
        int integral;
        String time;
    }

    static final class NoticeMessage {
        String id;
        String title;
        String content;
        String startTime;
    }

    // ------------------------------------------------------------------ accounts and tokens

    Game game(String appId) {
        try {
            return games.get(Integer.parseInt(appId.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    Game requireGame(String appId) {
        Game game = game(appId);
        if (game == null) {
            throw BackendStandIn.refuse(404, "游戏不存在: " + appId);
        }
        return game;
    }

    Account account(String xyAccount) {
        return xyAccount == null ? null : accounts.get(xyAccount);
    }

    Account requireAccount(String xyAccount) {
        Account account = account(xyAccount);
        if (account == null) {
            throw BackendStandIn.refuse(404, "账号不存在");
        }
        return account;
    }

    /** The account a user name, phone number or cloud account names. */
    Account findLogin(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (name.equals(a.userName) || name.equals(a.phone) || name.equals(a.xyAccount)) {
                return a;
            }
        }
        return null;
    }

    Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (phone != null && phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    Account byUserName(String userName) {
        for (Account a : accounts.values()) {
            if (userName != null && userName.equals(a.userName)) {
                return a;
            }
        }
        return null;
    }

    Account accountByToken(String token) {
        return token == null ? null : account(tokens.get(token));
    }

    /** The account of a token issued by a login; refused (401) for an empty or unknown token. */
    Account requireToken(String token) {
        Account account = accountByToken(token);
        if (account == null) {
            throw BackendStandIn.refuse(401, "登录已失效，请重新登录");
        }
        return account;
    }

    String issueToken(Account account) {
        String token = "tk" + hex(12);
        tokens.put(token, account.xyAccount);
        return token;
    }

    Account newAccount(String userName, String phone, String passwordMd5, boolean visitor) {
        Account a = new Account();
        a.xyAccount = "xy" + (nextAccountId++);
        a.userName = userName;
        a.phone = phone;
        a.passwordMd5 = passwordMd5;
        a.visitor = visitor;
        a.nickName = "玩家" + a.xyAccount.substring(2);
        accounts.put(a.xyAccount, a);
        return a;
    }

    // ------------------------------------------------------------------ SMS codes

    String issueSmsCode(String phone, String type) {
        SmsCode sms = new SmsCode();
        sms.code = String.valueOf(100000 + random.nextInt(900000));
        sms.type = type;
        sms.issued = System.currentTimeMillis();
        smsCodes.put(phone, sms);
        BackendStandIn.log("SMS to " + phone + " (" + type + "): " + sms.code);
        return sms.code;
    }

    String smsCodeOf(String phone) {
        SmsCode sms = smsCodes.get(phone);
        return sms == null ? null : sms.code;
    }

    /** 0 the code is right, 402 none issued or expired, 403 wrong code. */
    int checkSmsCode(String phone, String code) {
        SmsCode sms = phone == null ? null : smsCodes.get(phone);
        if (sms == null || System.currentTimeMillis() - sms.issued > CODE_LIFETIME_MS) {
            return 402;
        }
        return sms.code.equals(code) ? 0 : 403;
    }

    /** Checks the code and uses it up; refused with 402/403 when it is not right. */
    void useSmsCode(String phone, String code) {
        int check = checkSmsCode(phone, code);
        if (check == 402) {
            throw BackendStandIn.refuse(402, "验证码已失效，请重新获取");
        } else if (check == 403) {
            throw BackendStandIn.refuse(403, "验证码错误");
        }
        smsCodes.remove(phone);
    }

    // ------------------------------------------------------------------ orders

    /** A new unpaid order; orderNo null for a number of the stand-in's own. */
    Order newOrder(String orderNo, Account account, String kind, String commodCode, double amount) {
        Order order = new Order();
        order.orderNo = orderNo != null ? orderNo
                : "SO" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", nextOrderId++);
        order.xyAccount = account == null ? null : account.xyAccount;
        order.kind = kind;
        order.commodCode = commodCode;
        order.amount = amount;
        orders.put(order.orderNo, order);
        return order;
    }

    Order order(String number) {
        if (number == null) {
            return null;
        }
        Order order = orders.get(number);
        if (order == null && orderAliases.containsKey(number)) {
            order = orders.get(orderAliases.get(number));
        }
        return order;
    }

    /** Marks the order paid and credits what it bought; false when there is no such order. */
    boolean pay(String number) {
        Order order = order(number);
        if (order == null) {
            return false;
        }
        if (order.paid) {
            return true;
        }
        order.paid = true;
        Account account = account(order.xyAccount);
        if (account != null && "ycoin".equals(order.kind) && rechargeItems.containsKey(order.commodCode)) {
            account.yCoin += rechargeItems.get(order.commodCode).num;
        } else if (account != null && "coupon".equals(order.kind)) {
            CouponOffer offer = offerByCommodity(order.commodCode);
            if (offer != null) {
                hold(account, offer);
            }
        }
        BackendStandIn.log("order " + order.orderNo + " paid");
        return true;
    }

    boolean hasPaid(Account account) {
        for (Order order : orders.values()) {
            if (order.paid && account.xyAccount.equals(order.xyAccount)) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ coupons, points, codes

    CouponOffer offerByCommodity(String commodityCode) {
        for (CouponOffer offer : couponOffers.values()) {
            if (offer.commodityCode != null && offer.commodityCode.equals(commodityCode)) {
                return offer;
            }
        }
        return null;
    }

    int heldCount(Account account, CouponOffer offer) {
        int n = 0;
        for (HeldCoupon held : account.coupons) {
            if (held.offer == offer) {
                n++;
            }
        }
        return n;
    }

    void hold(Account account, CouponOffer offer) {
        HeldCoupon held = new HeldCoupon();
        held.offer = offer;
        held.received = System.currentTimeMillis();
        account.coupons.add(held);
    }

    void addPoints(Account account, String name, int integral) {
        account.points += integral;
        PointRecord record = new PointRecord();
        record.name = name;
        record.integral = integral;
        record.time = now();
        account.pointHistory.add(0, record);
    }

    Set<String> watchedToday(Account account) {
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Set<String> set = account.watched.get(day);
        if (set == null) {
            set = new HashSet<>();
            account.watched.put(day, set);
        }
        return set;
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String dayAfter(int days) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ what it starts with

    private void seed() {
        Game game = new Game();
        game.appId = 173525;
        game.name = "测试游戏";
        game.recordNum = "测试备案号 0000-0000";
        game.certificationSwitch = 1;
        game.mustCertification = 0;
        game.limitLoginTimeSwitch = 0;
        game.limitPaySwitch = 0;
        game.reportSwitch = 0;
        Map<String, Object> c = game.config;
        c.put("xyPayAppId", "APP00001000");
        c.put("wxAppId", "");
        c.put("qqAppId", "");
        c.put("pkgName", "com.lordalia.stvgamesdk.plugin");
        c.put("gameCustomerQQ", "10000");
        c.put("servicePhoneNumber", "400-000-0000");
        c.put("serviceQQ", "10000");
        c.put("serviceQQKey", "");
        c.put("serviceQQQr", "");
        c.put("emailSuffixAutoFill", "@qq.com;@163.com;@126.com");
        c.put("aliQRPayChannel", "alipay");
        c.put("tencentQRChannel", "tenpay");
        c.put("wxPayChannel", "tenphpay");
        c.put("aliPhonePayChannel", "aliphpay");
        c.put("qqPayChannel", "qqphpay");
        c.put("hbfqPayChannel", "hbfqpay");
        c.put("hbPayChannel", "huabeipay");
        c.put("imType", 0);
        c.put("qqLogin", 0);
        c.put("couponOpen", 1);
        c.put("changeNickName", 1);
        c.put("improveInfo", 1);
        c.put("remoteInput", 0);
        c.put("useXYEnterBtn", 0);
        c.put("userInstrumentation", 0);
        c.put("ignoreKeyEvent", 0);
        c.put("wxAppQrLogin", 0);
        c.put("hidePayWithoutLogin", 0);
        c.put("forceResUpgrade", 0);
        String[][] menu = {
                {"messageBox", "消息"}, {"wallet", "钱包"}, {"giftPackage", "礼包"}, {"coupon", "优惠券"},
                {"sync", "同步账号"}, {"points", "积分"}, {"questionnaire", "问卷"}, {"help", "帮助"}, {"setting", "设置"}};
        for (int i = 0; i < menu.length; i++) {
            game.sideMenu.add(BackendStandIn.obj("templateKey", menu[i][0], "templateName", menu[i][1],
                    "templateDescription", menu[i][1], "templateIconUrl", "", "linkUrl", "",
                    "templateRank", i + 1, "status", 1));
        }
        game.drainage = BackendStandIn.obj("id", "D1", "noticeType", 2, "noticeDisplay", 0, "imageUrl", "",
                "qrCodeUrl", "http://" + BackendStandIn.HOST + "/phone-app", "supportPlatform", "");
        game.marquee.add(BackendStandIn.obj("content", "欢迎来到测试游戏", "availableFlag", 1, "cusTime", 0));
        game.marquee.add(BackendStandIn.obj("content", "登录成功，祝您游戏愉快", "availableFlag", 2, "cusTime", 0));
        addGift(game, "P001", "新手礼包", "金币x1000，体力x50", 100);
        addGift(game, "P002", "至尊礼包", "钻石x100", 0);
        addTask(game, 1, "完善个人资料", 50);
        addTask(game, 2, "绑定手机号", 50);
        addTask(game, 3, "完成实名认证", 50);
        games.put(game.appId, game);

        addRecharge("Y6", "60Y币", 60, 6);
        addRecharge("Y30", "300Y币", 300, 30);
        addRecharge("Y98", "980Y币", 980, 98);

        addOffer("C001", "CP001", "C", null, "5元代金券", 0, 5, 30, true, 1, "满30元可用");
        addOffer("C002", "CP002", "C", "GOODS_CP002", "10元代金券", 6, 10, 50, false, 5, "满50元可用");

        addVideo("V1", "观看视频1", 10);
        addVideo("V2", "观看视频2", 10);
        addVideo("V3", "观看视频3", 10);
        // the placeholder ad video (a few seconds of one colour), from the project directory
        files.put("media/score-video.mp4", new File("stubs/com/lordalia/stvgamesdk/backend/score-video.mp4"));
        addRule("R1", 100, 1);
        addRule("R2", 500, 6);

        NoticeMessage notice = new NoticeMessage();
        notice.id = "M1";
        notice.title = "欢迎";
        notice.content = "欢迎使用测试后端";
        notice.startTime = now();
        noticeMessages.add(notice);

        Account a = newAccount("test001", "13800000001", md5("test123"), false);
        a.nickName = "测试玩家";
        a.certification = 1;
        a.yCoin = 100;
        a.points = 500;
        PointRecord first = new PointRecord();
        first.name = "注册奖励";
        first.integral = 500;
        first.time = now();
        a.pointHistory.add(first);
        Account b = newAccount("test002", null, md5("test123"), false);
        b.nickName = "测试玩家二";

        game.guide = BackendStandIn.obj("title", "测试游戏新手指引", "description", "按确认键开始游戏，按菜单键打开用户中心",
                "imageUrl", "");
        game.phoneGuidance = 1;
        game.menuUpdated = (int) (System.currentTimeMillis() / 1000);
        game.fpsRule.putAll(BackendStandIn.obj("fps", 25, "fpsTime", 5, "stuckCount", 3));
        game.launchFailConfig.putAll(BackendStandIn.obj("gameCount", 0, "gameTime", 0, "interval", 0,
                "startType", 0, "forced", 0));
    }

    private void addGift(Game game, String id, String name, String content, int stock) {
        GiftPackage p = new GiftPackage();
        p.packageId = id;
        p.packageName = name;
        p.packageContent = content;
        p.stock = stock;
        game.giftPackages.put(id, p);
    }

    private void addTask(Game game, int type, String name, int points) {
        GiftTask t = new GiftTask();
        t.taskType = type;
        t.name = name;
        t.rewardPoints = points;
        game.giftTasks.put(type, t);
    }

    private void addRecharge(String code, String name, int num, double price) {
        RechargeItem item = new RechargeItem();
        item.code = code;
        item.name = name;
        item.num = num;
        item.price = price;
        rechargeItems.put(code, item);
    }

    private void addOffer(String id, String code, String type, String commodity, String name, double price,
                          double amount, double min, boolean free, int checkNum, String rule) {
        CouponOffer o = new CouponOffer();
        o.couponId = id;
        o.couponCode = code;
        o.couponType = type;
        o.commodityCode = commodity;
        o.commodityName = name;
        o.commodityPrice = price;
        o.couponAmount = amount;
        o.minConsumeAmount = min;
        o.free = free;
        o.checkNum = checkNum;
        o.rule = rule;
        couponOffers.put(code, o);
    }

    private void addVideo(String id, String name, int integral) {
        ScoreVideo v = new ScoreVideo();
        v.id = id;
        v.name = name;
        v.integral = integral;
        scoreVideos.put(id, v);
    }

    private void addRule(String id, int integral, int ycoin) {
        ExchangeRule r = new ExchangeRule();
        r.id = id;
        r.integral = integral;
        r.ycoin = ycoin;
        exchangeRules.put(id, r);
    }
}
