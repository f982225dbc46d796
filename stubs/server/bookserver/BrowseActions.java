/*
 * Stand-in for the reader app's book server, written for local runs and tests; it is not the
 * real server. Search, hot keywords, the random "book wash" extract and the discount list.
 */
package bookserver;

import bookserver.BookServer.Reply;
import bookserver.BookServer.Req;
import bookserver.Store.Book;
import bookserver.Store.Chapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/** Search/searchlist, Search/index, Book/getBookRand and Book/bookDiscountList. */
class BrowseActions {

    /** A hot keyword and how often it was searched. */
    static final class Keyword {
        String label;
        int count;
    }

    /** A book's discount window, in days from the server's start. */
    static final class Discount {
        int bookId;
        int startDays;
        int endDays;
    }

    /** The "browse" section of seed.json: its categories and books join the store's. */
    static final class Seed {
        List<Keyword> hotKeywords = new ArrayList<>();
        List<Discount> discounts = new ArrayList<>();
        List<Store.Category> categories = new ArrayList<>();
        List<Book> books = new ArrayList<>();
    }

    private final Store store;
    private final BookActions books;
    private final Seed seed;
    private final long started = Store.now();
    private final Random random = new Random();

    BrowseActions(Store store) {
        this.store = store;
        this.books = new BookActions(store);
        Seed s = store.seed("browse", Seed.class);
        this.seed = s != null ? s : new Seed();
        store.categories.addAll(seed.categories);
        for (Book b : seed.books) {
            store.books.put(b.bookId, b);
        }
    }

    void register(BookServer s) {
        s.route("Search/searchlist", this::search);
        s.route("Search/index", this::hotKeywords);
        s.route("Book/getBookRand", this::random);
        s.route("Book/bookDiscountList", this::discounts);
    }

    /** Books whose name, author or tags hold the key; a search that finds books counts the key. */
    private Reply search(Req r) {
        String key = r.get("key").toLowerCase(Locale.ROOT);
        if (key.isEmpty()) {
            return Reply.fail("请输入关键词", "请输入关键词");
        }
        List<Book> found = new ArrayList<>();
        for (Book b : store.books.values()) {
            String text = (b.bookName + " " + b.author + " " + b.tags).toLowerCase(Locale.ROOT);
            if (text.contains(key)) {
                found.add(b);
            }
        }
        if (!found.isEmpty() && r.getInt("pn", 1) <= 1) {
            count(r.get("key"));
        }
        found.sort(Store.order(6));
        return Reply.ok(list(Store.page(found, r.getInt("pn", 1), r.getInt("ps", 10)), r));
    }

    private void count(String label) {
        for (Keyword k : seed.hotKeywords) {
            if (k.label.equalsIgnoreCase(label)) {
                k.count++;
                return;
            }
        }
        Keyword k = new Keyword();
        k.label = label;
        k.count = 1;
        seed.hotKeywords.add(k);
    }

    /** The ten most searched keywords as SearchLabel objects. */
    private Reply hotKeywords(Req r) {
        List<Keyword> all = new ArrayList<>(seed.hotKeywords);
        all.sort((a, b) -> b.count - a.count);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Keyword k : Store.page(all, 1, 10)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("labelId", out.size() + 1);
            m.put("label", k.label);
            out.add(m);
        }
        return Reply.ok(out);
    }

    /** A random book with the text of its second chapter (the app opens the book there). */
    private Reply random(Req r) {
        List<Book> all = new ArrayList<>();
        for (Book b : store.books.values()) {
            if (b.chapters.size() >= 2) {
                all.add(b);
            }
        }
        if (all.isEmpty()) {
            return Reply.fail("暂无书籍", "暂无书籍");
        }
        Book b = all.get(random.nextInt(all.size()));
        Chapter c = b.chapters.get(1);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("bookId", b.bookId);
        m.put("bookName", b.bookName);
        m.put("uniqueVisitor", String.valueOf(b.pageView / 3));
        m.put("menu_content", c.text);
        return Reply.ok(m);
    }

    /** Books on discount or free, with their discount window in unix seconds; ending first comes first. */
    private Reply discounts(Req r) {
        List<Discount> active = new ArrayList<>();
        for (Discount d : seed.discounts) {
            Book b = store.book(d.bookId);
            if (b != null && b.discountType != 0) {
                active.add(d);
            }
        }
        active.sort((a, b) -> a.endDays - b.endDays);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Discount d : Store.page(active, r.getInt("pn", 1), r.getInt("ps", 10))) {
            Map<String, Object> m = books.bookJson(store.book(d.bookId), books.user(r), r.baseUrl, 0);
            m.put("startTime", started + d.startDays * 86400L);
            m.put("endTime", started + d.endDays * 86400L);
            out.add(m);
        }
        return Reply.ok(out);
    }

    private List<Map<String, Object>> list(List<Book> found, Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Book b : found) {
            out.add(books.bookJson(b, books.user(r), r.baseUrl, 0));
        }
        return out;
    }
}
