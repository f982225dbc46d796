/*
 * Stand-in for the reader app's book server, written for local runs and tests; it is not the
 * real server. Reader and order endpoints: batch prices and orders, preload orders, the auto-buy
 * book list, chapter error reports and the end-of-book recommendation.
 */
package bookserver;

import bookserver.BookServer.Reply;
import bookserver.BookServer.Req;
import bookserver.Store.Book;
import bookserver.Store.Chapter;
import bookserver.Store.User;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/** BookOrder/* batch and auto-buy actions and Book/contentRecommend. */
class ReaderActions {

    /** Batch sizes the reader's batch dialog offers; -2 is the rest of the book. */
    private static final int[] BATCHES = {10, 50, 100, -2};

    /** The "reader" section of seed.json. */
    static final class Section {
        List<Book> books;
        List<User> users;
    }

    private final Store store;

    ReaderActions(Store store) {
        this.store = store;
        Section s = store.seed("reader", new TypeToken<Section>() { }.getType());
        if (s == null) {
            return;
        }
        for (Book b : s.books) {
            store.books.put(b.bookId, b);
        }
        for (User u : s.users) {
            User d = new User();
            u.shelf = u.shelf == null ? d.shelf : u.shelf;
            u.orders = u.orders == null ? d.orders : u.orders;
            u.autoBuy = u.autoBuy == null ? d.autoBuy : new LinkedHashSet<>(u.autoBuy);
            u.signDays = d.signDays;
            u.history = d.history;
            u.historyTime = d.historyTime;
            u.regTime = Store.now();
            u.birthday = "";
            u.encryptId = store.newToken();
            store.users.add(u);
        }
    }

    void register(BookServer s) {
        s.route("BookOrder/getBatchOrderMoney", this::batchMoney);
        s.route("BookOrder/addDifferentOrder", this::differentOrder);
        s.route("BookOrder/getBookQuickList", this::quickList);
        s.route("BookOrder/delUserBookQuick", this::delQuick);
        s.route("Book/contentRecommend", this::contentRecommend);
    }

    private User user(Req r) {
        return store.byToken(r.get("encryptId"));
    }

    /** The batch packs from menuId on, each with the gold the still unbought chapters cost. */
    private Reply batchMoney(Req r) {
        User u = user(r);
        Book b = store.book(r.getInt("bookId", 0));
        if (u == null || b == null) {
            return Reply.fail(u == null ? "请先登录" : "书籍不存在", new ArrayList<>());
        }
        int menuId = r.getInt("menuId", 1);
        int left = 0;
        for (Chapter c : b.chapters) {
            left += c.menuId >= menuId ? 1 : 0;
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (int n : BATCHES) {
            if (n > 0 && n >= left && !out.isEmpty()) {
                continue;
            }
            int count = n > 0 ? Math.min(n, left) : left;
            List<Chapter> sel = store.toBuy(u, b, menuId, n > 0 ? count : Integer.MAX_VALUE);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("batchNum", n);
            m.put("msg", n > 0 ? "后" + count + "章" : "剩余全部" + count + "章");
            m.put("msg2", "需购买" + sel.size() + "章");
            m.put("needGold", Store.cost(store, b, sel) + "金币");
            out.add(m);
        }
        return Reply.ok(out);
    }

    /**
     * Preload order: with auto=1 the unbought chapters of the next batch_num are bought (as many
     * as the gold covers, in order); with auto=0 nothing is bought.
     */
    private Reply differentOrder(Req r) {
        User u = user(r);
        Book b = store.book(r.getInt("bookId", 0));
        if (u == null || b == null) {
            return Reply.fail(u == null ? "no_login" : "书籍不存在", "");
        }
        int bought = 0;
        if ("1".equals(r.get("auto"))) {
            for (Chapter c : store.toBuy(u, b, r.getInt("menuId", 1), Math.max(1, r.getInt("batch_num", 1)))) {
                if (store.buy(u, b, java.util.Collections.singletonList(c))) {
                    bought++;
                }
            }
        }
        return Reply.ok("已订阅" + bought + "章");
    }

    /** The books this user has auto-buy on for. */
    private Reply quickList(Req r) {
        User u = user(r);
        if (u == null) {
            return Reply.fail("请先登录", new ArrayList<>());
        }
        BookActions books = new BookActions(store);
        return Reply.ok(books.bookList(books.booksOf(u.autoBuy), u, r.baseUrl, 0));
    }

    /** Turns auto-buy off for book_id: content "1" when it was on, "0" otherwise. */
    private Reply delQuick(Req r) {
        User u = user(r);
        if (u == null) {
            return Reply.fail("请先登录", "0");
        }
        return Reply.ok(u.autoBuy.remove(r.getInt("book_id", 0)) ? "1" : "0");
    }

    /** The most viewed other book of the same category, else of any, with a line about it. */
    private Reply contentRecommend(Req r) {
        Book from = store.book(r.getInt("bookId", 0));
        Book best = null;
        for (Book b : store.books.values()) {
            boolean same = from != null && b.typeId.equals(from.typeId);
            boolean bestSame = best != null && from != null && best.typeId.equals(from.typeId);
            if (b != from && (best == null || (same && !bestSame) || (same == bestSame && b.pageView > best.pageView))) {
                best = b;
            }
        }
        if (best == null) {
            return Reply.fail("暂无推荐", "暂无推荐");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("bookId", best.bookId);
        m.put("recommendId", String.valueOf(best.bookId));
        m.put("content", "读完" + (from == null ? "本书" : "《" + from.bookName + "》") + "的书友还在看《"
                + best.bookName + "》：" + best.detail);
        return Reply.ok(m);
    }
}
