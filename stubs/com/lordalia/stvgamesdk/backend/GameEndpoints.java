// Part of the stand-in for the game's backend (see BackendStandIn): the game's config and online
// params, marquee and notices, shutdown state, upgrade check, cloud-session data, the cloud servers
// and their queue, IM sign-in data and the game's chat group (made on the IM stand-in), the
// handbook's guide, the phone-guidance switch and the float menu's red points.
package com.lordalia.stvgamesdk.backend;

import com.lordalia.stvgamesdk.backend.BackendStandIn.Request;
import com.lordalia.stvgamesdk.backend.BackendState.Account;
import com.lordalia.stvgamesdk.backend.BackendState.Game;
import com.lordalia.stvgamesdk.backend.BackendState.NoticeMessage;
import com.lordalia.stvgamesdk.backend.BackendState.UpdateOffer;

import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMLocalServer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static com.lordalia.stvgamesdk.backend.BackendStandIn.PORT_MAIN;
import static com.lordalia.stvgamesdk.backend.BackendStandIn.obj;
import static com.lordalia.stvgamesdk.backend.BackendStandIn.ok;
import static com.lordalia.stvgamesdk.backend.BackendStandIn.refuse;

final class GameEndpoints {
    /** The backend's own user on the IM service: it owns the games' chat groups. */
    static final String IM_ADMIN = "administrator";

    private GameEndpoints() {
    }

    static void register(BackendStandIn b, final BackendState s) {
        // ------------------------------------------------ config and online params
        b.on(PORT_MAIN, "game-center/param/init", r -> ok(s.requireGame(r.p("appId")).config));
        b.on(PORT_MAIN, "syhd-game-sdk/user_app-param/gameSideBarParam", r -> ok(s.requireGame(r.p("gameId")).sideMenu));
        // the game is online: login, register and pay all open
        b.on(PORT_MAIN, "sdk/gameCloseAction/checkGameAppClose", r -> {
            s.requireGame(r.p("appId"));
            return ok(obj("loginStatus", "1", "registerStatus", "1", "registerTextShow", "",
                    "payStatus", "1", "payTextShow", ""));
        });
        b.on(PORT_MAIN, "syhd-game-sdk/gameModel/closed", r -> ok(s.requireGame(r.p("appId")).closedModules));
        b.on(PORT_MAIN, "syhd-game-sdk/recordNum/queryRecordNum",
                r -> ok(obj("recordNum", s.requireGame(r.p("appId")).recordNum)));
        // the package of the resType offered for the game (offerUpdate), when newer than the client's
        b.on(PORT_MAIN, "syhd-game-sdk/wshouyou/appUpdateAction_appUpdateProm", r -> {
            Game game = s.requireGame(r.p("appId"));
            UpdateOffer offer = s.updates.get(game.appId + ":" + r.p("resType"));
            if (offer != null && offer.version > r.intParam("verInt", 0)) {
                return ok(obj("isUpdate", "Y", "updateUrl", urlEncoded("http://" + r.host + "/" + offer.path),
                        "subPackList", Collections.emptyList()));
            }
            return ok(obj("isUpdate", "N", "updateUrl", "", "subPackList", Collections.emptyList()));
        });

        // ------------------------------------------------ marquee and notices
        b.on(PORT_MAIN, "game-center/banner/bannerList", r -> ok(s.requireGame(r.p("gameId")).marquee));
        // no start notice is set up; the QR codes to the phone app show when the game has a drainage entry
        b.on(PORT_MAIN, "syhd-game-sdk/noticeDrainage/queryNoticeDrainage", r -> {
            Game game = s.requireGame(r.p("appId"));
            return ok(obj("showQr", game.drainage != null, "drainage", game.drainage, "notices", Collections.emptyList()));
        });
        b.on(PORT_MAIN, "syhd-game-sdk/systemMessage/messageList", r -> {
            Account a = s.requireAccount(r.p("xyAccount"));
            int size = Math.max(1, r.intParam("pageSize", 10));
            int page = Math.max(0, r.intParam("pageNumber", 0));
            List<Object> list = new ArrayList<>();
            for (int i = page * size; i < s.noticeMessages.size() && list.size() < size; i++) {
                list.add(notice(s.noticeMessages.get(i), a));
            }
            return ok(obj("list", list));
        });
        b.on(PORT_MAIN, "syhd-game-sdk/systemMessage/haveUnReadMessage", r -> {
            Account a = s.requireAccount(r.p("xyAccount"));
            int unread = 0;
            for (NoticeMessage m : s.noticeMessages) {
                if (!a.readNotices.contains(m.id)) {
                    unread++;
                }
            }
            return ok(obj("haveUnRead", unread));
        });
        // the read report carries only the notice id; the user comes from the shared header
        b.on(PORT_MAIN, "syhd-game-sdk/systemMessage/readMessage", r -> {
            Account a = s.requireToken(r.headToken());
            for (NoticeMessage m : s.noticeMessages) {
                if (m.id.equals(r.p("id"))) {
                    a.readNotices.add(m.id);
                    return ok(obj("read", 1));
                }
            }
            throw refuse(404, "消息不存在");
        });

        // ------------------------------------------------ cloud session sign-in data
        // Haima, YunTian and Baidu share this call (thirdId picks the SDK); each bean reads its keys
        b.on(PORT_MAIN, "syhd-cloud-game-api/gameConfig/getInitParam", r -> {
            Account a = signedIn(s, r);
            Game game = s.requireGame(r.p("appId"));
            String ticket = s.hex(16);
            return ok(obj("bid", String.valueOf(game.appId), "channelId", r.p("channel"), "appChannel", r.p("channel"),
                    "userId", a.xyAccount, "userToken", s.hex(16), "ctoken", ticket, "extraId", r.p("sessionId"),
                    "protoData", "", "priority", 0, "playTime", 0, "noInputLimitTime", 600,
                    "accessKey", r.p("thirdId") + "-" + game.appId, "ticket", ticket, "ticketNonce", s.hex(8),
                    "timestamp", String.valueOf(System.currentTimeMillis()), "proData", ""));
        });
        b.on(PORT_MAIN, "syhd-cloud-game-api/auth/getAuthInfo", r -> {
            Account a = signedIn(s, r);
            Game game = s.requireGame(r.p("appId"));
            return ok(obj("userId", a.xyAccount, "token", s.hex(16), "gameId", String.valueOf(game.appId),
                    "regionId", "local", "protoData", ""));
        });

        // ------------------------------------------------ cloud servers and their queue
        // A server is assigned (status 1) when one is free and nobody waits before the account;
        // otherwise the account waits in the queue (status 0, queueNum its place). The SDK is the
        // first of those the client has (thirdSeq) that has servers for the game.
        b.on(PORT_MAIN, "syhd-cloud-game-api/serverNumConfig/v3/getServerNum", r -> {
            Account a = s.requireToken(r.p("userTk"));
            if (!a.xyAccount.equals(r.p("xyAccount"))) {
                throw refuse(401, "账号与登录信息不符");
            }
            Game game = s.requireGame(r.p("appId"));
            String thirdId = s.cloudSessions.get(a.xyAccount);
            String served = served(game, r.p("thirdSeq").isEmpty() ? "hmy" : r.p("thirdSeq"));
            if (thirdId == null && served != null && s.cloudSessions.size() < s.cloudServers
                    && (s.cloudQueue.isEmpty() || s.cloudQueue.get(0).equals(a.xyAccount))) {
                thirdId = served;
                s.cloudQueue.remove(a.xyAccount);
                s.cloudSessions.put(a.xyAccount, thirdId);
            }
            if (thirdId != null) {
                return ok(obj("status", 1, "queueNum", "0", "thirdId", thirdId,
                        "thirdAppId", thirdId + "-" + game.appId, "packName", r.p("packName")));
            }
            if (!s.cloudQueue.contains(a.xyAccount)) {
                s.cloudQueue.add(a.xyAccount);
            }
            return ok(obj("status", 0, "queueNum", String.valueOf(s.cloudQueue.indexOf(a.xyAccount) + 1),
                    "thirdId", "", "thirdAppId", "", "packName", ""));
        });
        b.on(PORT_MAIN, "syhd-cloud-game-api/serverNumConfig/cancelServerNumQueue", r -> {
            s.requireGame(r.p("appId"));
            s.cloudQueue.remove(r.p("xyAccount"));
            return ok(r.p("xyAccount"));
        });

        // ------------------------------------------------ IM sign-in data
        b.on(PORT_MAIN, "syhd-game-sdk/chatGroup/getParam", r -> ok(obj("sdkAppId", BackendState.IM_SDK_APP_ID)));
        b.on(PORT_MAIN, "syhd-game-sdk/chatGroup/genUserSig", r -> {
            Account a = s.requireAccount(r.p("xyAccount"));
            long expire = System.currentTimeMillis() / 1000 + Math.max(60, r.intParam("expire", 86400));
            return ok(obj("sdkAppId", BackendState.IM_SDK_APP_ID, "userSig", userSig(a.xyAccount, expire)));
        });
        // the game's chat group on the IM service, and whether the account has joined it
        b.on(PORT_MAIN, "syhd-game-sdk/chatGroup/getGroup", r -> {
            Account a = s.requireAccount(r.p("xyAccount"));
            Game game = s.requireGame(r.p("appId"));
            String groupId = gameGroup(game);
            return ok(obj("groupId", groupId, "name", game.name + "玩家群", "faceUrl", "",
                    "isMember", a.groups.contains(groupId) ? 1 : 0, "groupMessage", "欢迎加入" + game.name + "玩家群"));
        });
        // the join is approved here and made on the IM service (its server API adds the member)
        b.on(PORT_MAIN, "syhd-game-sdk/chatGroup/joinGroup", r -> {
            Account a = s.requireAccount(r.p("xyAccount"));
            if (r.p("groupId").isEmpty()) {
                throw refuse(400, "群号不能为空");
            }
            Game game = s.game(r.p("appId"));
            if (game == null || !gameGroup(game).equals(r.p("groupId"))) {
                throw refuse(404, "群组不存在");
            }
            V2TIMLocalServer.addGroupMember(r.p("groupId"), a.xyAccount);
            a.groups.add(r.p("groupId"));
            return ok(r.p("groupId"));
        });
        b.on(PORT_MAIN, "syhd-game-sdk/chatGroupShield/queryShield",
                r -> ok(new ArrayList<>(s.requireAccount(r.p("xyAccount")).shielded)));
        b.on(PORT_MAIN, "syhd-game-sdk/chatGroupShield/shield", r -> {
            Account a = s.requireAccount(r.p("shieldXyAccount"));
            s.requireAccount(r.p("shieldedXyAccount"));
            a.shielded.add(r.p("shieldedXyAccount"));
            return ok(r.p("shieldedXyAccount"));
        });

        // ------------------------------------------------ the guide and the float menu's red points
        b.on(PORT_MAIN, "syhd-game-sdk/appGuidance/getAppGuidance",
                r -> ok(obj("appGuidance", s.requireGame(r.p("appId")).guide)));
        b.on(PORT_MAIN, "syhd-game-sdk/phoneGuidance/checkSwitch", r -> ok(s.requireGame(r.headValue("appId")).phoneGuidance));
        // an open side-menu entry changed since the user last looked gets a red point
        b.on(PORT_MAIN, "syhd/user/getTag", r -> {
            s.requireToken(r.headToken());
            Game game = s.requireGame(r.headValue("appId"));
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> entry : game.sideMenu) {
                items.add(obj("mainCode", entry.get("templateKey"), "updateTime", game.menuUpdated,
                        "isShow", Integer.valueOf(1).equals(entry.get("status")) ? "Y" : "N"));
            }
            return ok(Collections.singletonList(obj("mainCode", "SUSPENSION_BAL", "updateTime", game.menuUpdated, "items", items)));
        });
    }

    /**
     * The id of the game's public chat group, created on the IM service (owned by the backend's
     * own IM user) when it is not there yet.
     */
    private static String gameGroup(Game game) {
        String groupId = "@TGS#game" + game.appId;
        if (V2TIMLocalServer.getGroupMemberIDs(groupId) == null) {
            V2TIMLocalServer.createGroup(IM_ADMIN, V2TIMGroupInfo.V2TIM_GROUP_TYPE_PUBLIC, groupId, game.name + "玩家群");
        }
        return groupId;
    }

    /** The first of the cloud SDKs (comma-separated) that has servers for the game, or null. */
    private static String served(Game game, String thirdSeq) {
        for (String sdk : thirdSeq.split(",")) {
            if (game.cloudSdks.contains(sdk.trim())) {
                return sdk.trim();
            }
        }
        return null;
    }

    private static String urlEncoded(String url) {
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The account of the token, which must be the one the request names as xyAccount. */
    private static Account signedIn(BackendState s, Request r) {
        Account a = s.requireToken(r.p("token"));
        if (!a.xyAccount.equals(r.p("xyAccount"))) {
            throw refuse(401, "账号与登录信息不符");
        }
        return a;
    }

    private static Map<String, Object> notice(NoticeMessage m, Account a) {
        return obj("id", m.id, "messageTitle", m.title, "messageContent", m.content, "messageHtmlContent", "",
                "messageIconUrl", "", "startTime", m.startTime, "isRead", a.readNotices.contains(m.id) ? 1 : 0);
    }

    /** An IM signature: HMAC-SHA256 of app id, user and expiry under the stand-in's key. */
    private static String userSig(String user, long expire) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec("stand-in-im-key".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String text = BackendState.IM_SDK_APP_ID + ":" + user + ":" + expire;
            byte[] sig = mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // The signature is the base64url of the signed text and a colon, followed by the
            // base64url of the HMAC. Tencent IM's own UserSig is a compressed JSON in another
            // encoding and is signed with the app's key, so the real IM service would not accept
            // this one.
            return Base64.getUrlEncoder().withoutPadding().encodeToString((text + ":").getBytes(StandardCharsets.UTF_8))
                    + Base64.getUrlEncoder().withoutPadding().encodeToString(sig);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
