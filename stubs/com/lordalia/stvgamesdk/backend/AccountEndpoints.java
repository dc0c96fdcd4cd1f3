// Part of the stand-in for the game's backend (see BackendStandIn): the login family (password,
// SMS code, token, account-sync QR code, WeChat QR code), register and visitor binding, SMS codes,
// password retrieval, user info and binding, real-name certification and anti-addiction, visitor
// login and the WeChat app's sign-in.
package com.lordalia.stvgamesdk.backend;

import com.lordalia.stvgamesdk.backend.BackendStandIn.Request;
import com.lordalia.stvgamesdk.backend.BackendState.Account;
import com.lordalia.stvgamesdk.backend.BackendState.Game;
import com.lordalia.stvgamesdk.backend.BackendState.QrEvent;

import java.util.Map;

import static com.lordalia.stvgamesdk.backend.BackendStandIn.PORT_MAIN;
import static com.lordalia.stvgamesdk.backend.BackendStandIn.obj;
import static com.lordalia.stvgamesdk.backend.BackendStandIn.ok;
import static com.lordalia.stvgamesdk.backend.BackendStandIn.raw;
import static com.lordalia.stvgamesdk.backend.BackendStandIn.refuse;

final class AccountEndpoints {

    /** LoginResult.loginType values */
    static final int LOGIN_ACCOUNT = 0;
    static final int LOGIN_PHONE = 2;
    static final int LOGIN_SYNC = 7;
    static final int LOGIN_WECHAT = 1;
    /** a visitor login: the client takes the account as not bound (Launcher.setVisitorStatus) */
    static final int LOGIN_VISITOR = 8;

    private AccountEndpoints() {
    }

    static void register(BackendStandIn b, final BackendState s) {
        // ------------------------------------------------ login family
        BackendStandIn.Handler autoLogin = r -> {
            String token = r.p("userTk");
            Account a = s.requireToken(token);
            return ok(loginResult(a, token, false));
        };
        b.on(PORT_MAIN, "game-center/login/autologin", autoLogin);
        b.on(PORT_MAIN, "game-center/login/yGamesLogin", autoLogin);
        b.on(PORT_MAIN, "game-center/login/xyPasswordLogin", r -> {
            Account a = s.findLogin(r.p("userName"));
            if (a == null) {
                throw refuse(1001, "账号不存在");
            }
            if (a.passwordMd5 == null || !a.passwordMd5.equalsIgnoreCase(r.p("password"))) {
                throw refuse(1002, "账号或密码错误");
            }
            a.lastLoginType = "phone".equals(r.p("loginType")) ? LOGIN_PHONE : LOGIN_ACCOUNT;
            return ok(loginResult(a, s.issueToken(a), false));
        });
        // an SMS-code login makes the account of a new phone; a password other than "-1" becomes
        // the account's password
        b.on(PORT_MAIN, "game-center/login/messageLogin", r -> {
            String phone = r.p("phone");
            s.useSmsCode(phone, r.p("code"));
            Account a = s.byPhone(phone);
            boolean isNew = a == null;
            if (isNew) {
                a = s.newAccount(phone, phone, null, false);
            }
            String password = r.p("password");
            if (!password.isEmpty() && !"-1".equals(password)) {
                a.passwordMd5 = password;
            }
            a.lastLoginType = LOGIN_PHONE;
            return ok(loginResult(a, s.issueToken(a), isNew));
        });
        b.on(PORT_MAIN, "game-center/login/userExitLogin", r -> {
            s.requireToken(r.p("userTk"));
            s.tokens.remove(r.p("userTk"));
            return ok(obj("flag", "200", "resultMessage", "退出成功"));
        });
        b.on(PORT_MAIN, "syhd-pulse/pulse/check_token", r -> {
            Account a = s.requireToken(r.p("token"));
            if (!a.xyAccount.equals(r.p("xyAccount"))) {
                throw refuse(401, "登录已失效，请重新登录");
            }
            return ok(obj("xyAccount", a.xyAccount));
        });
        b.on(PORT_MAIN, "syhd-user/user/newPwdRequired", r -> {
            Account a = s.byPhone(r.p("phone"));
            return ok(obj("phone", r.p("phone"), "newPwdRequired", a == null || a.passwordMd5 == null ? 1 : 0));
        });

        // account-sync QR code: the signed-in device shows it, another device scans it and is
        // signed in to the same account, the first device polls until it is scanned
        b.on(PORT_MAIN, "game-center/login/appQrcodeInfo", r -> {
            Account a = s.accountByToken(r.headToken());
            if (a == null) {
                a = s.findLogin(r.p("gameAccount"));
            }
            if (a == null) {
                throw refuse(401, "请先登录");
            }
            QrEvent event = new QrEvent();
            event.eventId = "ev" + s.hex(10);
            event.xyAccount = a.xyAccount;
            event.issued = System.currentTimeMillis();
            s.qrEvents.put(event.eventId, event);
            return ok(obj("eventId", event.eventId,
                    "url", "http://" + r.host + "/game-center/login/appQrcodeScan?eventId=" + event.eventId));
        });
        b.on(PORT_MAIN, "game-center/login/appQrcodeQuery", r -> {
            QrEvent event = qrEvent(s, r);
            int type = event.scanned ? 2 : (expired(event) ? 0 : 1);
            return ok(obj("type", type));
        });
        b.on(PORT_MAIN, "game-center/login/appQrcodeScan", r -> {
            QrEvent event = qrEvent(s, r);
            if (event.scanned) {
                throw refuse(409, "二维码已使用");
            }
            if (expired(event)) {
                throw refuse(410, "二维码已过期");
            }
            event.scanned = true;
            Account a = s.requireAccount(event.xyAccount);
            a.lastLoginType = LOGIN_SYNC;
            return ok(loginResult(a, s.issueToken(a), false));
        });
        // WeChat QR login: polling waits (202) until a scan is confirmed (confirmWeChatScan), then
        // logs the account in once
        b.on(PORT_MAIN, "game-center/login/getWechatLoginQr", r -> {
            String uuid = s.hex(12);
            s.wxQrs.put(uuid, System.currentTimeMillis());
            return ok(obj("qrCodeUrl", "http://" + r.host + "/game-center/login/userWeChatLogin?uuid=" + uuid, "uuid", uuid));
        });
        b.on(PORT_MAIN, "game-center/login/userWeChatLogin", r -> {
            if (!s.wxQrs.containsKey(r.p("uuid"))) {
                throw refuse(404, "二维码不存在");
            }
            Account scanned = s.account(s.wxScans.get(r.p("uuid")));
            if (scanned != null) {
                s.wxQrs.remove(r.p("uuid"));
                s.wxScans.remove(r.p("uuid"));
                scanned.lastLoginType = 1; // WeChat
                return ok(loginResult(scanned, s.issueToken(scanned), false));
            }
            throw refuse(202, "等待微信扫码");
        });

        // ------------------------------------------------ register and visitor binding
        b.on(PORT_MAIN, "game-center/login/xyAccountReg", r -> {
            String name = r.p("userName");
            if (name.isEmpty() || r.p("password").isEmpty()) {
                return ok(obj("code", 400, "message", "参数错误"));
            }
            if (s.findLogin(name) != null) {
                return ok(obj("code", 401, "message", "账号已存在"));
            }
            Account a = s.newAccount(name, null, r.p("password"), false);
            return ok(obj("code", 200, "message", "注册成功", "xyAccount", a.xyAccount));
        });
        // 201 a bound account, 200 a visitor (the client keeps "bound" and offers the visitor a binding)
        b.on(PORT_MAIN, "syhd-user/user/checkingVisitorUser", r -> {
            Account a = s.account(r.p("xyAccount"));
            if (a == null) {
                return ok(obj("code", 204, "message", "账号不存在"));
            }
            return ok(obj("code", a.visitor ? 200 : 201, "message", a.visitor ? "游客账号" : "正式账号"));
        });
        b.on(PORT_MAIN, "syhd-user/user/bindingUserName", r -> {
            Account a = s.account(r.p("xyAccount"));
            String name = r.p("name");
            if (a == null) {
                return ok(obj("code", 204, "message", "账号不存在"));
            }
            if (!a.visitor) {
                return ok(obj("code", 204, "message", "该账号已绑定"));
            }
            if (name.isEmpty() || r.p("passWord").isEmpty() || s.findLogin(name) != null) {
                return ok(obj("code", 204, "message", "用户名已存在"));
            }
            a.userName = name;
            a.passwordMd5 = r.p("passWord");
            a.visitor = false;
            return ok(obj("code", 200, "message", "绑定成功"));
        });
        b.on(PORT_MAIN, "syhd-user/user/userNameVerification",
                r -> ok(obj("code", 200, "exists", s.findLogin(r.p("name")) != null ? 1 : 0)));

        // ------------------------------------------------ SMS codes and password retrieval
        b.on(PORT_MAIN, "game-center/login/sendMessage", r -> {
            String phone = r.p("phone");
            String type = r.p("sendType");
            if (!phone.matches("1\\d{10}")) {
                return ok(result("401", "请输入正确的手机号"));
            }
            if ("reset".equals(type) && s.byPhone(phone) == null) {
                return ok(result("404", "该手机号未绑定账号"));
            }
            if ("bind".equals(type) && s.byPhone(phone) != null) {
                return ok(result("407", "该手机号已经被注册"));
            }
            s.issueSmsCode(phone, type);
            return ok(result("success", "验证码已发送"));
        });
        // userName is the phone the code went to, or an account bound to it
        b.on(PORT_MAIN, "syhd-user/user/checkSmsCode", r -> {
            int check = s.checkSmsCode(phoneOf(s, r.p("userName")), r.p("code"));
            return ok(check == 0 ? result("success", "验证成功")
                    : check == 402 ? result("402", "验证码已失效，请重新获取") : result("403", "验证码错误"));
        });
        BackendStandIn.Handler setPasswordByCode = r -> {
            String phone = phoneOf(s, r.first("phone", "userName"));
            String password = r.first("password", "newPassword");
            if (password.isEmpty()) {
                throw refuse(400, "密码不能为空");
            }
            Account a = s.byPhone(phone);
            if (a == null) {
                throw refuse(404, "该手机号未绑定账号");
            }
            s.useSmsCode(phone, r.first("code", "smsCode"));
            a.passwordMd5 = password;
            return ok(result("success", "密码已重置"));
        };
        b.on(PORT_MAIN, "syhd-user/user/setNewPassworByCode", setPasswordByCode);
        b.on(PORT_MAIN, "game-center/user/setNewPasswordByCode", setPasswordByCode);

        // ------------------------------------------------ user info and binding
        b.on(PORT_MAIN, "syhd-user/user/getUserInfo", r -> ok(userInfo(s.requireToken(r.p("userTk")))));
        b.on(PORT_MAIN, "syhd/user/upUserInfo", r -> {
            Account a = s.requireToken(r.p("userTk"));
            if (!r.p("nickName").isEmpty()) {
                a.nickName = r.p("nickName");
            }
            if (!r.p("headPortrait").isEmpty()) {
                a.headPortrait = r.p("headPortrait");
            }
            return ok("success");
        });
        b.on(PORT_MAIN, "syhd/user/getPhoneBindByXYAccount", r -> ok(bindInfo(s.requireAccount(r.p("xYAccount")))));
        b.on(PORT_MAIN, "syhd-user/user/getUserBindInfoByName", r -> {
            Account a = s.findLogin(r.p("name"));
            if (a == null) {
                throw refuse(404, "账号不存在");
            }
            return ok(bindInfo(a));
        });
        b.on(PORT_MAIN, "syhd-user/user/verifyPhoneInBind", r -> {
            boolean bound = s.byPhone(r.p("phone")) != null;
            return raw(obj("code", 200, "status", 1, "message", "success",
                    "data", result(bound ? "1" : "0", bound ? "该手机号已绑定其他账号" : "该手机号可以绑定")));
        });
        // phone/code: the phone to bind and its code; bindPhone/bindPhoneCode: the phone bound
        // before and its code, when changing
        b.on(PORT_MAIN, "syhd-user/user/phoneBind", r -> {
            Account a = s.requireAccount(r.p("xYAccount"));
            String phone = r.p("phone");
            Account owner = s.byPhone(phone);
            if (owner != null && owner != a) {
                return ok(result("407", "该手机号已经被注册"));
            }
            int check = s.checkSmsCode(phone, r.p("code"));
            if (check != 0) {
                return ok(result(String.valueOf(check), check == 402 ? "验证码失效" : "验证码错误"));
            }
            String before = r.p("bindPhone");
            if (a.phone != null && !a.phone.equals(phone)
                    && (!a.phone.equals(before) || s.checkSmsCode(before, r.p("bindPhoneCode")) != 0)) {
                return ok(result("408", "原手机号验证失败"));
            }
            s.smsCodes.remove(phone);
            s.smsCodes.remove(before);
            a.phone = phone;
            return ok(result("success", "绑定成功"));
        });
        b.on(PORT_MAIN, "syhd-user/user/getUPortByXyAccount", r -> ok(personalInfo(s.requireAccount(r.p("xyAccount")))));
        b.on(PORT_MAIN, "syhd-user/user/saveAndUpdate", r -> {
            Account a = s.requireAccount(r.p("xyAccount"));
            if (r.params.containsKey("qq")) {
                a.qq = r.p("qq");
            }
            try {
                a.birthday = r.p("birthday").isEmpty() ? a.birthday : Long.parseLong(r.p("birthday"));
            } catch (NumberFormatException e) {
                throw refuse(400, "生日格式不正确");
            }
            a.provinceCity = r.params.containsKey("provinceCity") ? r.p("provinceCity") : a.provinceCity;
            a.school = r.params.containsKey("school") ? r.p("school") : a.school;
            return ok(personalInfo(a));
        });

        // ------------------------------------------------ certification and anti-addiction
        b.on(PORT_MAIN, "syhd-anti-addiction/switch/getSwitch", r -> {
            Game g = s.requireGame(r.p("appid"));
            return ok(obj("certificationSwitch", g.certificationSwitch, "mustCertification", g.mustCertification,
                    "limitLoginTimeSwitch", g.limitLoginTimeSwitch, "limitPaySwitch", g.limitPaySwitch,
                    "reportSwitch", g.reportSwitch,
                    "mustCertificationNote", "根据国家规定，游戏用户需要进行实名认证",
                    "notMustCertificationNote", "建议您完成实名认证"));
        });
        b.on(PORT_MAIN, "syhd-anti-addiction/certification/findByXyAccount",
                r -> ok(obj("certification", s.requireAccount(r.p("xyAccount")).certification)));
        // the name and id number come encrypted for the real backend's key; the stand-in cannot
        // read them and takes any non-empty pair as verified
        BackendStandIn.Handler realName = r -> {
            Account a = s.account(r.p("xyAccount"));
            if (a == null) {
                return raw(obj("code", 404, "message", "账号不存在", "data", null));
            }
            if (r.p("name").isEmpty() || r.p("idcard").isEmpty()) {
                return raw(obj("code", 200, "message", "姓名或身份证号为空", "data", obj("verify", 0)));
            }
            a.certification = 1;
            return raw(obj("code", 200, "message", "认证成功", "data", obj("verify", 1)));
        };
        b.on(PORT_MAIN, "syhd-anti-addiction/certification/realNameAuth", realName);
        b.on(PORT_MAIN, "syhd-anti-addiction/certification/realNameAuthUpdate", realName);
        b.on(PORT_MAIN, "syhd-anti-addiction/certification/getUserRealNameInfo", r -> {
            Account a = s.requireAccount(r.p("xyAccount"));
            return ok(obj("name", a.certification > 0 ? "*" : "", "idcard", a.certification > 0 ? "******" : "",
                    "checkStatus", a.certification > 0 ? 1 : -1));
        });
        // playing is limited only when the game limits login time and the user is not verified
        b.on(PORT_MAIN, "syhd-anti-addiction/reported/activeReported", r -> {
            Account a = s.requireAccount(r.p("xyAccount"));
            Game g = s.requireGame(r.p("appid"));
            boolean limited = g.limitLoginTimeSwitch == 1 && a.certification == 0;
            return ok(obj("userLoginStatus", limited ? 2 : 1, "message", limited ? "未实名认证用户无法继续游戏" : "",
                    "timeRemaining", null, "remainPlayTime", 0));
        });
        b.on(PORT_MAIN, "syhd-anti-addiction/pay/payCheck", r -> {
            Account a = s.requireAccount(r.p("xyAccount"));
            Game g = s.requireGame(r.p("appid"));
            boolean blocked = g.limitPaySwitch == 1 && a.certification == 0;
            return ok(obj("payWarrant", blocked ? 2 : 1, "message", blocked ? "未实名认证用户无法充值" : ""));
        });

        // ------------------------------------------------ visitor and WeChat sign-in
        // the device's visitor account (the one it names, while that is still a visitor), else a new one
        b.on(PORT_MAIN, "game-center/login/visitorsLogin", r -> {
            Account a = s.account(r.p("xyAccount"));
            boolean isNew = a == null || !a.visitor;
            if (isNew) {
                a = s.newAccount(null, null, null, true);
            }
            a.lastLoginType = LOGIN_VISITOR;
            return ok(loginResult(a, s.issueToken(a), isNew));
        });
        // the code WeChat gave the host for a user's consent (issueWxAuthCode), good for one login
        b.on(PORT_MAIN, "game-center/login/wxPhoneLogin", r -> {
            String xyAccount = s.wxAuthCodes.remove(r.p("code"));
            if (xyAccount == null) {
                throw refuse(403, "微信授权已失效，请重新登录");
            }
            Account a = s.requireAccount(xyAccount);
            a.lastLoginType = LOGIN_WECHAT;
            return ok(loginResult(a, s.issueToken(a), false));
        });
    }

    static Map<String, Object> loginResult(Account a, String token, boolean isNew) {
        return obj("xyAccount", a.xyAccount, "xyAccountIsNew", isNew ? 1 : 0, "gameAccount", a.xyAccount,
                "gameNickName", a.nickName, "userTk", token, "loginType", a.lastLoginType);
    }

    /** The common flag/resultMessage reply of the user-centre calls. */
    static Map<String, Object> result(String flag, String message) {
        return obj("flag", flag, "resultMessage", message);
    }

    private static QrEvent qrEvent(BackendState s, Request r) {
        QrEvent event = s.qrEvents.get(r.p("eventId"));
        if (event == null) {
            throw refuse(404, "二维码不存在");
        }
        return event;
    }

    private static boolean expired(QrEvent event) {
        return System.currentTimeMillis() - event.issued > BackendState.CODE_LIFETIME_MS;
    }

    /** The phone a name stands for: itself when a code went to it, else the phone of its account. */
    private static String phoneOf(BackendState s, String name) {
        if (s.smsCodes.containsKey(name)) {
            return name;
        }
        Account a = s.findLogin(name);
        return a != null && a.phone != null ? a.phone : name;
    }

    private static Map<String, Object> userInfo(Account a) {
        return obj("nickName", a.nickName, "headPortrait", a.headPortrait, "yCoin", a.yCoin,
                "realName", a.certification > 0 ? "*" : "", "identity", a.certification > 0 ? "******" : "",
                "isReal", a.certification > 0 ? 1 : 0, "isSetPwd", "false", "phone", a.phone, "email", a.email,
                "isProtectSet", false, "qq", a.qq, "isCompletePersonInfo", filled(a) ? 1 : 0,
                "isReceiveGiftBag", a.giftCodes.isEmpty() ? 0 : 1,
                "registerTimeInterval", (int) ((System.currentTimeMillis() - a.registered) / 86400000L),
                "newPwdRequired", a.passwordMd5 == null ? 1 : 0);
    }

    /** safetyLevel: "1" nothing bound, "2" one of phone and email, "3" both. */
    private static Map<String, Object> bindInfo(Account a) {
        int bound = (a.phone != null ? 1 : 0) + (a.email != null ? 1 : 0);
        return obj("safetyLevel", String.valueOf(1 + bound), "phone", a.phone, "email", a.email, "isProtectSet", false);
    }

    static boolean filled(Account a) {
        return !a.provinceCity.isEmpty() && a.birthday != 0 && !a.school.isEmpty();
    }

    private static Map<String, Object> personalInfo(Account a) {
        return obj("flag", filled(a) ? "0" : "1", "provinceCity", a.provinceCity, "birthday", a.birthday,
                "school", a.school, "qq", a.qq);
    }
}
