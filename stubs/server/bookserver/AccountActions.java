/*
 * Stand-in for the reader app's book server, written for local runs and tests; it is not the
 * real server. Account endpoints: password reset, mobile binding, guest upgrade, profile edits
 * and third-party (QQ, Weibo, WeChat) login.
 */
package bookserver;

import bookserver.BookServer.Reply;
import bookserver.BookServer.Req;
import bookserver.Store.User;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/** User/* actions of the account screens. */
class AccountActions {

    private final Store store;
    /** Uploaded avatars by uid. */
    private final Map<Integer, byte[]> faces = new HashMap<>();

    AccountActions(Store store) {
        this.store = store;
        Map<String, Integer> gifts = store.seed("channelGifts", new TypeToken<Map<String, Integer>>() { }.getType());
        if (gifts != null) {
            store.channelGifts.putAll(gifts);
        }
    }

    void register(BookServer s) {
        s.route("User/findPassWord", this::findPassword);
        s.route("User/bindMobile", this::bindMobile);
        s.route("User/visitorBind", this::visitorBind);
        s.route("User/editNickName", this::editNickName);
        s.route("User/editSex", this::editSex);
        s.route("User/editBirthday", this::editBirthday);
        s.route("User/editMobile", this::editMobile);
        s.route("User/editFaceImg", this::editFaceImg);
        s.route("User/faceImg", this::faceImg);
        s.route("User/qqLogin", this::qqLogin);
        s.route("TradeDownload/channelGiftIndex", this::channelGift);
        s.route("TradeDownload/takeChannelGift", this::channelGift);
    }

    /** Answers with status words in content: "1" done, "0" same password, else the reason. */
    private Reply findPassword(Req r) {
        String mobile = r.get("mobile");
        String pass = r.get("pass_word");
        User u = store.byMobile(mobile);
        if (u == null) {
            return Reply.ok("该手机号未绑定账号");
        }
        if (!store.useCode(mobile, r.get("code"))) {
            return Reply.ok("codetype_edit_error");
        }
        if (pass.length() < 4) {
            return Reply.ok("password_edit_error");
        }
        if (pass.equals(u.password)) {
            return Reply.ok("0");
        }
        u.password = pass;
        return Reply.ok("1");
    }

    private Reply bindMobile(Req r) {
        User u = store.byToken(r.get("encryptId"));
        String mobile = r.get("mobile");
        if (u == null) {
            return Reply.ok("user_is_not_in");
        }
        User holder = store.byMobile(mobile);
        if (holder != null && holder != u) {
            return Reply.ok("mobile_is_has");
        }
        if (!store.useCode(mobile, r.get("code"))) {
            return Reply.ok("bind_is_error");
        }
        u.telephone = mobile;
        return Reply.ok("bind_is_ok");
    }

    /** Turns the guest account into a real one: its mobile and password log it in from now on. */
    private Reply visitorBind(Req r) {
        User u = store.byToken(r.get("encryptId"));
        String mobile = r.get("mobile");
        if (u == null || u.isVistor != 1) {
            return Reply.fail("只有游客账号可以绑定", "只有游客账号可以绑定");
        }
        if (store.byMobile(mobile) != null) {
            return Reply.fail("该手机号已被绑定", "该手机号已被绑定");
        }
        if (r.get("pass_word").length() < 4) {
            return Reply.fail("密码至少4位", "密码至少4位");
        }
        if (!store.useCode(mobile, r.get("code"))) {
            return Reply.fail("验证码错误", "验证码错误");
        }
        u.telephone = mobile;
        u.password = r.get("pass_word");
        u.isVistor = 0;
        return Reply.ok("绑定成功");
    }

    /** A registered account of the token, or null for a guest or an unknown token. */
    private User member(Req r) {
        User u = store.byToken(r.get("encryptId"));
        return u == null || u.isVistor == 1 ? null : u;
    }

    private Reply editNickName(Req r) {
        User u = store.byToken(r.get("encryptId"));
        String nick = r.get("nick_name");
        if (u == null) {
            return Reply.fail("请先登录", "");
        }
        if (nick.isEmpty() || nick.length() > 20) {
            return Reply.fail("昵称长度为1-20个字", "");
        }
        u.nickName = nick;
        return Reply.ok(nick);
    }

    private Reply editSex(Req r) {
        User u = store.byToken(r.get("encryptId"));
        int sex = r.getInt("sex", 0);
        if (u == null || (sex != 1 && sex != 2)) {
            return Reply.fail("修改失败", "修改失败");
        }
        u.sex = sex;
        return Reply.ok("性别已修改");
    }

    private Reply editBirthday(Req r) {
        User u = store.byToken(r.get("encryptId"));
        String birthday = r.get("birthday");
        if (u == null || !birthday.matches("\\d{4}-\\d{2}-\\d{2}") || birthday.compareTo(Store.today()) > 0) {
            return Reply.fail("修改失败", "修改失败");
        }
        u.birthday = birthday;
        return Reply.ok("生日已修改");
    }

    private Reply editMobile(Req r) {
        User u = member(r);
        String mobile = r.get("mobile");
        if (u == null) {
            return Reply.fail("请先绑定账号", "");
        }
        if (!mobile.matches("1\\d{10}")) {
            return Reply.fail("手机号格式不正确", "");
        }
        User holder = store.byMobile(mobile);
        if (holder != null && holder != u) {
            return Reply.fail("该手机号已被绑定", "");
        }
        u.telephone = mobile;
        return Reply.ok(mobile);
    }

    /** Keeps the uploaded picture; content is the address it is served from. */
    private Reply editFaceImg(Req r) {
        User u = member(r);
        byte[] img = r.files.get("face_img");
        if (u == null) {
            return Reply.fail("请先绑定账号", "");
        }
        if (img == null || img.length == 0) {
            return Reply.fail("请选择图片", "");
        }
        faces.put(u.uid, img);
        u.faceImg = "User/faceImg?uid=" + u.uid + "&v=" + Store.now();
        return Reply.ok(r.baseUrl + u.faceImg);
    }

    private Reply faceImg(Req r) {
        byte[] img = faces.get(r.getInt("uid", 0));
        return img == null ? new Reply(404, "text/plain", new byte[0]) : new Reply(200, "image/jpeg", img);
    }

    /** The channel gift page; its link (takeChannelGift) adds the gift's gold once per account. */
    private Reply channelGift(Req r) {
        User u = store.byToken(r.get("encryptId"));
        Integer gold = store.channelGifts.get(r.get("pid"));
        if (u == null || u.isVistor == 1) {
            return Reply.html("渠道礼包", "<p>请先登录或绑定账号。</p>");
        }
        if (gold == null || u.channelGiftTaken) {
            return Reply.html("渠道礼包", "<p>没有可领取的礼包。</p>");
        }
        if (r.path.endsWith("takeChannelGift")) {
            u.channelGiftTaken = true;
            u.gold += gold;
            return Reply.html("渠道礼包", "<p>领取成功，获得" + gold + "金币。</p>");
        }
        return Reply.html("渠道礼包", "<p>渠道礼包：" + gold + "金币</p><p><a href=\"" + r.baseUrl
                + "TradeDownload/takeChannelGift?encryptId=" + u.encryptId + "&amp;pid=" + Html.esc(r.get("pid"))
                + "\">领取</a></p>");
    }

    /** Logs in (and on first use registers) the account of a QQ, Weibo or WeChat openid. */
    private Reply qqLogin(Req r) {
        String openid = r.get("openid");
        int type = r.getInt("register_type", 0);
        if (openid.isEmpty() || type < 1 || type > 3) {
            return Reply.fail("登录信息不完整", "登录信息不完整");
        }
        User u = null;
        for (User x : store.users) {
            if (openid.equals(x.openid) && x.registerType == type) {
                u = x;
            }
        }
        if (u == null) {
            String nick = r.get("nick_name");
            u = store.newUser("", store.newToken().substring(0, 12), nick.isEmpty() ? "书友" : nick, 0);
            u.openid = openid;
            u.registerType = type;
            u.sex = "男".equals(r.get("sex")) || "1".equals(r.get("sex")) || "m".equals(r.get("sex")) ? 1 : 2;
        }
        u.uuid = r.get("UUID");
        u.loginTime = Store.now();
        return Reply.ok(UserActions.userJson(u, r.baseUrl));
    }
}
