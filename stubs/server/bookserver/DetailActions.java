/*
 * Stand-in for the reader app's book server, written for local runs and tests; it is not the
 * real server. Book detail extras, comments and votes, tickets, rewards, fans and the community.
 */
package bookserver;

import bookserver.BookServer.Reply;
import bookserver.BookServer.Req;
import bookserver.Store.Book;
import bookserver.Store.User;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Book/guesslike, Book/getBookTicket, Book/addTicket, BookReward/*, Fans/*, Comment/* and Topic/* actions. */
class DetailActions {

    /** A comment, a reply (parentId set) or a community post (bookId = the topic's commentRid). */
    static final class Cmt {
        int commentId;
        /** Author's user name in seed.json; resolved to uid on load. */
        String user;
        int uid;
        String bookId;
        String menuId;
        int parentId;
        String title;
        String content;
        long time;
        int score;
        int setTop;
        int boutique;
        /** uid -> 1 up, 2 down. */
        Map<Integer, Integer> votes = new HashMap<>();
    }

    /** A community topic; its root post is the comment with id commentRid. */
    static final class Topic {
        String topicName;
        String commentRid;
        String content;
        String img;
    }

    /** A gift a book can be tipped with; money is its unit price in gold. */
    static final class Gift {
        String name;
        int money;
        String content;
    }

    /** One tip given to a book. */
    static final class Reward {
        int bookId;
        String user;
        int uid;
        String giftName;
        int num;
        int money;
        long time;
    }

    /** The "detail" section of seed.json. */
    static final class Seed {
        List<User> users;
        List<Cmt> comments;
        List<Topic> topics;
        List<Gift> gifts;
        List<Reward> rewards;
        Map<String, Object> squareNotice;
    }

    private static final String[] FAN_LEVELS = {"见习", "学徒", "弟子", "执事", "舵主", "堂主", "掌门"};
    private static final int[] FAN_POINTS = {0, 100, 500, 1000, 2000, 5000, 10000};

    private final Store store;
    private final BookActions books;
    private final List<Cmt> comments = new ArrayList<>();
    private final List<Topic> topics = new ArrayList<>();
    private final List<Gift> gifts = new ArrayList<>();
    private final List<Reward> rewards = new ArrayList<>();
    /** bookId -> uid -> tickets given. */
    private final Map<Integer, Map<Integer, Integer>> tickets = new HashMap<>();
    private Map<String, Object> squareNotice = new LinkedHashMap<>();
    private int nextCommentId = 1;

    DetailActions(Store store) {
        this.store = store;
        this.books = new BookActions(store);
        Seed seed = store.seed("detail", new TypeToken<Seed>() { }.getType());
        if (seed == null) {
            return;
        }
        if (seed.users != null) {
            for (User s : seed.users) {
                User u = store.newUser(s.userName, s.password, s.nickName, 0);
                u.gold = s.gold;
                u.recommendTicket = s.recommendTicket;
                u.integral = s.integral;
                if (s.shelf != null) {
                    u.shelf.addAll(s.shelf);
                }
            }
        }
        if (seed.topics != null) {
            topics.addAll(seed.topics);
        }
        if (seed.gifts != null) {
            gifts.addAll(seed.gifts);
        }
        if (seed.squareNotice != null) {
            squareNotice = seed.squareNotice;
        }
        long now = Store.now();
        if (seed.comments != null) {
            for (Cmt c : seed.comments) {
                c.uid = uidOf(c.user);
                c.time = now - c.time * 60;
                if (c.votes == null) {
                    c.votes = new HashMap<>();
                }
                comments.add(c);
                nextCommentId = Math.max(nextCommentId, c.commentId + 1);
            }
        }
        if (seed.rewards != null) {
            for (Reward r : seed.rewards) {
                r.uid = uidOf(r.user);
                r.time = now - r.time * 60;
                rewards.add(r);
            }
        }
    }

    private int uidOf(String userName) {
        User u = store.byName(userName);
        return u == null ? 0 : u.uid;
    }

    void register(BookServer s) {
        s.route("Book/guesslike", this::guessLike);
        s.route("Book/getBookTicket", this::bookTicket);
        s.route("Book/addTicket", this::addTicket);
        s.route("BookReward/showReward", this::showReward);
        s.route("BookReward/addReward", this::addReward);
        s.route("BookReward/lastRewardInfo", this::lastRewards);
        s.route("Fans/getFansList", this::fans);
        s.route("Comment/commentList", r -> Reply.ok(page(r, roots(r.get("bookId"), null), user(r))));
        s.route("Comment/menuCommentList", r -> Reply.ok(page(r, roots(r.get("bookId"), r.get("menuId")), user(r))));
        s.route("Comment/commentInfo", this::replies);
        s.route("Comment/getUserCommentList", this::userComments);
        s.route("Comment/addComment", r -> addComment(r, false));
        s.route("Comment/addLongComment", r -> addComment(r, true));
        s.route("Comment/addChildComment", this::addChild);
        s.route("Comment/setUserHandle", this::vote);
        s.route("Topic/square_notice", this::squareNotice);
        s.route("Topic/notice", r -> Reply.html("社区公告", "<p>" + Html.esc(noticeText()) + "</p>"));
        s.route("Topic/square_topComment", r -> Reply.ok(topicItems(r, true)));
        s.route("Topic/square_comment", r -> Reply.ok(topicItems(r, false)));
        s.route("Topic/topicList", r -> Reply.ok(topics));
        s.route("Topic/collectList", this::collectList);
        s.route("Topic/commentList", this::topicComments);
        s.route("Topic/commentDetail", this::topicCommentDetail);
    }

    private User user(Req r) {
        return store.byToken(r.get("encryptId"));
    }

    private Book book(Req r, String key) {
        return store.book(r.getInt(key, 0));
    }

    // ---------------------------------------------------------------- books

    /** Other books, those sharing the category or most tags first. */
    private Reply guessLike(Req r) {
        Book b = book(r, "bookId");
        if (b == null) {
            return Reply.fail("书籍不存在", "书籍不存在");
        }
        List<Book> others = new ArrayList<>();
        for (Book o : store.books.values()) {
            if (o.bookId != b.bookId) {
                others.add(o);
            }
        }
        others.sort(Comparator.comparingInt((Book o) -> -likeness(b, o)).thenComparingInt(o -> -o.pageView));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Book o : Store.page(others, r.getInt("pn", 1), r.getInt("ps", 4))) {
            out.add(books.bookJson(o, user(r), r.baseUrl, 0));
        }
        return Reply.ok(out);
    }

    private static int likeness(Book a, Book b) {
        int n = a.typeId != null && a.typeId.equals(b.typeId) ? 10 : 0;
        if (a.tags != null && b.tags != null) {
            for (String t : a.tags.split("[, ]")) {
                if (!t.isEmpty() && (("," + b.tags.replace(' ', ',') + ",").contains("," + t + ","))) {
                    n++;
                }
            }
        }
        return n;
    }

    private Reply bookTicket(Req r) {
        Book b = book(r, "bookId");
        if (b == null) {
            return Reply.fail("书籍不存在", "书籍不存在");
        }
        User u = user(r);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("bookTicket", b.ticket);
        m.put("userTicket", u == null ? 0 : u.recommendTicket);
        int rank = 1;
        for (Book o : store.books.values()) {
            if (o.ticket > b.ticket) {
                rank++;
            }
        }
        m.put("ranking", String.valueOf(rank));
        return Reply.ok(m);
    }

    private Reply addTicket(Req r) {
        User u = user(r);
        Book b = book(r, "bookId");
        int n = r.getInt("ticket", 0);
        if (u == null) {
            return Reply.fail("请先登录", "请先登录");
        }
        if (b == null || n < 1) {
            return Reply.fail("推荐失败", "推荐失败");
        }
        if (u.recommendTicket < n) {
            return Reply.fail("推荐票不足", "推荐票不足");
        }
        u.recommendTicket -= n;
        b.ticket += n;
        tickets.computeIfAbsent(b.bookId, k -> new HashMap<>()).merge(u.uid, n, Integer::sum);
        return Reply.ok(String.valueOf(u.recommendTicket));
    }

    private Gift gift(String name) {
        for (Gift g : gifts) {
            if (g.name.equals(name)) {
                return g;
            }
        }
        return null;
    }

    private Reply showReward(Req r) {
        Book b = book(r, "bookId");
        if (b == null) {
            return Reply.fail("书籍不存在", "书籍不存在");
        }
        User u = user(r);
        Map<String, Integer> given = new HashMap<>();
        Map<Integer, Integer> byBook = new HashMap<>();
        for (Reward w : rewards) {
            byBook.merge(w.bookId, w.money * w.num, Integer::sum);
            if (w.bookId == b.bookId) {
                given.merge(w.giftName, w.num, Integer::sum);
            }
        }
        int money = byBook.getOrDefault(b.bookId, 0);
        int rank = 1;
        for (int v : byBook.values()) {
            if (v > money) {
                rank++;
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < gifts.size(); i++) {
            Gift g = gifts.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", g.name);
            m.put("image", r.baseUrl + "Image/gift/" + i + ".png");
            m.put("countImg", r.baseUrl + "Image/giftcount/" + i + ".png");
            m.put("content", g.content);
            m.put("count", given.getOrDefault(g.name, 0));
            m.put("money", g.money);
            m.put("num", 1);
            list.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ranking", String.valueOf(rank));
        m.put("bookMoney", money);
        m.put("userMoney", u == null ? 0 : u.gold);
        m.put("gift", list);
        return Reply.ok(m);
    }

    /** Debits the gift's price times the count from the user's gold; the price is the server's. */
    private Reply addReward(Req r) {
        User u = user(r);
        Book b = book(r, "bookId");
        Gift g = gift(r.get("giftName"));
        int num = r.getInt("numMoney", 0);
        if (u == null) {
            return Reply.fail("请先登录", "请先登录");
        }
        if (b == null || g == null || num < 1) {
            return Reply.fail("打赏失败", "打赏失败");
        }
        if (u.gold < g.money * num) {
            return Reply.fail("金币不足", "金币不足");
        }
        u.gold -= g.money * num;
        Reward w = new Reward();
        w.bookId = b.bookId;
        w.uid = u.uid;
        w.giftName = g.name;
        w.num = num;
        w.money = g.money;
        w.time = Store.now();
        rewards.add(w);
        return Reply.ok(String.valueOf(u.gold));
    }

    private User byUid(int uid) {
        for (User u : store.users) {
            if (u.uid == uid) {
                return u;
            }
        }
        return null;
    }

    private Reply lastRewards(Req r) {
        int bookId = r.getInt("book_id", 0);
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = rewards.size() - 1; i >= 0 && out.size() < 10; i--) {
            Reward w = rewards.get(i);
            User u = byUid(w.uid);
            if (w.bookId == bookId && u != null) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("nickName", u.nickName);
                m.put("content", " 打赏了" + w.num + "个" + w.giftName);
                out.add(m);
            }
        }
        return Reply.ok(out);
    }

    /** Readers who tipped or voted for the book, by points (a gold 1 point, a ticket 100). */
    private Reply fans(Req r) {
        int bookId = r.getInt("bookId", 0);
        Map<Integer, Integer> points = new HashMap<>();
        for (Reward w : rewards) {
            if (w.bookId == bookId) {
                points.merge(w.uid, w.money * w.num, Integer::sum);
            }
        }
        for (Map.Entry<Integer, Integer> e : tickets.getOrDefault(bookId, new HashMap<>()).entrySet()) {
            points.merge(e.getKey(), e.getValue() * 100, Integer::sum);
        }
        List<Map.Entry<Integer, Integer>> sorted = new ArrayList<>(points.entrySet());
        sorted.sort((a, b) -> b.getValue() - a.getValue());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : sorted) {
            User u = byUid(e.getKey());
            if (u == null) {
                continue;
            }
            int lv = 0;
            while (lv + 1 < FAN_POINTS.length && e.getValue() >= FAN_POINTS[lv + 1]) {
                lv++;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("avatar", r.baseUrl + "Image/avatar/" + u.uid + ".png");
            m.put("nick_name", u.nickName);
            m.put("encryptId", u.encryptId);
            m.put("fansLv", FAN_LEVELS[lv]);
            m.put("numLv", lv + 1);
            out.add(m);
        }
        return Reply.ok(out);
    }

    // ---------------------------------------------------------------- comments

    private Cmt comment(int id) {
        for (Cmt c : comments) {
            if (c.commentId == id) {
                return c;
            }
        }
        return null;
    }

    private List<Cmt> children(int parentId) {
        List<Cmt> out = new ArrayList<>();
        for (Cmt c : comments) {
            if (c.parentId == parentId && parentId != 0) {
                out.add(c);
            }
        }
        return out;
    }

    /** Top-level comments on a book (of one chapter when menuId is given), pinned first, newest first. */
    private List<Cmt> roots(String bookId, String menuId) {
        List<Cmt> out = new ArrayList<>();
        for (Cmt c : comments) {
            if (c.parentId == 0 && bookId.equals(c.bookId)
                    && (menuId == null || menuId.equals(c.menuId))) {
                out.add(c);
            }
        }
        out.sort(Comparator.comparingInt((Cmt c) -> -c.setTop).thenComparingLong(c -> -c.time)
                .thenComparingInt(c -> -c.commentId));
        return out;
    }

    private List<Map<String, Object>> page(Req r, List<Cmt> list, User viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Cmt c : Store.page(list, r.getInt("pn", 1), r.getInt("ps", 10))) {
            out.add(json(c, viewer, r.baseUrl, true));
        }
        return out;
    }

    /** The Comment JSON object the app parses. */
    private Map<String, Object> json(Cmt c, User viewer, String baseUrl, boolean withChildren) {
        User u = byUid(c.uid);
        List<Cmt> kids = children(c.commentId);
        int up = 0;
        int down = 0;
        for (int v : c.votes.values()) {
            if (v == 1) {
                up++;
            } else {
                down++;
            }
        }
        Integer mine = viewer == null ? null : c.votes.get(viewer.uid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("commentId", c.commentId);
        m.put("userId", u == null ? "" : u.encryptId);
        m.put("userName", u == null ? "" : u.nickName);
        m.put("avatar", baseUrl + "Image/avatar/" + c.uid + ".png");
        m.put("vipLevel", u == null ? 0 : u.vipLevel);
        m.put("commonLevel", u == null ? 1 : 1 + u.integral / 100);
        m.put("bookId", c.bookId);
        m.put("menuId", c.menuId == null ? "" : c.menuId);
        m.put("content", c.content);
        m.put("commentTitle", c.title == null ? "" : c.title);
        m.put("commentTime", Store.formatTime(c.time));
        m.put("score", c.score);
        m.put("label", c.score > 0 ? "点评" : "评论");
        m.put("supportCount", up);
        m.put("opposeCount", down);
        m.put("isSupport", mine != null && mine == 1);
        m.put("isOppose", mine != null && mine == 2);
        m.put("replyCount", kids.size());
        m.put("setTop", c.setTop);
        m.put("boutique", c.boutique);
        m.put("channel", 3);
        m.put("floor", c.parentId == 0 ? 0 : children(c.parentId).indexOf(c) + 1);
        Cmt parent = comment(c.parentId);
        User to = parent == null ? null : byUid(parent.uid);
        m.put("replyToUser", to == null ? "" : to.nickName);
        Topic t = topic(c.bookId);
        m.put("topicName", t == null ? "" : t.topicName);
        if (!kids.isEmpty()) {
            Cmt last = kids.get(kids.size() - 1);
            User lu = byUid(last.uid);
            m.put("lastReplyUserName", lu == null ? "" : lu.nickName);
            m.put("lastReply", last.content);
            m.put("lastReplyTime", Store.formatTime(last.time));
        }
        List<Map<String, Object>> child = new ArrayList<>();
        if (withChildren) {
            for (Cmt k : kids.subList(0, Math.min(3, kids.size()))) {
                child.add(json(k, viewer, baseUrl, false));
            }
        }
        m.put("commentChild", child);
        return m;
    }

    /** Replies to one comment, oldest first ("sort" 2 = newest first). */
    private Reply replies(Req r) {
        Cmt c = comment(r.getInt("cid", 0));
        if (c == null) {
            return Reply.fail("评论不存在", "评论不存在");
        }
        List<Cmt> kids = children(c.commentId);
        if ("2".equals(r.get("sort"))) {
            java.util.Collections.reverse(kids);
        }
        return Reply.ok(page(r, kids, user(r)));
    }

    private Reply userComments(Req r) {
        User u = user(r);
        if (u == null) {
            return Reply.fail("用户不存在", "用户不存在");
        }
        List<Cmt> list = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            Cmt c = comments.get(i);
            if (c.uid == u.uid && c.parentId == 0 && c.commentId != parse(c.bookId)) {
                list.add(c);
            }
        }
        return Reply.ok(page(r, list, null));
    }

    private boolean target(String bookId) {
        try {
            return store.book(Integer.parseInt(bookId)) != null || topic(bookId) != null;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** A short comment (or community post) or a rated long one; an empty text is refused. */
    private Reply addComment(Req r, boolean rated) {
        User u = user(r);
        String content = r.get("content");
        String bookId = r.get("bookId");
        String error = u == null ? "请先登录" : content.isEmpty() ? "评论内容不能为空"
                : !target(bookId) ? "书籍不存在" : rated && (r.getInt("score", 0) < 1 || r.getInt("score", 0) > 5)
                ? "请评分" : null;
        if (error != null) {
            return Reply.fail(error, error);
        }
        Cmt c = newComment(u, bookId, 0, content);
        c.title = r.get("title");
        c.menuId = r.get("menuId");
        c.score = rated ? r.getInt("score", 0) : 0;
        return Reply.ok("发表成功");
    }

    private Cmt newComment(User u, String bookId, int parentId, String content) {
        Cmt c = new Cmt();
        c.commentId = nextCommentId++;
        c.uid = u.uid;
        c.bookId = bookId;
        c.parentId = parentId;
        c.content = content;
        c.time = Store.now();
        comments.add(c);
        return c;
    }

    private Reply addChild(Req r) {
        User u = user(r);
        Cmt parent = comment(r.getInt("commentId", 0));
        String content = r.get("content");
        String error = u == null ? "请先登录" : parent == null ? "评论不存在" : content.isEmpty() ? "回复内容不能为空" : null;
        if (error != null) {
            return Reply.fail(error, error);
        }
        newComment(u, parent.bookId, parent.commentId, content);
        // The parent's author finds the reply in his reply notices; a reply to a square post also
        // becomes his home notification.
        User author = byUid(parent.uid);
        if (author != null && author.uid != u.uid) {
            Topic t = topic(parent.bookId);
            Book b = t == null && parent.bookId.matches("\\d+") ? store.book(Integer.parseInt(parent.bookId)) : null;
            store.addReply(author, u.nickName, t != null ? t.topicName : b == null ? "" : b.bookName, content,
                    t == null ? null : t.commentRid, json(parent, author, r.baseUrl, false));
        }
        return Reply.ok("回复成功");
    }

    /** A vote: first vote, the same vote again, or a changed vote (hType 1 up, 2 down). */
    private Reply vote(Req r) {
        User u = user(r);
        Cmt c = comment(r.getInt("cid", 0));
        int type = r.getInt("hType", 0);
        if (u == null || c == null || (type != 1 && type != 2)) {
            return Reply.fail("操作失败", "操作失败");
        }
        String word = type == 1 ? "Zan" : "Cai";
        Integer before = c.votes.put(u.uid, type);
        return Reply.ok((before == null ? "success" : before == type ? "repeat" : "change") + word);
    }

    // ---------------------------------------------------------------- community

    private Topic topic(String rid) {
        for (Topic t : topics) {
            if (t.commentRid.equals(rid)) {
                return t;
            }
        }
        return null;
    }

    private String noticeText() {
        Object notice = squareNotice.get("communityNotice");
        return notice instanceof Map ? String.valueOf(((Map<?, ?>) notice).get("content")) : "";
    }

    /** The square's banner and its text notice, which links to the notice page. */
    private Reply squareNotice(Req r) {
        Map<String, Object> m = new LinkedHashMap<>(squareNotice);
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("content", noticeText());
        notice.put("url", r.baseUrl + "Topic/notice");
        m.put("communityNotice", notice);
        return Reply.ok(m);
    }

    /** Posts of every topic as TopicItem objects: the pinned ones, or the others newest first. */
    private List<Map<String, Object>> topicItems(Req r, boolean pinned) {
        List<Cmt> posts = new ArrayList<>();
        for (Cmt c : comments) {
            if (c.parentId == 0 && topic(c.bookId) != null && c.commentId != parse(c.bookId)
                    && (c.setTop == 1) == pinned) {
                posts.add(c);
            }
        }
        posts.sort(Comparator.comparingLong((Cmt c) -> -c.time).thenComparingInt(c -> -c.commentId));
        if (!pinned) {
            posts = Store.page(posts, r.getInt("pn", 1), r.getInt("ps", 10));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Cmt c : posts) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("comment", json(c, user(r), r.baseUrl, true));
            m.put("topicInfo", topic(c.bookId));
            out.add(m);
        }
        return out;
    }

    /** Books the user follows: those on his shelf. */
    private Reply collectList(Req r) {
        User u = user(r);
        return Reply.ok(u == null ? new ArrayList<>() : books.bookList(books.booksOf(u.shelf), u, r.baseUrl, 0));
    }

    /** Posts of one topic and the replies to its root post, newest first ("sort" 1 = oldest first). */
    private Reply topicComments(Req r) {
        String rid = r.get("rid");
        List<Cmt> list = new ArrayList<>();
        for (Cmt c : comments) {
            if (rid.equals(c.bookId) && c.commentId != parse(rid)
                    && (c.parentId == 0 || String.valueOf(c.parentId).equals(rid))) {
                list.add(0, c);
            }
        }
        if ("1".equals(r.get("sort"))) {
            java.util.Collections.reverse(list);
        }
        return Reply.ok(page(r, list, user(r)));
    }

    private Reply topicCommentDetail(Req r) {
        Cmt c = comment(r.getInt("cid", 0));
        return c == null ? Reply.fail("评论不存在", "评论不存在") : Reply.ok(json(c, user(r), r.baseUrl, true));
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
