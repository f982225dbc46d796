/*
 * Stand-in for the reader app's book server, written for local runs and tests; it is not the
 * real server. Author studio endpoints: authors, their works, drafts, chapters, contracts,
 * income and messages.
 */
package bookserver;

import bookserver.BookServer.Reply;
import bookserver.BookServer.Req;
import bookserver.Store.Book;
import bookserver.Store.Category;
import bookserver.Store.Chapter;
import bookserver.Store.User;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * AuthorBook/* actions. A work is a book of the store (its published chapters are read through
 * Book/directory and Book/content) plus what only its author sees, kept here.
 */
class AuthorActions {

    private static final int SIGN_WORDS = 30000;
    private static final int MIN_CHAPTER = 1000;

    /** A text entry of the author home (notice or banner). */
    static final class Subject {
        String title;
        String text;
    }

    /** A category or tag a work can be given. */
    static final class Tag {
        String id;
        String text;
    }

    /** One line of a work's income. */
    static final class Pay {
        String date;
        String money;
    }

    /** A message to an author; addTime in unix seconds. */
    static final class Msg {
        String content;
        long addTime;
    }

    /** A chapter draft on the server; editTime in unix seconds. */
    static final class Draft {
        int id;
        int bookId;
        String menuName = "";
        String content = "";
        long editTime;
        String addTime;
    }

    /** What the author side of a book holds beside the store's book. */
    static final class Work {
        Book book;
        int uid;
        int publishId;
        String deputyTitle;
        int isJoin;
        String checkStatus = "0";
        String publishStatus = "0";
        byte[] cover;
        Map<String, String> contract;
        List<Pay> pay = new ArrayList<>();
        Map<Integer, Long> editTimes = new HashMap<>();
    }

    /** A seeded author account with its works. */
    static final class SeedAuthor {
        String userName;
        String password;
        String nickName;
        String authorName;
        List<Work> works;
    }

    /** The "authorStudio" section of seed.json. */
    static final class Seed {
        String joinInfo;
        List<Subject> notices;
        List<Subject> banners;
        List<Tag> tags;
        List<SeedAuthor> authors;
    }

    private final Store store;
    private final Seed seed;
    private final Map<Integer, Work> works = new LinkedHashMap<>();
    private final List<Draft> drafts = new ArrayList<>();
    /** Pen names by author id. */
    private final Map<String, String> penNames = new HashMap<>();
    private final Map<Integer, List<Msg>> messages = new HashMap<>();
    private int nextDraft = 1;

    AuthorActions(Store store) {
        this.store = store;
        Seed s = store.seed("authorStudio", new TypeToken<Seed>() { }.getType());
        seed = s != null ? s : new Seed();
        if (seed.authors == null) {
            return;
        }
        for (SeedAuthor a : seed.authors) {
            User u = store.newUser(a.userName, a.password, a.nickName, 0);
            becomeAuthor(u, a.authorName);
            for (Work w : a.works) {
                w.uid = u.uid;
                w.book.author = a.authorName;
                if (w.pay == null) {
                    w.pay = new ArrayList<>();
                }
                w.editTimes = new HashMap<>();
                store.books.put(w.book.bookId, w.book);
                works.put(w.book.bookId, w);
            }
        }
    }

    void register(BookServer s) {
        s.route("AuthorBook/authorAdd", this::authorAdd);
        s.route("AuthorBook/bookListNotice", r -> Reply.ok(subjects(r, seed.notices, "notice")));
        s.route("AuthorBook/bookListBanner", r -> Reply.ok(subjects(r, seed.banners, "banner")));
        s.route("AuthorBook/page", this::page);
        s.route("AuthorBook/bookList", this::bookList);
        s.route("AuthorBook/checkBookName", this::checkBookName);
        s.route("AuthorBook/typeList", this::typeList);
        s.route("AuthorBook/tagsList", r -> Reply.ok(seed.tags == null ? new ArrayList<Tag>() : seed.tags));
        s.route("AuthorBook/joinInfo", r -> Reply.ok(seed.joinInfo == null ? "" : seed.joinInfo));
        s.route("AuthorBook/addBook", this::addBook);
        s.route("AuthorBook/bookInfo", this::bookInfo);
        s.route("AuthorBook/editBook", this::editBook);
        s.route("AuthorBook/cover", this::cover);
        s.route("AuthorBook/menuList", this::menuList);
        s.route("AuthorBook/menuContent", this::menuContent);
        s.route("AuthorBook/menuDraftAll", this::draftAll);
        s.route("AuthorBook/menuDraftList", this::draftList);
        s.route("AuthorBook/addMenudraft", this::addDraft);
        s.route("AuthorBook/editMenudraft", this::editDraft);
        s.route("AuthorBook/delMenuDraft", this::delDrafts);
        s.route("AuthorBook/addMenu", this::publish);
        s.route("AuthorBook/editMenu", this::editMenu);
        s.route("AuthorBook/applyContract", this::applyContract);
        s.route("AuthorBook/getBookPay", this::bookPay);
        s.route("AuthorBook/messageList", this::messageList);
    }

    // ---------------------------------------------------------------- helpers

    private void becomeAuthor(User u, String penName) {
        u.authorId = String.valueOf(10000 + u.uid);
        penNames.put(u.authorId, penName);
        tell(u.uid, "恭喜您成为作者，笔名：" + penName);
    }

    private void tell(int uid, String content) {
        List<Msg> list = messages.get(uid);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(uid, list);
        }
        Msg m = new Msg();
        m.content = content;
        m.addTime = Store.now();
        list.add(0, m);
    }

    private User author(Req r) {
        User u = store.byToken(r.get("encryptId"));
        return u == null || u.authorId == null ? null : u;
    }

    /** The work of the book_id parameter when it belongs to the requesting author, else null. */
    private Work work(Req r) {
        User u = author(r);
        Work w = works.get(r.getInt("book_id", 0));
        return u == null || w == null || w.uid != u.uid ? null : w;
    }

    private static Reply notAuthor() {
        return Reply.fail("您还不是作者", "您还不是作者");
    }

    private static Reply noWork() {
        return Reply.fail("作品不存在", "作品不存在");
    }

    private static int length(String s) {
        return s == null ? 0 : s.trim().length();
    }

    private List<Map<String, Object>> subjects(Req r, List<Subject> list, String kind) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; list != null && i < list.size(); i++) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("img", r.baseUrl + "Image/" + kind + "/" + i + ".png");
            m.put("content", list.get(i).title);
            m.put("url", r.baseUrl + "AuthorBook/page?kind=" + kind + "&id=" + i);
            out.add(m);
        }
        return out;
    }

    /** The page a notice or banner opens. */
    private Reply page(Req r) {
        List<Subject> list = "banner".equals(r.get("kind")) ? seed.banners : seed.notices;
        int i = r.getInt("id", -1);
        if (list == null || i < 0 || i >= list.size()) {
            return Reply.html("公告", "<p>内容不存在</p>");
        }
        return Reply.html(list.get(i).title, "<p>" + Html.esc(list.get(i).text) + "</p>");
    }

    private String webface(Req r, Work w) {
        return w.cover == null ? r.baseUrl + "Image/cover/" + w.book.bookId + ".png"
                : r.baseUrl + "AuthorBook/cover?book_id=" + w.book.bookId + "&v=" + Arrays.hashCode(w.cover);
    }

    private Reply cover(Req r) {
        Work w = works.get(r.getInt("book_id", 0));
        return w == null || w.cover == null ? new Reply(404, "text/plain", new byte[0])
                : new Reply(200, "image/jpeg", w.cover);
    }

    /** "1" when a chapter was published or changed within the last day, else "0". */
    private static String menuCheck(Work w) {
        long since = Store.now() - 86400;
        for (Chapter c : w.book.chapters) {
            Long edited = w.editTimes.get(c.menuId);
            if (Store.parseTime(c.addTime) > since || (edited != null && edited > since)) {
                return "1";
            }
        }
        return "0";
    }

    private List<Draft> draftsOf(int bookId) {
        List<Draft> out = new ArrayList<>();
        for (Draft d : drafts) {
            if (d.bookId == bookId) {
                out.add(d);
            }
        }
        return out;
    }

    private Map<String, Object> draftJson(Draft d) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(d.id));
        m.put("bookId", String.valueOf(d.bookId));
        m.put("bookName", works.get(d.bookId).book.bookName);
        m.put("menuName", d.menuName);
        m.put("menuContent", d.content);
        m.put("wordCount", d.content.length());
        m.put("editTime", d.editTime);
        m.put("publishTime", 0);
        m.put("addTime", d.addTime);
        m.put("checkStatus", "0");
        m.put("lock", 0);
        m.put("vip", 0);
        return m;
    }

    private Map<String, Object> chapterJson(Work w, Chapter c) {
        Map<String, Object> m = new LinkedHashMap<>();
        long published = Store.parseTime(c.addTime);
        Long edited = w.editTimes.get(c.menuId);
        m.put("id", String.valueOf(c.menuId));
        m.put("bookId", String.valueOf(w.book.bookId));
        m.put("bookName", w.book.bookName);
        m.put("menuName", c.menuName);
        m.put("wordCount", Store.words(c));
        m.put("editTime", edited == null ? published : edited);
        m.put("publishTime", published);
        m.put("addTime", c.addTime);
        m.put("checkStatus", "1");
        m.put("lock", 0);
        m.put("vip", c.vip);
        return m;
    }

    private Draft draft(Req r, Work w) {
        int id = r.getInt("id", 0);
        for (Draft d : drafts) {
            if (d.id == id && d.bookId == w.book.bookId) {
                return d;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- becoming an author

    private Reply authorAdd(Req r) {
        User u = store.byToken(r.get("encryptId"));
        if (u == null) {
            return Reply.fail("请先登录", "请先登录");
        }
        if (u.authorId != null) {
            return Reply.fail("您已经是作者", "您已经是作者");
        }
        String name = r.get("author_name");
        if (length(name) < 2) {
            return Reply.fail("笔名长度不符", "笔名长度不符");
        }
        if (penNames.containsValue(name)) {
            return Reply.fail("笔名已被使用", "笔名已被使用");
        }
        if (!r.get("mobile").matches("1\\d{10}")) {
            return Reply.fail("手机号码有误", "手机号码有误");
        }
        if (!r.get("qq").matches("\\d{5,12}")) {
            return Reply.fail("QQ号码有误", "QQ号码有误");
        }
        int card = r.get("card_id").length();
        if (card != 15 && card != 18) {
            return Reply.fail("请输入正确的身份证号", "请输入正确的身份证号");
        }
        if (r.get("real_name").isEmpty() || r.get("address").isEmpty()) {
            return Reply.fail("请填写完整", "请填写完整");
        }
        becomeAuthor(u, name);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("author_id", u.authorId);
        m.put("author", "1");
        return Reply.ok(m);
    }

    // ---------------------------------------------------------------- works

    private Reply bookList(Req r) {
        User u = author(r);
        if (u == null) {
            return notAuthor();
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Work w : works.values()) {
            if (w.uid != u.uid) {
                continue;
            }
            List<Chapter> chapters = w.book.chapters;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("bookId", String.valueOf(w.book.bookId));
            m.put("bookName", w.book.bookName);
            m.put("webface", webface(r, w));
            m.put("checkStatus", w.checkStatus);
            m.put("wordCount", String.valueOf(Store.words(w.book)));
            m.put("menuCount", String.valueOf(chapters.size()));
            m.put("menuCheck", menuCheck(w));
            m.put("lastMenuName", chapters.isEmpty() ? "" : chapters.get(chapters.size() - 1).menuName);
            out.add(m);
        }
        return Reply.ok(out);
    }

    private boolean nameTaken(String name) {
        for (Book b : store.books.values()) {
            if (b.bookName.equals(name)) {
                return true;
            }
        }
        return false;
    }

    private Reply checkBookName(Req r) {
        String name = r.get("book_name");
        if (name.isEmpty()) {
            return Reply.fail("请填写作品名", "请填写作品名");
        }
        return nameTaken(name) ? Reply.fail("作品名已存在", "作品名已存在") : Reply.ok("作品名可用");
    }

    private Reply typeList(Req r) {
        int attr = r.getInt("attr", 0);
        List<Tag> out = new ArrayList<>();
        for (Category c : store.categories) {
            if (attr == 0 || c.attr == attr) {
                Tag t = new Tag();
                t.id = c.typeId;
                t.text = c.typeName;
                out.add(t);
            }
        }
        return Reply.ok(out);
    }

    private Reply addBook(Req r) {
        User u = author(r);
        if (u == null) {
            return notAuthor();
        }
        String name = r.get("book_name");
        String[] tags = r.get("tags").isEmpty() ? new String[0] : r.get("tags").split(",");
        if (name.isEmpty() || nameTaken(name)) {
            return Reply.fail("作品名已存在", "作品名已存在");
        }
        if (store.category(r.get("type_id")) == null) {
            return Reply.fail("请选择分类", "请选择分类");
        }
        if (tags.length == 0 || tags.length > 6) {
            return Reply.fail("请选择1到6个标签", "请选择1到6个标签");
        }
        if (length(r.get("detail")) < 20) {
            return Reply.fail("简介不得少于20个字", "简介不得少于20个字");
        }
        if (length(r.get("deputy_title")) < 10) {
            return Reply.fail("一句话推荐不得少于10个字", "一句话推荐不得少于10个字");
        }
        Book b = new Book();
        for (Integer id : store.books.keySet()) {
            b.bookId = Math.max(b.bookId, id);
        }
        b.bookId++;
        b.bookName = name;
        b.author = penNames.get(u.authorId);
        b.typeId = r.get("type_id");
        b.attr = r.getInt("attr", 1);
        b.tags = r.get("tags");
        b.detail = r.get("detail");
        b.publishName = r.getInt("publish_id", 4) == 4 ? "本站原创" : "授权作品";
        Work w = new Work();
        w.book = b;
        w.uid = u.uid;
        w.publishId = r.getInt("publish_id", 4);
        w.deputyTitle = r.get("deputy_title");
        w.isJoin = r.getInt("is_join", 0);
        store.books.put(b.bookId, b);
        works.put(b.bookId, w);
        tell(u.uid, "作品《" + name + "》已创建，等待审核");
        return Reply.ok("作品《" + name + "》创建成功");
    }

    private Reply bookInfo(Req r) {
        Work w = work(r);
        if (w == null) {
            return noWork();
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("bookId", String.valueOf(w.book.bookId));
        m.put("bookName", w.book.bookName);
        m.put("webface", webface(r, w));
        m.put("menuCount", String.valueOf(w.book.chapters.size()));
        m.put("wordCount", String.valueOf(Store.words(w.book)));
        m.put("checkStatus", w.checkStatus);
        m.put("menuCheck", menuCheck(w));
        m.put("detail", w.book.detail);
        m.put("collectCount", w.book.collectCount);
        m.put("pv", w.book.pageView);
        m.put("commentCount", 0);
        m.put("draftMenuCount", String.valueOf(draftsOf(w.book.bookId).size()));
        m.put("publishStatus", w.publishStatus);
        m.put("deputyTitle", w.deputyTitle);
        return Reply.ok(m);
    }

    private Reply editBook(Req r) {
        Work w = work(r);
        if (w == null) {
            return noWork();
        }
        if (r.get("detail").isEmpty() || r.get("deputy_title").isEmpty()) {
            return Reply.fail("简介不能为空", "简介不能为空");
        }
        w.book.detail = r.get("detail");
        w.deputyTitle = r.get("deputy_title");
        byte[] img = r.files.get("uploadImg");
        if (img != null && img.length > 0) {
            w.cover = img;
        }
        return Reply.ok("修改成功");
    }

    // ---------------------------------------------------------------- chapters and drafts

    private Reply menuList(Req r) {
        Work w = work(r);
        if (w == null) {
            return noWork();
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Chapter c : w.book.chapters) {
            out.add(chapterJson(w, c));
        }
        return Reply.ok(Store.page(out, r.getInt("pn", 1), r.getInt("ps", 5000)));
    }

    private Reply menuContent(Req r) {
        Work w = work(r);
        Chapter c = w == null ? null : Store.chapter(w.book, r.getInt("menu_id", 0));
        return c == null ? Reply.fail("章节不存在", "章节不存在") : Reply.ok(c.text == null ? "" : c.text);
    }

    private Reply draftAll(Req r) {
        User u = author(r);
        if (u == null) {
            return notAuthor();
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Draft d : drafts) {
            if (works.get(d.bookId).uid == u.uid) {
                out.add(draftJson(d));
            }
        }
        return Reply.ok(out);
    }

    private Reply draftList(Req r) {
        Work w = work(r);
        if (w == null) {
            return noWork();
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Draft d : draftsOf(w.book.bookId)) {
            out.add(draftJson(d));
        }
        return Reply.ok(Store.page(out, r.getInt("pn", 1), r.getInt("ps", 5000)));
    }

    private Reply addDraft(Req r) {
        Work w = work(r);
        if (w == null) {
            return noWork();
        }
        Draft d = new Draft();
        d.id = nextDraft++;
        d.bookId = w.book.bookId;
        d.editTime = Store.now();
        d.addTime = Store.formatTime(d.editTime);
        drafts.add(d);
        return Reply.ok(draftJson(d));
    }

    private Reply editDraft(Req r) {
        Work w = work(r);
        if (w == null) {
            return noWork();
        }
        Draft d = draft(r, w);
        if (d == null) {
            return Reply.fail("该章节草稿不存在", "该章节草稿不存在");
        }
        if (r.get("menu_name").isEmpty() || r.get("content").isEmpty()) {
            return Reply.fail("章节名和内容不能为空", "章节名和内容不能为空");
        }
        d.menuName = r.get("menu_name");
        d.content = r.params.get("content");
        d.editTime = Store.now();
        return Reply.ok(draftJson(d));
    }

    private Reply delDrafts(Req r) {
        Work w = work(r);
        if (w == null) {
            return noWork();
        }
        List<String> ids = Arrays.asList(r.get("id").split(","));
        int n = 0;
        for (Iterator<Draft> it = drafts.iterator(); it.hasNext(); ) {
            Draft d = it.next();
            if (d.bookId == w.book.bookId && (ids.contains("-1") || ids.contains(String.valueOf(d.id)))) {
                it.remove();
                n++;
            }
        }
        return n == 0 ? Reply.fail("草稿不存在", "草稿不存在") : Reply.ok("已删除" + n + "个草稿");
    }

    /** Null when the chapter may be saved, else why not. */
    private static String chapterError(Req r) {
        if (r.get("menu_name").isEmpty()) {
            return "请输入章节名";
        }
        return length(r.params.get("content")) < MIN_CHAPTER ? "章节字数不满1000字" : null;
    }

    /** Publishes a draft: it becomes the book's last chapter, readable at once. */
    private Reply publish(Req r) {
        Work w = work(r);
        if (w == null) {
            return noWork();
        }
        Draft d = draft(r, w);
        if (d == null) {
            return Reply.fail("该章节草稿不存在", "该章节草稿不存在");
        }
        String error = chapterError(r);
        if (error != null) {
            return Reply.fail(error, error);
        }
        Chapter c = new Chapter();
        for (Chapter old : w.book.chapters) {
            c.menuId = Math.max(c.menuId, old.menuId);
        }
        c.menuId++;
        c.menuName = r.get("menu_name");
        c.text = r.params.get("content");
        c.addTime = Store.formatTime(Store.now());
        w.book.chapters.add(c);
        drafts.remove(d);
        tell(w.uid, "《" + w.book.bookName + "》" + c.menuName + " 已发布");
        return Reply.ok("发布成功");
    }

    private Reply editMenu(Req r) {
        Work w = work(r);
        Chapter c = w == null ? null : Store.chapter(w.book, r.getInt("menu_id", 0));
        if (c == null) {
            return Reply.fail("章节不存在", "章节不存在");
        }
        String error = chapterError(r);
        if (error != null) {
            return Reply.fail(error, error);
        }
        c.menuName = r.get("menu_name");
        c.text = r.params.get("content");
        w.editTimes.put(c.menuId, Store.now());
        return Reply.ok("修改成功");
    }

    // ---------------------------------------------------------------- contract, income, messages

    private Reply applyContract(Req r) {
        Work w = work(r);
        if (w == null) {
            return noWork();
        }
        if (w.contract != null || "1".equals(w.publishStatus)) {
            return Reply.fail("已提交过签约申请", "已提交过签约申请");
        }
        if (Store.words(w.book) < SIGN_WORDS) {
            return Reply.fail("作品字数不足3万字", "作品字数不足3万字");
        }
        if (r.get("detail").isEmpty() || !r.get("word_count").matches("\\d+") || r.get("contact").isEmpty()) {
            return Reply.fail("请填写完整", "请填写完整");
        }
        w.contract = new LinkedHashMap<>();
        w.contract.put("detail", r.get("detail"));
        w.contract.put("word_count", r.get("word_count"));
        w.contract.put("contact", r.get("contact"));
        tell(w.uid, "《" + w.book.bookName + "》签约申请已提交，编辑将通过" + r.get("contact") + "联系您");
        return Reply.ok("签约申请已提交");
    }

    /**
     * The work's income: the past months as booked, then this month's half share of the gold
     * readers spent on its chapters (100 gold = 1 yuan).
     */
    private Reply bookPay(Req r) {
        Work w = work(r);
        if (w == null) {
            return noWork();
        }
        List<Pay> out = new ArrayList<>(w.pay);
        int gold = 0;
        for (User u : store.users) {
            for (Chapter c : w.book.chapters) {
                if (u.orders.contains(w.book.bookId + ":" + c.menuId)) {
                    gold += store.price(w.book, c);
                }
            }
        }
        Pay now = new Pay();
        now.date = Store.today().substring(0, 7);
        now.money = String.format("%.2f", gold / 200.0);
        out.add(0, now);
        return Reply.ok(out);
    }

    private Reply messageList(Req r) {
        User u = author(r);
        if (u == null) {
            return notAuthor();
        }
        long last = r.getTime("last_time");
        List<Msg> out = new ArrayList<>();
        List<Msg> all = messages.get(u.uid);
        for (int i = 0; all != null && i < all.size(); i++) {
            if (all.get(i).addTime > last) {
                out.add(all.get(i));
            }
        }
        return Reply.ok(Store.page(out, r.getInt("pn", 1), r.getInt("ps", 20)));
    }
}
