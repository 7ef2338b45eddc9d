// Stand-in for the maker's API server: accounts and login sessions (UserApi). The SMS gateway, the one-click (carrier)
// login and the third-party (WeChat/QQ/Weibo) sign-in are plain stand-ins: codes are printed on this server's console,
// and only tokens or third-party ids that this server itself issued are accepted (none are issued to the app).
package com.jalvetec.stubserver;

import com.jalvetec.stubserver.StubServer.Req;
import com.jalvetec.stubserver.StubServer.Resp;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HexFormat;
import java.util.Map;

import static com.jalvetec.stubserver.Store.map;

final class AccountApi {
    private static final long CODE_TTL_MS = 5 * 60_000L;
    private final Store s;
    private final SecureRandom random = new SecureRandom();

    AccountApi(StubServer server) {
        s = server.store;
        server.route("GET", "session/new", r -> r.user == null ? Resp.needLogin() : Resp.ok(loginBean(r.user)));
        server.route("GET", "verify/phoneCode/new", this::sendCode);
        server.route("POST", "login/phone", this::loginPhone);
        server.route("POST", "login", r -> loginPassword(r.p("account"), r.p("psw")));
        server.route("POST", "user/login", r -> loginPassword(r.p("username"), r.p("password")));
        server.route("POST", "login/jiguang", this::loginOneClick);
        server.route("POST", "login/assert", this::verifyPlatform);
        server.route("POST", "login/platform", this::loginPlatform);
        server.route("PUT", "user/info", this::editProfile);
        server.route("PUT", "user/phone", this::bindPhone);
        server.route("PUT", "user/info/platform", this::bindPlatform);
        server.route("PUT", "user/password", this::password);
        server.route("POST", "user/account/info/deleteUser", this::deleteAccount);
        server.route("PUT", "logout", r -> {
            if (r.sessionToken != null) s.sessions.remove(r.sessionToken);
            Resp resp = Resp.ok(null);
            resp.setCookie = "JSESSIONID=; Path=/; Max-Age=0";
            return resp;
        });
    }

    /**
     * SMS stand-in: makes a 4-digit code and prints it instead of texting it. The app sends the phone RSA-encrypted
     * ("time:phone" under the maker's public key), which this server cannot read, so such a code is kept under that
     * opaque key and is good, once and for 5 minutes, for whichever phone number is typed with it; a plain 11-digit
     * phone (tests calling the server directly) binds the code to that number.
     */
    private Resp sendCode(Req r) {
        String phone = r.p("phone", "");
        if (phone.isEmpty()) return Resp.fail(400, "请输入手机号");
        Store.SmsCode c = new Store.SmsCode();
        c.phoneKey = phone;
        c.code = String.format("%04d", random.nextInt(10000));
        c.expires = System.currentTimeMillis() + CODE_TTL_MS;
        synchronized (s.smsCodes) { s.smsCodes.add(c); }
        s.lastSmsCode = c.code;
        String shown = phone.matches("\\d{11}") ? phone : "encrypted phone " + phone.substring(0, Math.min(12, phone.length())) + "…";
        System.out.println("SMS code for " + shown + ": " + c.code);
        return Resp.ok("验证码已发送");
    }

    /** True (and the code used up) when code is one this server printed, unexpired, unused and not bound to another phone. */
    private boolean takeCode(String phone, String code) {
        if (code == null || code.isEmpty()) return false;
        synchronized (s.smsCodes) {
            long now = System.currentTimeMillis();
            for (Store.SmsCode c : s.smsCodes) {
                boolean plainKey = c.phoneKey.matches("\\d{11}");
                if (!c.used && c.expires > now && c.code.equals(code) && (!plainKey || c.phoneKey.equals(phone))) {
                    c.used = true;
                    return true;
                }
            }
        }
        return false;
    }

    private Resp loginPhone(Req r) {
        String phone = r.p("phone", "");
        if (!phone.matches("\\d{11}")) return Resp.fail(400, "手机号格式不正确");
        if (!takeCode(phone, r.p("code"))) return Resp.fail(400, "验证码错误或已过期");
        return loggedIn(s.userByPhone(phone, true));
    }

    private Resp loginPassword(String account, String psw) {
        Store.User u = account == null ? null : s.userByPhone(account, false);
        if (u == null || u.passwordHash == null || !u.passwordHash.equals(hash(psw))) return Resp.fail(400, "账号或密码错误");
        return loggedIn(u);
    }

    /** One-click login stand-in: only a token this server issued (Store.issuedLoginTokens, token -> phone) logs in. */
    private Resp loginOneClick(Req r) {
        String phone = s.issuedLoginTokens.remove(r.p("loginToken", ""));
        if (phone == null) return Resp.fail(400, "一键登录失败，请使用验证码登录");
        return loggedIn(s.userByPhone(phone, true));
    }

    /** Third-party sign-in stand-in: a usid this server did not issue is refused; an issued one not yet bound answers 2001. */
    private Resp verifyPlatform(Req r) {
        String platform = s.issuedPlatformIds.get(r.p("usid", ""));
        if (platform == null || !platform.equalsIgnoreCase(r.p("platform", ""))) return Resp.fail(400, "第三方登录不可用");
        Store.User u = userByPlatform(platform, r.p("usid"));
        return u == null ? Resp.fail(2001, "请绑定手机号") : loggedIn(u);
    }

    private Resp loginPlatform(Req r) {
        String usid = r.p("usid", "");
        String platform = s.issuedPlatformIds.get(usid);
        if (platform == null || !platform.equalsIgnoreCase(r.p("platform", ""))) return Resp.fail(400, "第三方登录不可用");
        String phone = r.p("phone", "");
        if (!phone.matches("\\d{11}") || !takeCode(phone, r.p("code"))) return Resp.fail(400, "验证码错误或已过期");
        Store.User u = s.userByPhone(phone, true);
        setPlatform(u, platform, usid);
        if (r.p("name") != null && u.nickname.startsWith("用户")) u.nickname = r.p("name");
        return loggedIn(u);
    }

    private Resp bindPlatform(Req r) {
        if (r.user == null) return Resp.needLogin();
        String platform = r.p("platform", "");
        if ("unbind".equals(r.p("action"))) { setPlatform(r.user, platform, null); return Resp.ok(null); }
        String id = r.p("unionid", "");
        if (!platform.equalsIgnoreCase(s.issuedPlatformIds.get(id))) return Resp.fail(400, "第三方账号验证失败");
        setPlatform(r.user, platform, id);
        return Resp.ok(null);
    }

    private Store.User userByPlatform(String platform, String usid) {
        for (Store.User u : s.users.values()) {
            String id = platform.equalsIgnoreCase("wechat") ? u.wechatId : platform.equalsIgnoreCase("qq") ? u.qqId : u.weiboId;
            if (usid.equals(id)) return u;
        }
        return null;
    }

    private static void setPlatform(Store.User u, String platform, String id) {
        if (platform.equalsIgnoreCase("wechat")) u.wechatId = id;
        else if (platform.equalsIgnoreCase("qq")) u.qqId = id;
        else u.weiboId = id;
    }

    private Resp editProfile(Req r) {
        if (r.user == null) return Resp.needLogin();
        if (r.p("nickname") != null) {
            String nick = r.p("nickname").trim();
            if (nick.isEmpty() || nick.length() > 20) return Resp.fail(400, "昵称长度应为1-20个字");
            r.user.nickname = nick;
        }
        if (r.p("birth") != null) r.user.birth = r.p("birth");
        if (r.p("sex") != null) r.user.sex = r.i("sex", r.user.sex);
        if (r.p("headImgUrl") != null) r.user.headImgUrl = r.p("headImgUrl");
        return Resp.ok(null);
    }

    private Resp bindPhone(Req r) {
        if (r.user == null) return Resp.needLogin();
        String phone = r.p("phone", "");
        if (!takeCode(phone, r.p("code"))) return Resp.fail(400, "验证码错误或已过期");
        if ("unbind".equals(r.p("action"))) {
            if (!phone.equals(r.user.phone)) return Resp.fail(400, "手机号与绑定的不一致");
            r.user.phone = null;
            return Resp.ok(null);
        }
        if (!phone.matches("\\d{11}")) return Resp.fail(400, "手机号格式不正确");
        Store.User other = s.userByPhone(phone, false);
        if (other != null && other != r.user) return Resp.fail(400, "该手机号已绑定其他账号");
        r.user.phone = phone;
        return Resp.ok(null);
    }

    /** action "find": phone + printed code set a new password; "edit": the logged-in user's old password is checked. */
    private Resp password(Req r) {
        String psw = r.p("psw", "");
        if (psw.length() < 6) return Resp.fail(400, "密码至少6位");
        Store.User u;
        if ("find".equals(r.p("action"))) {
            String phone = r.p("phone", "");
            u = s.userByPhone(phone, false);
            if (u == null) return Resp.fail(400, "该手机号未注册");
            if (!takeCode(phone, r.p("code"))) return Resp.fail(400, "验证码错误或已过期");
        } else {
            u = r.user;
            if (u == null) return Resp.needLogin();
            if (u.passwordHash != null && !u.passwordHash.equals(hash(r.p("oldpsw")))) return Resp.fail(400, "原密码错误");
        }
        u.passwordHash = hash(psw);
        return Resp.ok(null);
    }

    private Resp deleteAccount(Req r) {
        if (r.user == null) return Resp.needLogin();
        if (r.user.phone != null && !(r.user.phone.equals(r.p("phone")) && takeCode(r.user.phone, r.p("code")))) {
            return Resp.fail(400, "验证码错误或已过期");
        }
        long id = r.user.id;
        s.users.remove(id);
        s.sessions.values().removeIf(v -> v == id);
        s.drafts.values().removeIf(d -> d.userId == id);
        s.userMaterials.values().removeIf(m -> m.userId == id);
        return Resp.ok(null);
    }

    private Resp loggedIn(Store.User u) {
        Resp resp = Resp.ok(loginBean(u));
        resp.setCookie = s.openSession(u);
        return resp;
    }

    /** LoginBean as the app reads it; laiivaVip stays 0 unless the tests' billing switch paid an order. */
    Map<String, Object> loginBean(Store.User u) {
        boolean vip = s.isVip(u);
        return map("id", u.id, "newId", u.id, "acc", u.phone, "phone", u.phone, "nickname", u.nickname, "headImgUrl", u.headImgUrl,
                "sex", u.sex, "birth", u.birth, "regtime", u.regtime, "type", 0, "userType", 0, "state", 1,
                "laiivaVip", vip ? u.laiivaVip : 0, "levelType", vip ? u.levelType : 0, "level", vip ? 1 : 0,
                "levelName", vip ? "设计VIP" : "基础创作版", "laiivaStartDay", 0, "laiivaEndDay", vip ? u.vipEndDay : 0,
                "laiivaLevel", vip ? 1 : 0, "appLevel", 0, "appStartDay", 0, "appEndDay", vip ? u.vipEndDay : 0, "startDay", 0,
                "endDay", 0, "lifetimeVip", 0, "notPwd", u.passwordHash == null ? 1 : 0, "wechatId", u.wechatId, "qqId", u.qqId,
                "weiboId", u.weiboId, "cutoutTimes", s.cutoutLimit(u), "cutoutMsg", "", "guidance", "", "isShow", 0, "kdxfRemain", 0,
                "resolution", 0, "tmpLevel", 0, "eduEmail", "", "address", "", "pro", "", "username", u.nickname, "loginType", "phone");
    }

    static String hash(String psw) {
        if (psw == null) return null;
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(psw.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
