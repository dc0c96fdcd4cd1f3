// Part of the stand-in for the game's backend (see BackendStandIn): what a stream app asks of the
// cloud-game API besides its server (GameEndpoints): the default picture quality, the play time a
// non-VIP has left today (counted by the heartbeats while a stream plays), the VIP state and its
// offer, the loading image, the FPS rule and launch-failure limits, and the statistics reports.
// No VIP is ever bought here.
package com.lordalia.stvgamesdk.backend;

import com.lordalia.stvgamesdk.backend.BackendState.Account;
import com.lordalia.stvgamesdk.backend.BackendState.Game;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Collections;

import static com.lordalia.stvgamesdk.backend.BackendStandIn.PORT_MAIN;
import static com.lordalia.stvgamesdk.backend.BackendStandIn.obj;
import static com.lordalia.stvgamesdk.backend.BackendStandIn.ok;

final class CloudAppEndpoints {

    /** The VIP is offered, and the play time shown as running out, when this many minutes are left. */
    static final int PROMPT_MINUTES = 10;

    private CloudAppEndpoints() {
    }

    static void register(BackendStandIn b, final BackendState s) {
        String api = "syhd-cloud-game-api/";
        b.on(PORT_MAIN, api + "gameConfig/getInitInfo",
                r -> ok(obj("resolution", s.requireGame(r.p("appId")).defaultResolution)));
        b.on(PORT_MAIN, api + "gameConfig/queryCgBgImage",
                r -> ok(obj("imageUrl", s.requireGame(r.p("appId")).cgBgImage)));
        b.on(PORT_MAIN, api + "fusionPackage/checkFps", r -> ok(s.requireGame(r.headValue("appId")).fpsRule));
        b.on(PORT_MAIN, api + "fusionPackage/config", r -> ok(s.requireGame(r.headValue("appId")).launchFailConfig));
        b.on(PORT_MAIN, api + "statistics/dataReport", r -> {
            s.requireGame(r.p("appId"));
            return ok(null);
        });

        // haveRemainDuration 1 time left, 2 the day's free time used up (remainInterval: minutes
        // until it starts again)
        b.on(PORT_MAIN, api + "durationLimit/queryRemainDuration", r -> {
            int left = minutesLeft(s.requireGame(r.p("appId")), s.requireAccount(r.p("xyAccount")));
            long untilTomorrow = Duration.between(LocalDateTime.now(), LocalDate.now().plusDays(1).atStartOfDay()).toMinutes();
            return ok(obj("haveRemainDuration", left > 0 ? 1 : 2, "isPrompt", left <= PROMPT_MINUTES ? 1 : 0,
                    "singleDayRemain", left, "singleTimeRemain", left, "remainInterval", left > 0 ? 0 : untilTomorrow,
                    "msg", left > 0 ? "" : "今日免费时长已用完"));
        });
        // a heartbeat comes each minute; one sent while the stream plays counts a minute of play
        b.on(PORT_MAIN, api + "heartBeat/heartbeat", r -> {
            Account a = s.requireAccount(r.p("xyAccount"));
            minutesLeft(s.requireGame(r.p("appId")), a);
            if ("1".equals(r.p("isPlayGame"))) {
                a.playedMinutes++;
            }
            return ok(obj("xyAccount", a.xyAccount, "playedMinutes", a.playedMinutes));
        });

        // not a VIP and never was: the first purchase (buyType 1) is on offer
        b.on(PORT_MAIN, api + "vipUser/userInfo", r -> {
            s.requireAccount(r.p("xyAcount"));
            return ok(obj("userType", 0, "expireDate", 0, "expireVipUser", 0, "buyType", 1));
        });
        // the first-purchase offer (type 1) pops up when PROMPT_MINUTES of the day's play are left
        b.on(PORT_MAIN, api + "popup/queryPopup", r -> {
            int left = minutesLeft(s.requireGame(r.p("appId")), s.requireAccount(r.p("xyAccount")));
            if (left == 0) {
                return ok(Collections.emptyList());
            }
            int popupTime = Math.max(0, r.intParam("playTime", 0)) + Math.max(0, left - PROMPT_MINUTES) * 60;
            return ok(Collections.singletonList(obj("popupTime", popupTime,
                    "surplusTime", Math.min(left, PROMPT_MINUTES) * 60, "type", 1)));
        });
    }

    /** The minutes of play the account has left today (a new day starts the count again). */
    private static int minutesLeft(Game game, Account a) {
        String today = LocalDate.now().toString();
        if (!today.equals(a.playDay)) {
            a.playDay = today;
            a.playedMinutes = 0;
        }
        return Math.max(0, game.dailyPlayMinutes - a.playedMinutes);
    }
}
