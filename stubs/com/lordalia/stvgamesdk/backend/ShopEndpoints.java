// Part of the stand-in for the game's backend (see BackendStandIn): wallet and orders, the pay
// gateway (BASE_URL) and pay channel config (PAY_API), coupons, gift packages and gift tasks,
// points, and the questionnaire. No billing service pays here: every order stays unpaid unless a
// test's own call pays it (BackendStandIn.payOrder).
package com.lordalia.stvgamesdk.backend;

import com.lordalia.stvgamesdk.backend.BackendStandIn.Request;
import com.lordalia.stvgamesdk.backend.BackendState.Account;
import com.lordalia.stvgamesdk.backend.BackendState.CouponOffer;
import com.lordalia.stvgamesdk.backend.BackendState.ExchangeRule;
import com.lordalia.stvgamesdk.backend.BackendState.Game;
import com.lordalia.stvgamesdk.backend.BackendState.GiftPackage;
import com.lordalia.stvgamesdk.backend.BackendState.GiftTask;
import com.lordalia.stvgamesdk.backend.BackendState.HeldCoupon;
import com.lordalia.stvgamesdk.backend.BackendState.Order;
import com.lordalia.stvgamesdk.backend.BackendState.PointRecord;
import com.lordalia.stvgamesdk.backend.BackendState.RechargeItem;
import com.lordalia.stvgamesdk.backend.BackendState.ScoreVideo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.lordalia.stvgamesdk.backend.BackendStandIn.PORT_MAIN;
import static com.lordalia.stvgamesdk.backend.BackendStandIn.PORT_PAY_API;
import static com.lordalia.stvgamesdk.backend.BackendStandIn.PORT_PAY_GATEWAY;
import static com.lordalia.stvgamesdk.backend.BackendStandIn.obj;
import static com.lordalia.stvgamesdk.backend.BackendStandIn.ok;
import static com.lordalia.stvgamesdk.backend.BackendStandIn.raw;
import static com.lordalia.stvgamesdk.backend.BackendStandIn.refuse;

final class ShopEndpoints {

    private static final String QUESTIONNAIRE_ID = "Q1";
    private static final int QUESTIONNAIRE_REWARD = 10;

    private ShopEndpoints() {
    }

    static void register(BackendStandIn b, final BackendState s) {
        registerOrders(b, s);
        registerGateway(b, s);
        registerCoupons(b, s);
        registerGifts(b, s);
        registerPoints(b, s);
        registerQuestionnaire(b, s);
    }

    // ------------------------------------------------------------------ wallet and orders

    private static void registerOrders(BackendStandIn b, final BackendState s) {
        b.on(PORT_MAIN, "syhd/fund/getWalletInfo", r -> {
            Account a = s.requireToken(r.p("userTk"));
            List<Object> items = new ArrayList<>();
            for (RechargeItem item : s.rechargeItems.values()) {
                String price = String.format("%.2f", item.price);
                items.add(obj("code", item.code, "name", item.name, "num", item.num, "imageUrl", "",
                        "actualPrice", price, "discountPrice", price, "discountFlag", "N", "discountName", "",
                        "discountRate", 1));
            }
            // a list of recharge groups (the wallet shows the first): the balance with its items
            return ok(Collections.singletonList(obj("yCoin", a.yCoin, "items", items)));
        });
        // a Y-coin recharge item or a coupon sold in the coupon mall
        b.on(PORT_MAIN, "syhd/fund/order", r -> {
            Account a = s.requireToken(r.p("userTk"));
            String code = r.p("commodCode");
            int num = Math.max(1, r.intParam("num", 1));
            Order order;
            if (s.rechargeItems.containsKey(code)) {
                order = s.newOrder(null, a, "ycoin", code, s.rechargeItems.get(code).price * num);
            } else if (s.offerByCommodity(code) != null) {
                order = s.newOrder(null, a, "coupon", code, s.offerByCommodity(code).commodityPrice * num);
            } else {
                throw refuse(404, "商品不存在");
            }
            return ok(obj("orderNo", order.orderNo, "orderAmount", order.amount, "payAmount", order.amount,
                    "discountAmount", 0));
        });
        b.on(PORT_MAIN, "syhd/fund/orderCallback", r -> {
            Order order = ownOrder(s, s.requireToken(r.p("userTk")), r.p("orderNo"));
            return ok(obj("orderNo", order.orderNo, "orderStatus", order.paid ? 1 : 0));
        });
        // "Y" once the user has paid anything, "N" before
        b.on(PORT_MAIN, "syhd-integral/integral/queryVerificationPayment",
                r -> ok(s.hasPaid(s.requireToken(r.p("token"))) ? "Y" : "N"));
        // the coupons the game gives for a paid order of the account
        b.on(PORT_MAIN, "syhd-game-sdk/payGift/list", r -> {
            Order order = ownOrder(s, s.requireAccount(r.p("xyAccount")), r.p("orderNo"));
            return ok(order.paid ? s.requireGame(r.p("gameId")).payGifts : Collections.emptyList());
        });
    }

    private static Order ownOrder(BackendState s, Account a, String orderNo) {
        Order order = s.order(orderNo);
        if (order == null || !a.xyAccount.equals(order.xyAccount)) {
            throw refuse(404, "订单不存在");
        }
        return order;
    }

    // ------------------------------------------------------------------ pay gateway and channels

    private static void registerGateway(BackendStandIn b, final BackendState s) {
        // the pay order of a game order, Y-coin order or coupon order (outTradeNo); an order the
        // stand-in has not seen is taken as the game's own, for the cash fee sent (in cents)
        b.on(PORT_PAY_GATEWAY, "syhd-pay-gateway/gatewayAction_prePay.action", r -> {
            String outTradeNo = r.p("outTradeNo");
            if (outTradeNo.isEmpty()) {
                return raw(obj("status", "1", "msg", "缺少订单号"));
            }
            Order order = s.order(outTradeNo);
            if (order == null) {
                order = s.newOrder(outTradeNo, s.accountByToken(extendToken(r)), "game", outTradeNo,
                        r.doubleParam("cashFee", 0) / 100);
            }
            if (order.xiaoyTradeNo == null) {
                order.xiaoyTradeNo = "XY" + s.hex(10);
                s.orderAliases.put(order.xiaoyTradeNo, order.orderNo);
            }
            String sign = BackendState.md5(order.xiaoyTradeNo + ":" + order.orderNo);
            String nonce = s.hex(8);
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            // what an app pay SDK is handed; the billing stand-ins answer unpaid whatever it holds
            String callPayParams = raw(obj("appid", r.p("appId"), "partnerid", r.p("corpId"), "noncestr", nonce,
                    "timestamp", timestamp, "sign", sign, "tokenId", order.xiaoyTradeNo, "pubAcc", "",
                    "nonce", nonce, "bargainorId", r.p("corpId")));
            String msg = raw(obj("prepayid", order.xiaoyTradeNo, "callPayParams", callPayParams,
                    "appId", r.p("appId"), "appInfo", "xiaoyTradeNo=" + order.xiaoyTradeNo));
            return raw(obj("status", "0", "xiaoyTradeNo", order.xiaoyTradeNo, "thirdTradeNo", order.orderNo,
                    "codeUrl", "http://" + r.host + "/syhd-pay-gateway/pay?xiaoyTradeNo=" + order.xiaoyTradeNo,
                    "sign", sign, "msg", msg));
        });
        // payStatus "2" paid, "1" waiting for payment
        b.on(PORT_PAY_GATEWAY, "syhd-pay-gateway/gatewayAction_query.action", r -> {
            Order order = s.order(r.p("xiaoyTradeNo"));
            if (order == null) {
                return raw(obj("status", "1", "msg", "订单不存在"));
            }
            return raw(obj("status", "0", "payStatus", order.paid ? "2" : "1", "xiaoyTradeNo", order.xiaoyTradeNo,
                    "outTradeNo", order.orderNo));
        });
        // where the pay QR code leads: the order and its state
        b.on(PORT_PAY_GATEWAY, "syhd-pay-gateway/pay", r -> {
            Order order = s.order(r.p("xiaoyTradeNo"));
            if (order == null) {
                throw refuse(404, "订单不存在");
            }
            return ok(obj("xiaoyTradeNo", order.xiaoyTradeNo, "outTradeNo", order.orderNo, "amount", order.amount,
                    "paid", order.paid, "message", order.paid ? "已支付" : "待支付（无支付服务）"));
        });
        // the backup of an order before payment: longOrderNo with its shortOrderNo
        b.on(PORT_PAY_GATEWAY, "syhd-pay-gateway/backupAction_exchange", r -> {
            String longNo = r.p("longOrderNo");
            if (longNo.isEmpty()) {
                return raw(AccountEndpoints.result("400", "缺少订单号"));
            }
            Order order = s.order(longNo);
            if (order == null) {
                order = s.newOrder(longNo, s.accountByToken(extendToken(r)), "game", longNo,
                        r.doubleParam("cashFee", 0) / 100);
            }
            if (!r.p("shortOrderNo").isEmpty()) {
                s.orderAliases.put(r.p("shortOrderNo"), longNo);
            }
            return raw(obj("flag", "success", "resultMessage", "", "longOrderNo", longNo, "shortOrderNo", r.p("shortOrderNo")));
        });
        b.on(PORT_PAY_GATEWAY, "syhd-pay-gateway/backupAction_payLimitQuery",
                r -> raw(obj("code", 200, "flag", r.doubleParam("payAmount", 0) > BackendState.PAY_LIMIT ? "Y" : "N")));
        // payStatus 1 paid, 0 not paid yet
        b.on(PORT_PAY_GATEWAY, "syhd-pay-gateway/gatewayAction_thirdPayResult", r -> {
            Order order = s.order(r.p("outTradeNo"));
            if (order == null) {
                throw refuse(404, "订单不存在");
            }
            return ok(obj("outTradeNo", r.p("outTradeNo"), "payStatus", order.paid ? 1 : 0,
                    "totalFee", String.format("%.2f", order.amount)));
        });
        b.on(PORT_PAY_API, "payConfig/findPayChannelType", r -> {
            Game g = s.requireGame(r.p("appId"));
            return ok(obj("aliPayChannelType", g.config.get("aliQRPayChannel"),
                    "weChatPayChannelType", g.config.get("tencentQRChannel")));
        });
    }

    /** The user token inside the URL-encoded "extend" JSON of a pay request, "" when none. */
    private static String extendToken(Request r) {
        try {
            String extend = java.net.URLDecoder.decode(r.p("extend"), "UTF-8");
            if (extend.isEmpty()) {
                return "";
            }
            com.google.gson.JsonObject json = com.google.gson.JsonParser.parseString(extend).getAsJsonObject();
            return json.has("userTk") ? json.get("userTk").getAsString() : "";
        } catch (Exception e) {
            return "";
        }
    }

    // ------------------------------------------------------------------ coupons

    private static void registerCoupons(BackendStandIn b, final BackendState s) {
        b.on(PORT_MAIN, "syhd/fund/couponMall", r -> {
            Account a = s.requireToken(r.p("userTk"));
            List<Object> list = new ArrayList<>();
            for (CouponOffer o : s.couponOffers.values()) {
                list.add(obj("couponId", o.couponId, "couponCode", o.couponCode, "couponType", o.couponType,
                        "commodityCode", o.commodityCode, "commodityName", o.commodityName,
                        "commodityPrice", o.commodityPrice, "couponAmount", o.couponAmount,
                        "minConsumeAmout", o.minConsumeAmount, "freeFlag", o.free ? "Y" : "N", "discountFlag", "N",
                        "discountStr", "", "checkNum", o.checkNum, "userCouponHaven", s.heldCount(a, o),
                        "deviceType", 0, "effectEndStr", BackendState.dayAfter(30), "useGameStr", "全部游戏",
                        "memos", memos(o)));
            }
            return ok(list);
        });
        b.on(PORT_MAIN, "syhd/fund/myCoupon", r -> {
            Account a = s.requireToken(r.p("userTk"));
            List<Object> list = new ArrayList<>();
            for (HeldCoupon held : a.coupons) {
                CouponOffer o = held.offer;
                list.add(obj("couponCode", o.couponCode, "couponType", o.couponType, "couponAmount", o.couponAmount,
                        "minConsumeAmout", o.minConsumeAmount, "couponFlag", "Y", "couponFlagStr", "",
                        "effectEndStr", BackendState.dayAfter(30), "useGameStr", "全部游戏", "distanceDaysStr", "30天后过期",
                        "applicationTimeStr", String.valueOf(held.received), "deviceType", 0, "memos", memos(o)));
            }
            return ok(list);
        });
        // receiveStatus 1 received, 2 refused (not free, unknown or the user holds as many as allowed)
        b.on(PORT_MAIN, "syhd/fund/couponReceive", r -> {
            Account a = s.requireToken(r.p("userTk"));
            CouponOffer o = s.couponOffers.get(r.p("couponCode"));
            if (o == null || !o.free || s.heldCount(a, o) >= o.checkNum) {
                return ok(obj("receiveStatus", 2));
            }
            s.hold(a, o);
            return ok(obj("receiveStatus", 1));
        });
        // the held coupons that fit the amount; the largest is preselected
        b.on(PORT_MAIN, "syhd-fund/fund/usableCoupon", r -> {
            Account a = s.requireToken(r.p("userTk"));
            double total = r.doubleParam("price", 0) * Math.max(1, r.intParam("num", 1));
            List<Object> usable = new ArrayList<>();
            Map<String, Object> best = null;
            double bestAmount = 0;
            for (HeldCoupon held : a.coupons) {
                CouponOffer o = held.offer;
                boolean fits = total >= o.minConsumeAmount;
                Map<String, Object> c = obj("couponCode", o.couponCode, "couponType", o.couponType, "mark", "",
                        "couponAmount", o.couponAmount, "actualAmount", Math.max(0, total - o.couponAmount),
                        "minConsumeAmout", o.minConsumeAmount, "rCoinFlag", "Y", "yCoinFlag", "Y", "deviceType", 0,
                        "couponStatus", fits ? 1 : 2, "couponMsg", fits ? "" : "未满足使用条件",
                        "effectEndStr", BackendState.dayAfter(30), "useGameStr", "全部游戏", "memos", memos(o));
                usable.add(c);
                if (fits && o.couponAmount > bestAmount) {
                    best = c;
                    bestAmount = o.couponAmount;
                }
            }
            return ok(obj("discountFlag", best == null ? "N" : "Y", "defaultDiscount", obj("totalAmount", total),
                    "optimum", best == null ? null : obj("discountType", "C", "usableCoupon", best, "rebate", null),
                    "rebate", Collections.emptyList(), "usableCoupon", usable, "udTotalNumber", usable.size(),
                    "discountPrice", 0, "discountDeductionAmt", 0, "discount", ""));
        });
        // available: 1 the user holds coupons, 2 the mall has free coupons to receive, 0 neither
        b.on(PORT_MAIN, "syhd-fund/fund/availableCoupon", r -> {
            Account a = s.requireToken(r.p("userTk"));
            int available = a.coupons.isEmpty() ? 0 : 1;
            for (CouponOffer o : s.couponOffers.values()) {
                if (available == 0 && o.free && s.heldCount(a, o) < o.checkNum) {
                    available = 2;
                }
            }
            return ok(obj("available", available));
        });
        b.on(PORT_MAIN, "syhd/user/getCouponMallBroadcast", r -> {
            List<Object> free = new ArrayList<>();
            for (CouponOffer o : s.couponOffers.values()) {
                if (o.free) {
                    free.add(o.commodityName);
                }
            }
            return ok(obj("broadcast", free));
        });
    }

    private static List<Object> memos(CouponOffer o) {
        List<Object> memos = new ArrayList<>();
        memos.add(obj("ruleMemo", o.rule));
        return memos;
    }

    // ------------------------------------------------------------------ gift packages and tasks

    private static void registerGifts(BackendStandIn b, final BackendState s) {
        b.on(PORT_MAIN, "syhd-game-sdk/package/packageCenter", r -> {
            Account a = s.requireToken(r.p("token"));
            Game g = s.requireGame(r.p("appId"));
            List<Object> list = new ArrayList<>();
            for (GiftPackage p : g.giftPackages.values()) {
                list.add(obj("packageId", p.packageId, "packageName", p.packageName, "packageContent", p.packageContent,
                        "receivingStatus", receivingStatus(a, g, p)));
            }
            return ok(list);
        });
        // 1 when received; a refusal says why not
        b.on(PORT_MAIN, "syhd-game-sdk/package/receive", r -> {
            Account a = s.requireToken(r.p("token"));
            Game g = s.requireGame(r.p("appId"));
            GiftPackage p = g.giftPackages.get(r.p("packageId"));
            if (p == null) {
                throw refuse(404, "礼包不存在");
            }
            String key = g.appId + ":" + p.packageId;
            if (a.giftCodes.containsKey(key)) {
                throw refuse(409, "您已领取过该礼包");
            }
            if (p.stock <= 0) {
                throw refuse(410, "礼包已领完");
            }
            p.stock--;
            a.giftCodes.put(key, "GIFT" + s.hex(5).toUpperCase());
            return ok(1);
        });
        b.on(PORT_MAIN, "syhd-game-sdk/package/userPackage", r -> {
            Account a = s.requireToken(r.p("token"));
            Game g = s.requireGame(r.p("appId"));
            List<Object> list = new ArrayList<>();
            for (GiftPackage p : g.giftPackages.values()) {
                String code = a.giftCodes.get(g.appId + ":" + p.packageId);
                if (code != null) {
                    list.add(obj("packageId", p.packageId, "packageName", p.packageName, "packageCode", code));
                }
            }
            return ok(list);
        });
        b.on(PORT_MAIN, "syhd-game-sdk/package/packageDetail", r -> {
            Account a = s.requireToken(r.p("token"));
            Game g = s.requireGame(r.p("appId"));
            GiftPackage p = g.giftPackages.get(r.p("packageId"));
            if (p == null) {
                throw refuse(404, "礼包不存在");
            }
            return ok(obj("packageId", p.packageId, "packageName", p.packageName, "packageContent", p.packageContent,
                    "receivingStatus", receivingStatus(a, g, p), "packageCode", a.giftCodes.get(g.appId + ":" + p.packageId),
                    "downloadType", 0));
        });
        // the login gift notice: status 1 while the account has not received the game's 新手礼包 (P001)
        b.on(PORT_MAIN, "wshouyou-phone/gameGiftCardAction_loginGiftCard", r -> {
            Account a = s.findLogin(r.p("userName"));
            Game g = s.requireGame(r.p("gameId"));
            return raw(obj("status", a != null && !a.giftCodes.containsKey(g.appId + ":P001") ? 1 : 0));
        });
        // taskStatus 1 to do, 2 reward ready, 3 reward received
        b.on(PORT_MAIN, "syhd-user/completeTaskRewards/queryRewardsStatus", r -> {
            Account a = s.requireToken(r.p("userTk"));
            Game g = s.requireGame(r.p("appid"));
            List<Object> list = new ArrayList<>();
            for (GiftTask t : g.giftTasks.values()) {
                int status = taskStatus(a, g, t);
                list.add(obj("taskType", t.taskType, "taskTypeName", t.name, "taskStatus", status,
                        "taskStatusName", status == 1 ? "去完成" : status == 2 ? "领取" : "已领取"));
            }
            return ok(list);
        });
        b.on(PORT_MAIN, "syhd-user/completeTaskRewards/receiveRewards", r -> {
            Account a = s.requireToken(r.p("userTk"));
            Game g = s.requireGame(r.p("appid"));
            GiftTask t = g.giftTasks.get(r.intParam("taskType", -1));
            if (t == null) {
                return raw(obj("code", "404", "message", "任务不存在", "status", 0));
            }
            int status = taskStatus(a, g, t);
            if (status != 2) {
                return raw(obj("code", "200", "message", status == 3 ? "奖励已领取" : "任务未完成", "status", 0));
            }
            a.rewardsReceived.add(g.appId + ":" + t.taskType);
            s.addPoints(a, t.name, t.rewardPoints);
            return raw(obj("code", "200", "message", "领取成功", "status", 1));
        });
    }

    /** "1" received, "2" none left, "0" can be received. */
    private static String receivingStatus(Account a, Game g, GiftPackage p) {
        return a.giftCodes.containsKey(g.appId + ":" + p.packageId) ? "1" : p.stock <= 0 ? "2" : "0";
    }

    private static int taskStatus(Account a, Game g, GiftTask t) {
        if (a.rewardsReceived.contains(g.appId + ":" + t.taskType)) {
            return 3;
        }
        boolean done = t.taskType == 1 ? AccountEndpoints.filled(a)
                : t.taskType == 2 ? a.phone != null : a.certification > 0;
        return done ? 2 : 1;
    }

    // ------------------------------------------------------------------ points

    private static void registerPoints(BackendStandIn b, final BackendState s) {
        // the next ad video not yet watched today; empty "N" when all are watched
        b.on(PORT_MAIN, "syhd-integral/integral/integralRecommend", r -> {
            Account a = s.requireToken(r.p("token"));
            Set<String> watched = s.watchedToday(a);
            ScoreVideo next = null;
            for (ScoreVideo v : s.scoreVideos.values()) {
                if (!watched.contains(v.id)) {
                    next = v;
                    break;
                }
            }
            return ok(obj("id", next == null ? "" : next.id, "taskName", next == null ? "" : next.name,
                    "adUrl", next == null ? "" : "http://" + r.host + "/media/score-video.mp4", "empty", next == null ? "N" : "Y", "starNumber", watched.size(),
                    "endNumber", s.scoreVideos.size(), "integral", next == null ? 0 : next.integral));
        });
        // tips: 1 added, 2 already watched, 3 daily limit reached, 4 no such video
        b.on(PORT_MAIN, "syhd-integral/integral/addSyhdIntegrallDetail", r -> {
            Account a = s.requireToken(r.p("token"));
            ScoreVideo v = s.scoreVideos.get(r.p("id"));
            Set<String> watched = s.watchedToday(a);
            if (v == null) {
                return ok(obj("tips", 4, "value", 0));
            }
            if (watched.contains(v.id)) {
                return ok(obj("tips", 2, "value", 0));
            }
            if (watched.size() >= s.scoreVideos.size()) {
                return ok(obj("tips", 3, "value", 0));
            }
            watched.add(v.id);
            s.addPoints(a, v.name, v.integral);
            return ok(obj("tips", 1, "value", v.integral));
        });
        b.on(PORT_MAIN, "syhd-integral/integral/getByIntegralToken", r -> ok(s.requireToken(r.p("token")).points));
        b.on(PORT_MAIN, "syhd-integral/integral/querySyhdIntegrallDetail", r -> {
            Account a = s.requireToken(r.p("token"));
            int size = Math.max(1, r.intParam("pageSize", 10));
            int page = Math.max(1, r.intParam("currentPage", 1));
            List<Object> list = new ArrayList<>();
            for (int i = (page - 1) * size; i < a.pointHistory.size() && list.size() < size; i++) {
                PointRecord p = a.pointHistory.get(i);
                list.add(obj("integralName", p.name, "integral", String.valueOf(p.integral), "createTime", p.time));
            }
            return ok(list);
        });
        b.on(PORT_MAIN, "syhd-integral/integral/getIntegralRuleList", r -> {
            s.requireToken(r.p("token"));
            List<Object> rules = new ArrayList<>();
            for (ExchangeRule rule : s.exchangeRules.values()) {
                rules.add(obj("id", rule.id, "integral", rule.integral, "ycoin", rule.ycoin));
            }
            return ok(obj("ruleList", rules));
        });
        // flag: 1 exchanged, 0 never earned points (no point task joined), 2 not enough points
        b.on(PORT_MAIN, "syhd-integral/integral/integralExchangeYcoin", r -> {
            Account a = s.requireToken(r.p("token"));
            ExchangeRule rule = s.exchangeRules.get(r.p("integralId"));
            if (rule == null) {
                throw refuse(404, "兑换规则不存在");
            }
            if (a.pointHistory.isEmpty()) {
                return ok(obj("flag", 0));
            }
            if (a.points < rule.integral) {
                return ok(obj("flag", 2));
            }
            s.addPoints(a, "兑换" + rule.ycoin + "Y币", -rule.integral);
            a.yCoin += rule.ycoin;
            return ok(obj("flag", 1));
        });
    }

    // ------------------------------------------------------------------ questionnaire

    private static void registerQuestionnaire(BackendStandIn b, final BackendState s) {
        // flag "0" not answered yet, "1" answered and the Y-coin reward open, "2" reward received
        b.on(PORT_MAIN, "syhd-user-system/api/getQuestionInfo", r -> {
            Account a = s.requireToken(r.p("userTk"));
            String[] messages = {"问卷未填写", "问卷已提交，可领取奖励", "您已参与过本次问卷"};
            return ok(obj("flag", String.valueOf(a.questionnaire), "message", messages[a.questionnaire],
                    "yCount", QUESTIONNAIRE_REWARD, "sQuestionnaireId", QUESTIONNAIRE_ID,
                    "questions", Arrays.asList(obj("title", "满意度", "options", Arrays.asList("满意", "一般", "不满意")),
                            obj("title", "建议", "options", Collections.emptyList()))));
        });
        b.on(PORT_MAIN, "syhd-user-system/api/submitQuestionnaire", r -> {
            Account a = s.requireToken(r.p("userTk"));
            if (r.p("userAnswer").isEmpty()) {
                return ok(AccountEndpoints.result("400", "请填写问卷"));
            }
            if (a.questionnaire == 0) {
                a.questionnaire = 1;
            }
            return ok(AccountEndpoints.result("success", "提交成功"));
        });
        b.on(PORT_MAIN, "syhd-user-system/api/receiveYCoin", r -> {
            Account a = s.requireToken(r.p("userTk"));
            if (!QUESTIONNAIRE_ID.equals(r.p("syhdQuestionnaireId")) || a.questionnaire != 1) {
                return ok(AccountEndpoints.result("402", a.questionnaire == 2 ? "奖励已领取" : "请先填写问卷"));
            }
            a.questionnaire = 2;
            a.yCoin += QUESTIONNAIRE_REWARD;
            return ok(AccountEndpoints.result("success", "领取成功"));
        });
    }
}
