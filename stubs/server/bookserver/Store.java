/*
 * Stand-in for the reader app's book server, written for local runs and tests; it is not the
 * real server. In-memory state, seeded from seed.json, and the bookkeeping on it.
 */
package bookserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Users, books, chapters, shelves, orders, sign-ins and SMS codes. Callers hold the monitor of
 * the store while they use it (the server serializes requests on it).
 */
public class Store {

    /** A category of the book store. */
    static final class Category {
        String typeId;
        String typeName;
        int attr;
    }

    /** A tag of the tag cloud. */
    static final class Tag {
        int labelId;
        String label;
    }

    /** A chapter; price in gold for VIP chapters. */
    static final class Chapter {
        int menuId;
        String menuName;
        int vip;
        int price;
        String addTime;
        String text;
    }

    /** A book with its chapters and counters. */
    static final class Book {
        int bookId;
        String bookName;
        String author;
        String typeId;
        int attr;
        String tags;
        String detail;
        String publishName;
        int status;
        int discountType;
        int payMonthly;
        int soldWhole;
        boolean shortStory;
        int pageView;
        int sales;
        int ticket;
        int collectCount;
        /** The author's note, shown from the reader's settings panel. */
        String authorSay;
        List<Chapter> chapters = new ArrayList<>();
    }

    /** A system message, used for the red point and prompts. */
    static final class Message {
        String title;
        String content;
        String time;
    }

    /**
     * A notice in a user's message centre (uid 0: every user). kind "reply": a reply to his
     * comment (Notice/commentReplyList; a community comment also has commentRid and comment, for
     * Topic/commentAlert); kind "message": a notice to him (Notice/messageList).
     */
    static final class Notice {
        int uid;
        String kind;
        String title;
        String content;
        String p_title;
        String nick_name;
        String time;
        String commentRid;
        Object comment;
    }

    /** Version data for Version/getNewVersion. */
    static final class Version {
        int versionCode;
        String versionName;
        String updateLog;
        int is_coerce;
    }

    /** An account (visitor or registered). */
    static final class User {
        int uid;
        String userName;
        String password;
        String nickName;
        String telephone;
        String encryptId;
        String uuid;
        String openid;
        int gold;
        int vipLevel;
        int recommendTicket;
        int integral;
        int isVistor;
        int sex;
        String birthday;
        /** Uploaded avatar path (User/editFaceImg), null for the placeholder. */
        String faceImg;
        /** 1 QQ, 2 Weibo, 3 WeChat for a third-party account, else 0. */
        int registerType;
        boolean channelGiftTaken;
        /** The pen name's id once the user became an author (AuthorBook/authorAdd), else null. */
        String authorId;
        long regTime;
        long payMonthlyEndTime;
        long loginTime;
        List<Integer> shelf = new ArrayList<>();
        Set<String> orders = new LinkedHashSet<>();
        Set<Integer> autoBuy = new LinkedHashSet<>();
        Set<String> signDays = new LinkedHashSet<>();
        Map<Integer, Integer> history = new HashMap<>();
        Map<Integer, Long> historyTime = new HashMap<>();
    }

    /** The shape of seed.json. */
    static final class Seed {
        List<Category> categories;
        List<Tag> tags;
        List<Book> books;
        List<User> users;
        List<Message> messages;
        Version version;
    }

    final List<Category> categories = new ArrayList<>();
    final List<Tag> tags = new ArrayList<>();
    final Map<Integer, Book> books = new LinkedHashMap<>();
    final List<User> users = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    /** The notices of the message centres, newest last. */
    final List<Notice> notices = new ArrayList<>();
    Version version;
    /** Gold of the channel gift by channel id (pid), taken once per account; filled by AccountActions. */
    final Map<String, Integer> channelGifts = new HashMap<>();
    /** The whole seed file, for the sections that the server's area files read for themselves. */
    private com.google.gson.JsonObject raw;
    /** Gold spent, per user id: {seconds, what, gold}, oldest first. */
    final Map<Integer, List<Object[]>> spent = new HashMap<>();
    private final Map<String, List<Long>> codeSends = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUid = 1;

    /** Reads seed.json from the classpath, or from stubs/server/bookserver/seed.json. */
    static Store loadSeed() {
        try (InputStream in = open();
             Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            com.google.gson.JsonObject raw = BookServer.GSON.fromJson(r, com.google.gson.JsonObject.class);
            Store store = new Store(BookServer.GSON.fromJson(raw, Seed.class));
            store.raw = raw;
            return store;
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not readable", e);
        }
    }

    private static InputStream open() throws IOException {
        InputStream in = Store.class.getResourceAsStream("/bookserver/seed.json");
        if (in != null) {
            return in;
        }
        File f = new File("stubs/server/bookserver/seed.json");
        if (!f.exists()) {
            throw new IOException("seed.json not found on the classpath or at " + f.getAbsolutePath());
        }
        return Files.newInputStream(f.toPath());
    }

    Store(Seed seed) {
        if (seed.categories != null) {
            categories.addAll(seed.categories);
        }
        if (seed.tags != null) {
            tags.addAll(seed.tags);
        }
        if (seed.messages != null) {
            messages.addAll(seed.messages);
        }
        version = seed.version;
        if (seed.books != null) {
            for (Book b : seed.books) {
                if (b.chapters == null) {
                    b.chapters = new ArrayList<>();
                }
                books.put(b.bookId, b);
            }
        }
        if (seed.users != null) {
            for (User u : seed.users) {
                // Gson leaves fields it did not see as null: give them their defaults.
                User d = new User();
                if (u.shelf == null) u.shelf = d.shelf;
                if (u.orders == null) u.orders = d.orders;
                if (u.autoBuy == null) u.autoBuy = d.autoBuy;
                if (u.signDays == null) u.signDays = d.signDays;
                if (u.history == null) u.history = d.history;
                if (u.historyTime == null) u.historyTime = d.historyTime;
                if (u.regTime == 0) u.regTime = now() - 30L * 86400;
                if (u.encryptId == null) u.encryptId = newToken();
                users.add(u);
                nextUid = Math.max(nextUid, u.uid + 1);
            }
        }
    }

    /** A top-level section of seed.json as the given type, or null when the file has none. */
    <T> T seed(String key, java.lang.reflect.Type type) {
        return raw == null || !raw.has(key) ? null : BookServer.GSON.fromJson(raw.get(key), type);
    }

    // ---------------------------------------------------------------- time

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
    }

    static String formatTime(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(seconds * 1000));
    }

    /** Seconds of a "yyyy-MM-dd HH:mm:ss" stamp, 0 when unreadable. */
    static long parseTime(String s) {
        if (s == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- users

    String newToken() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sb.append(String.format("%02x", random.nextInt(256)));
        }
        return sb.toString();
    }

    User byToken(String encryptId) {
        if (encryptId == null || encryptId.isEmpty()) {
            return null;
        }
        for (User u : users) {
            if (encryptId.equals(u.encryptId)) {
                return u;
            }
        }
        return null;
    }

    User byName(String userName) {
        for (User u : users) {
            if (u.userName != null && u.userName.equals(userName)) {
                return u;
            }
        }
        return null;
    }

    /** The account that holds this mobile number, as its bound number or as its user name. */
    User byMobile(String mobile) {
        for (User u : users) {
            if (!mobile.isEmpty() && (mobile.equals(u.telephone) || (u.isVistor == 0 && mobile.equals(u.userName)))) {
                return u;
            }
        }
        return null;
    }

    User newUser(String userName, String password, String nickName, int visitor) {
        User u = new User();
        u.uid = nextUid++;
        u.userName = userName;
        u.password = password;
        u.nickName = nickName;
        u.isVistor = visitor;
        u.encryptId = newToken();
        u.regTime = now();
        u.birthday = "";
        users.add(u);
        return u;
    }

    /** The visitor account of a device, made on first call. */
    User visitor(String uuid) {
        for (User u : users) {
            if (u.isVistor == 1 && uuid.equals(u.uuid)) {
                return u;
            }
        }
        int uid = nextUid;
        User u = newUser("visitor" + uid, newToken().substring(0, 12), "游客" + uid, 1);
        u.uuid = uuid;
        return u;
    }

    boolean monthlyActive(User u) {
        return u != null && u.payMonthlyEndTime > now();
    }

    // ---------------------------------------------------------------- SMS codes

    /**
     * Records a code for the mobile. Returns the code, or a status word of the app's protocol:
     * "mobile_null", "not_to_time" (less than a minute since the last one), "time" (five codes
     * within ten minutes).
     */
    String sendCode(String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return "mobile_null";
        }
        long t = now();
        List<Long> sends = codeSends.get(mobile);
        if (sends == null) {
            sends = new ArrayList<>();
            codeSends.put(mobile, sends);
        }
        sends.removeIf(s -> t - s > 600);
        if (!sends.isEmpty() && t - sends.get(sends.size() - 1) < 60) {
            return "not_to_time";
        }
        if (sends.size() >= 5) {
            return "time";
        }
        sends.add(t);
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        return code;
    }

    synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** True when the code matches the last one sent to the mobile; a used code is dropped. */
    boolean useCode(String mobile, String code) {
        String c = codes.get(mobile);
        if (c != null && c.equals(code)) {
            codes.remove(mobile);
            return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- books and chapters

    Book book(int bookId) {
        return books.get(bookId);
    }

    static Chapter chapter(Book b, int menuId) {
        for (Chapter c : b.chapters) {
            if (c.menuId == menuId) {
                return c;
            }
        }
        return null;
    }

    Category category(String typeId) {
        for (Category c : categories) {
            if (c.typeId.equals(typeId)) {
                return c;
            }
        }
        return null;
    }

    /** Gold a chapter costs this user (0 when free for him); half price on discount books. */
    int price(Book b, Chapter c) {
        if (c.vip != 1 || b.discountType == 2) {
            return 0;
        }
        return b.discountType == 1 ? (c.price + 1) / 2 : c.price;
    }

    boolean canRead(User u, Book b, Chapter c) {
        if (price(b, c) == 0) {
            return true;
        }
        if (u == null) {
            return false;
        }
        return u.orders.contains(b.bookId + ":" + c.menuId) || (b.payMonthly == 1 && monthlyActive(u));
    }

    static int words(Chapter c) {
        return c.text == null ? 0 : c.text.replaceAll("\\s", "").length();
    }

    static int words(Book b) {
        int n = 0;
        for (Chapter c : b.chapters) {
            n += words(c);
        }
        return n;
    }

    static long lastUpdate(Book b) {
        long t = 0;
        for (Chapter c : b.chapters) {
            t = Math.max(t, parseTime(c.addTime));
        }
        return t;
    }

    /**
     * The chapters a purchase covers: batchNum 1 = the chapter, N = N chapters from it, -2 (or a
     * book sold whole) = every chapter of the book. Only chapters the user still has to pay for.
     */
    List<Chapter> toBuy(User u, Book b, int menuId, int batchNum) {
        List<Chapter> out = new ArrayList<>();
        boolean whole = batchNum == -2 || b.soldWhole == 1;
        int left = batchNum < 1 ? 1 : batchNum;
        boolean started = whole;
        for (Chapter c : b.chapters) {
            if (!started && c.menuId == menuId) {
                started = true;
            }
            if (!started) {
                continue;
            }
            if (!canRead(u, b, c)) {
                out.add(c);
            }
            if (!whole && --left == 0) {
                break;
            }
        }
        return out;
    }

    static int cost(Store s, Book b, List<Chapter> chapters) {
        int n = 0;
        for (Chapter c : chapters) {
            n += s.price(b, c);
        }
        return n;
    }

    /** Debits the gold and records the orders; false when the balance is short. */
    boolean buy(User u, Book b, List<Chapter> chapters) {
        int need = cost(this, b, chapters);
        if (need > u.gold) {
            return false;
        }
        spend(u, need, "《" + b.bookName + "》" + chapters.size() + "章");
        for (Chapter c : chapters) {
            u.orders.add(b.bookId + ":" + c.menuId);
        }
        if (!chapters.isEmpty()) {
            b.sales += chapters.size();
        }
        return true;
    }

    /** Debits the gold and records what it was spent on. */
    void spend(User u, int gold, String info) {
        u.gold -= gold;
        spent.computeIfAbsent(u.uid, k -> new ArrayList<>()).add(new Object[] {now(), info, gold});
    }

    /** Books sorted for a list order: 1 new, 2 clicks, 3 favourites, 4 tickets, 5 words, 6 popularity, 8 sales. */
    static Comparator<Book> order(int order) {
        switch (order) {
            case 1:
                return Comparator.comparingLong((Book b) -> lastUpdate(b)).reversed();
            case 3:
                return Comparator.comparingInt((Book b) -> b.collectCount).reversed();
            case 4:
                return Comparator.comparingInt((Book b) -> b.ticket).reversed();
            case 5:
                return Comparator.comparingInt((Book b) -> words(b)).reversed();
            case 8:
                return Comparator.comparingInt((Book b) -> b.sales).reversed();
            default:
                return Comparator.comparingInt((Book b) -> b.pageView).reversed();
        }
    }

    static <T> List<T> page(List<T> all, int pn, int ps) {
        if (ps <= 0) {
            ps = 10;
        }
        if (pn <= 0) {
            pn = 1;
        }
        int from = (pn - 1) * ps;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + ps)));
    }

    /**
     * Puts a reply to a user's comment into his reply notices. commentRid and comment (the
     * replied comment as the app's Comment JSON) only for a community comment, else null.
     */
    Notice addReply(User to, String fromNick, String postTitle, String content, String commentRid, Object comment) {
        Notice n = new Notice();
        n.uid = to.uid;
        n.kind = "reply";
        n.title = postTitle;
        n.p_title = postTitle;
        n.nick_name = fromNick;
        n.content = content;
        n.time = formatTime(now());
        n.commentRid = commentRid;
        n.comment = comment;
        notices.add(n);
        return n;
    }
}
