/*
 * Stand-in for the reader app's book server, written for local runs and tests; it is not the
 * real server. Account, sign-in, prompt and version endpoints.
 */
package bookserver;

import bookserver.BookServer.Reply;
import bookserver.BookServer.Req;
import bookserver.Store.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** User/*, UserSign/* and Version/* actions. */
class UserActions {

    private static final int SIGN_GOLD = 10;

    private final Store store;

    UserActions(Store store) {
        this.store = store;
    }

    void register(BookServer s) {
        s.route("User/visitorLogin", this::visitorLogin);
        s.route("User/login", this::login);
        s.route("User/register", this::register);
        s.route("User/sendCode", this::sendCode);
        s.route("User/getUserInfo", this::userInfo);
        s.route("User/getUserGold", this::userGold);
        s.route("User/checkLoginRepeat", this::checkLoginRepeat);
        s.route("User/getPrompt", this::prompt);
        s.route("UserSign/checkSignStatus", this::checkSign);
        s.route("UserSign/addSign", this::addSign);
        s.route("Version/getNewVersion", this::version);
    }

    /** The User + UserExtra JSON object the app parses (keys are the app's field names). */
    static Map<String, Object> userJson(User u, String baseUrl) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("encryptId", u.encryptId);
        m.put("uid", u.uid);
        m.put("userName", u.userName);
        m.put("password", u.password);
        m.put("nickName", u.nickName);
        m.put("avatar", baseUrl + (u.faceImg != null ? u.faceImg : "Image/avatar/" + u.uid + ".png"));
        m.put("vipLevel", u.vipLevel);
        m.put("gold", u.gold);
        m.put("recommendTicket", u.recommendTicket);
        m.put("integral", u.integral);
        m.put("totalIntegral", u.integral);
        m.put("commonLevel", 1 + u.integral / 100);
        m.put("add_time", String.valueOf(Math.max(1, (Store.now() - u.regTime) / 86400)));
        m.put("telephone", u.telephone == null ? "" : u.telephone);
        m.put("openid", u.openid == null ? "" : u.openid);
        m.put("isVistor", u.isVistor);
        m.put("author", u.authorId == null ? "0" : "1");
        m.put("author_id", u.authorId == null ? "0" : u.authorId);
        m.put("payMonthlyEndTime", String.valueOf(u.payMonthlyEndTime));
        m.put("monthlyCode", String.format("M%06d", u.uid));
        m.put("rechargeCount", "0");
        m.put("registerType", u.isVistor == 1 ? "visitor" : String.valueOf(u.registerType));
        m.put("sex", u.sex);
        m.put("birthday", u.birthday == null ? "" : u.birthday);
        boolean monthly = u.payMonthlyEndTime > Store.now();
        m.put("isVipMonthlyPay", monthly ? "2" : "1");
        m.put("monthlyVipMsg", monthly ? "包月至" + Store.formatTime(u.payMonthlyEndTime).substring(0, 10) : "开通包月畅读");
        m.put("medalImages", new ArrayList<String>());
        return m;
    }

    private Reply visitorLogin(Req r) {
        String uuid = r.get("UUID");
        if (uuid.isEmpty()) {
            return Reply.fail("缺少设备标识", "缺少设备标识");
        }
        User u = store.visitor(uuid);
        u.loginTime = Store.now();
        return Reply.ok(userJson(u, r.baseUrl));
    }

    private Reply login(Req r) {
        String name = r.get("user_name");
        User u = name.isEmpty() ? null : store.byName(name);
        if (u == null && name.matches("1\\d{10}")) {
            u = store.byMobile(name);
        }
        if (u == null && name.isEmpty()) {
            // Silent re-login of an account that has no user name: the token alone.
            u = store.byToken(r.get("encryptId"));
        } else if (u == null || !(u.password.equals(r.get("pass_word")) || u.encryptId.equals(r.get("encryptId")))) {
            // A stored token of the same account stands for its password (silent re-login after
            // the password changed).
            return Reply.fail("用户名或密码错误", "用户名或密码错误");
        }
        if (u == null) {
            return Reply.fail("请输入用户名", "请输入用户名");
        }
        if (!r.get("UUID").isEmpty()) {
            u.uuid = u.isVistor == 1 && u.uuid != null ? u.uuid : r.get("UUID");
        }
        u.loginTime = Store.now();
        return Reply.ok(userJson(u, r.baseUrl));
    }

    private Reply register(Req r) {
        String name = r.get("user_name");
        String pass = r.get("pass_word");
        if (name.length() < 4 || pass.length() < 4) {
            return Reply.fail("用户名和密码至少4位", "用户名和密码至少4位");
        }
        if (store.byName(name) != null || store.byMobile(name) != null) {
            return Reply.fail("用户名已存在", "用户名已存在");
        }
        if (r.params.containsKey("code") && !store.useCode(name, r.get("code"))) {
            return Reply.fail("验证码错误", "验证码错误");
        }
        String nick = r.get("nick_name");
        User u = store.newUser(name, pass, nick.isEmpty() ? name : nick, 0);
        if (r.params.containsKey("code")) {
            u.telephone = name;
        }
        u.uuid = r.get("UUID");
        u.loginTime = Store.now();
        return Reply.ok(userJson(u, r.baseUrl));
    }

    private Reply sendCode(Req r) {
        String status = store.sendCode(r.get("mobile"));
        if (status.matches("\\d{6}")) {
            System.out.println("User/sendCode " + r.get("mobile") + ": " + status);
            return Reply.ok("验证码已发送");
        }
        return Reply.ok(status);
    }

    private Reply userInfo(Req r) {
        User u = store.byToken(r.get("encryptId"));
        if (u == null) {
            return Reply.fail("用户不存在", "用户不存在");
        }
        // Another user's page asks this: his password is not part of it.
        Map<String, Object> m = userJson(u, r.baseUrl);
        m.remove("password");
        return Reply.ok(m);
    }

    private Reply userGold(Req r) {
        User u = store.byToken(r.get("encryptId"));
        return u == null ? Reply.fail("请先登录", "请先登录") : Reply.ok(String.valueOf(u.gold));
    }

    /** Fails when the account was last logged in from another device. */
    private Reply checkLoginRepeat(Req r) {
        User u = store.byToken(r.get("encryptId"));
        if (u == null) {
            return Reply.ok("");
        }
        String uuid = r.get("UUID");
        if (uuid.isEmpty() || u.uuid == null || u.uuid.isEmpty() || u.uuid.equals(uuid)) {
            return Reply.ok("");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("num", "1");
        m.put("time", (int) Math.max(1, Store.now() - u.loginTime));
        return Reply.fail("账号已在其他设备登录", m);
    }

    private Reply prompt(Req r) {
        User u = store.byToken(r.get("encryptId"));
        if (u == null) {
            return Reply.fail("请先登录", "请先登录");
        }
        long last = r.getTime("last_time");
        int news = 0;
        String newest = "";
        for (Store.Message m : store.messages) {
            if (Store.parseTime(m.time) > last) {
                news++;
                newest = m.title;
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        boolean gift = u.isVistor == 0 && !u.channelGiftTaken && store.channelGifts.containsKey(r.get("pid"));
        m.put("has_channelGift", gift ? "1" : "0");
        m.put("has_tack", u.signDays.contains(Store.today()) ? "0" : "1");
        m.put("has_news", news > 0 ? "1" : "0");
        m.put("is_recharge", u.gold < 100 ? "1" : "0");
        m.put("recharge_msg", u.gold < 100 ? "金币不足，去充值" : "");
        m.put("is_vip", u.vipLevel > 0 ? "1" : "0");
        m.put("vip_msg", u.vipLevel > 0 ? "VIP" + u.vipLevel : "");
        m.put("is_help", "0");
        m.put("help_msg", "");
        m.put("is_commodity", "0");
        m.put("commodity_msg", "");
        m.put("is_writing", "0");
        m.put("writing_msg", "");
        m.put("system_notice", news);
        m.put("message_notice", MessageActions.count(store, u, "message", last));
        m.put("reply_notice", MessageActions.count(store, u, "reply", last));
        m.put("system_notice_msg", newest);
        return Reply.ok(m);
    }

    /** success=true means the user can still sign today. */
    private Reply checkSign(Req r) {
        User u = store.byToken(r.get("encryptId"));
        if (u == null) {
            return Reply.fail("请先登录", "请先登录");
        }
        return u.signDays.contains(Store.today()) ? Reply.fail("今天已签到", "今天已签到") : Reply.ok("可以签到");
    }

    private Reply addSign(Req r) {
        User u = store.byToken(r.get("encryptId"));
        if (u == null) {
            return Reply.fail("请先登录", "请先登录");
        }
        if (!u.signDays.add(Store.today())) {
            return Reply.fail("今天已签到", "今天已签到");
        }
        u.gold += SIGN_GOLD;
        u.integral += SIGN_GOLD;
        return Reply.ok("签到成功，获得" + SIGN_GOLD + "金币");
    }

    private Reply version(Req r) {
        Store.Version v = store.version;
        if (v == null) {
            return Reply.fail("没有版本信息", "没有版本信息");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("versionCode", v.versionCode);
        m.put("versionName", v.versionName);
        m.put("downloadUrl", r.baseUrl + "Version/download");
        m.put("updateLog", v.updateLog);
        m.put("is_coerce", r.getInt("versionCode", 0) < v.versionCode ? v.is_coerce : 0);
        return Reply.ok(m);
    }
}
