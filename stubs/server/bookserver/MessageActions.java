/*
 * Stand-in for the reader app's book server, written for local runs and tests; it is not the
 * real server. Letters (system messages, feedback), message-centre notices, help, red point,
 * community reply alerts and the share-gift data.
 */
package bookserver;

import bookserver.BookServer.Reply;
import bookserver.BookServer.Req;
import bookserver.Store.Notice;
import bookserver.Store.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** User/msg_list, del_msg, add_msg, newhelpIndex, redpoint; Notice/*; Topic/commentAlert; Book/detailShare. */
class MessageActions {

    /** Bridge event of the share-gift page: the app offers the share (WebViewActivity). */
    static final int JS_SHARE_GIFT = 0x1004;

    /** A letter between a user and the service; uid 0 is a system message to every user. */
    static final class Letter {
        int id;
        int uid;
        boolean fromUser;
        int type;
        String title;
        String content;
        /** A page the letter links to, or null. */
        String path;
        String time;
        /** Users who deleted a system message for themselves. */
        Set<Integer> deletedBy = new HashSet<>();
    }

    /** An entry of the help centre: a page path, or isMessage "1" for the feedback chat. */
    static final class HelpEntry {
        String title;
        String isMessage;
        String path;
    }

    /** What the share-gift share carries; title takes the user's nickname. */
    static final class Share {
        String title;
        String text;
        List<String> platforms;
    }

    /** The seed.json section "messageCentre". */
    static final class Seed {
        List<Letter> letters;
        List<Notice> notices;
        List<HelpEntry> help;
        Share share;
    }

    private final Store store;
    private final List<Letter> letters = new ArrayList<>();
    private final List<HelpEntry> help = new ArrayList<>();
    private Share share;
    private int nextId = 1;

    MessageActions(Store store) {
        this.store = store;
        for (Store.Message m : store.messages) {
            Letter l = new Letter();
            l.title = m.title;
            l.content = m.content;
            l.time = m.time;
            add(l);
        }
        Seed seed = store.seed("messageCentre", Seed.class);
        if (seed != null) {
            if (seed.letters != null) {
                for (Letter l : seed.letters) {
                    add(l);
                }
            }
            if (seed.notices != null) {
                store.notices.addAll(seed.notices);
            }
            if (seed.help != null) {
                help.addAll(seed.help);
            }
            share = seed.share;
        }
    }

    void register(BookServer s) {
        s.route("User/msg_list", this::msgList);
        s.route("User/del_msg", this::delMsg);
        s.route("User/add_msg", this::addMsg);
        s.route("User/newhelpIndex", this::helpIndex);
        s.route("User/redpoint", this::redPoint);
        s.route("Notice/messageList", r -> notices(r, "message"));
        s.route("Notice/commentReplyList", r -> notices(r, "reply"));
        s.route("Topic/commentAlert", this::commentAlert);
        s.route("Book/detailShare", this::detailShare);
        s.route("Share/giftPage", this::giftPage);
    }

    private void add(Letter l) {
        if (l.deletedBy == null) {
            l.deletedBy = new HashSet<>();
        }
        l.id = nextId++;
        letters.add(l);
    }

    /** The letters a user sees, oldest first. */
    private List<Letter> lettersOf(User u) {
        List<Letter> out = new ArrayList<>();
        for (Letter l : letters) {
            if (l.uid == u.uid || (l.uid == 0 && !l.deletedBy.contains(u.uid))) {
                out.add(l);
            }
        }
        out.sort(Comparator.comparingLong((Letter l) -> Store.parseTime(l.time)));
        return out;
    }

    /** The notices of one kind a user gets, newest first. */
    private List<Notice> noticesOf(User u, String kind) {
        List<Notice> out = new ArrayList<>();
        for (Notice n : store.notices) {
            if (kind.equals(n.kind) && (n.uid == u.uid || n.uid == 0)) {
                out.add(n);
            }
        }
        out.sort(Comparator.comparingLong((Notice n) -> Store.parseTime(n.time)).reversed());
        return out;
    }

    /** How many notices of a kind a user got after the time (seconds), for User/getPrompt. */
    static int count(Store store, User u, String kind, long after) {
        int n = 0;
        for (Notice x : store.notices) {
            if (kind.equals(x.kind) && (x.uid == u.uid || x.uid == 0) && Store.parseTime(x.time) > after) {
                n++;
            }
        }
        return n;
    }

    /**
     * The user's letters, each as the feedback chat (type 1 from the user, 2 from the service)
     * and the message list (re_content and editTime) read it.
     */
    private Reply msgList(Req r) {
        User u = store.byToken(r.get("encryptId"));
        if (u == null) {
            return Reply.fail("请先登录", "请先登录");
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Letter l : lettersOf(u)) {
            String text = l.path == null ? l.content
                    : l.content + "<a href=\"" + r.baseUrl + l.path + "\">查看</a>";
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", l.id);
            m.put("type", l.fromUser ? 1 : 2);
            m.put("title", l.title == null ? "" : l.title);
            m.put("content", text);
            m.put("addTime", l.time);
            m.put("re_content", text);
            m.put("editTime", l.time);
            out.add(m);
        }
        return Reply.ok(out);
    }

    /** Deletes one letter (id), or all of them without an id; a system message only for this user. */
    private Reply delMsg(Req r) {
        User u = store.byToken(r.get("encryptId"));
        if (u == null) {
            return Reply.fail("请先登录", "请先登录");
        }
        int id = r.getInt("id", 0);
        List<Letter> gone = new ArrayList<>();
        for (Letter l : lettersOf(u)) {
            if (id <= 0 || l.id == id) {
                gone.add(l);
            }
        }
        if (id > 0 && gone.isEmpty()) {
            return Reply.fail("消息不存在", "消息不存在");
        }
        for (Letter l : gone) {
            if (l.uid == 0) {
                l.deletedBy.add(u.uid);
            } else {
                letters.remove(l);
            }
        }
        return Reply.ok("删除成功");
    }

    /** A letter from the user: feedback (type 2) or a chapter error report (type 5). */
    private Reply addMsg(Req r) {
        String content = r.get("content");
        if (content.isEmpty()) {
            return Reply.fail("内容不能为空", "内容不能为空");
        }
        User u = store.byToken(r.get("encryptId"));
        Letter l = new Letter();
        l.uid = u == null ? -1 : u.uid;
        l.fromUser = true;
        l.type = r.getInt("type", 2);
        l.title = r.get("title");
        l.content = content;
        l.time = Store.formatTime(Store.now());
        add(l);
        return Reply.ok(l.type == 5 ? "感谢反馈：" + l.title + "，已记录" : "提交成功，感谢您的反馈");
    }

    private Reply helpIndex(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (HelpEntry h : help) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("isMessage", "1".equals(h.isMessage) ? "1" : "0");
            m.put("title", h.title);
            m.put("url", h.path == null ? "" : r.baseUrl + h.path);
            out.add(m);
        }
        return Reply.ok(out);
    }

    /** The time (seconds) of the newest thing for the user: a letter to him or a notice. */
    private Reply redPoint(Req r) {
        User u = store.byToken(r.get("encryptId"));
        if (u == null) {
            return Reply.fail("请先登录", "请先登录");
        }
        long t = 0;
        for (Letter l : lettersOf(u)) {
            if (!l.fromUser) {
                t = Math.max(t, Store.parseTime(l.time));
            }
        }
        for (Notice n : store.notices) {
            if (n.uid == u.uid || n.uid == 0) {
                t = Math.max(t, Store.parseTime(n.time));
            }
        }
        return Reply.ok(t);
    }

    private Reply notices(Req r, String kind) {
        User u = store.byToken(r.get("encryptId"));
        if (u == null) {
            return Reply.fail("请先登录", "请先登录");
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Notice n : Store.page(noticesOf(u, kind), r.getInt("pn", 1), r.getInt("ps", 10))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("title", n.title == null ? "" : n.title);
            m.put("content", n.content);
            m.put("p_title", n.p_title == null ? "" : n.p_title);
            m.put("nick_name", n.nick_name == null ? "" : n.nick_name);
            out.add(m);
        }
        return Reply.ok(out);
    }

    /** Replies to the user's community comments since lastExitTime (seconds). */
    private Reply commentAlert(Req r) {
        User u = store.byToken(r.get("encryptId"));
        if (u == null) {
            return Reply.fail("请先登录", "请先登录");
        }
        long last = r.getTime("lastExitTime");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Notice n : noticesOf(u, "reply")) {
            if (n.uid == u.uid && n.commentRid != null && !n.commentRid.isEmpty()
                    && Store.parseTime(n.time) >= last) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("commentRid", n.commentRid);
                m.put("message", n.nick_name + "回复了你：" + n.content);
                m.put("comment", n.comment);
                out.add(m);
            }
        }
        return Reply.ok(out);
    }

    /** What the user shares for the share gift: his invitation link, as the app's SocializeShare. */
    private Reply detailShare(Req r) {
        User u = store.byToken(r.get("encryptId"));
        if (u == null) {
            return Reply.fail("请先登录", "请先登录");
        }
        if (share == null) {
            return Reply.fail("暂无分享活动", "暂无分享活动");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("url", r.baseUrl + "Share/giftPage");
        m.put("imageUrl", r.baseUrl + "Image/share/" + u.uid + ".png");
        m.put("title", String.format(share.title, u.nickName));
        m.put("text", share.text);
        m.put("platforms", share.platforms);
        return Reply.ok(m);
    }

    private static String inviteCode(User u) {
        return String.format("M%06d", u.uid);
    }

    private Reply giftPage(Req r) {
        User u = store.byToken(r.get("encryptId"));
        if (u == null) {
            return Reply.html("分享有礼", "<p>请先登录。</p>");
        }
        return Reply.html("分享有礼", "<p>" + Html.esc(u.nickName) + "，你的邀请码：" + inviteCode(u) + "</p><p>"
                + Html.esc(share == null ? "" : share.text) + "</p><button onclick=\"webView.onJsEvent("
                + JS_SHARE_GIFT + ", 0)\">分享</button>");
    }
}
