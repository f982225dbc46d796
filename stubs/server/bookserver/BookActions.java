/*
 * Stand-in for the reader app's book server, written for local runs and tests; it is not the
 * real server. Book, chapter, order, shelf and list endpoints.
 */
package bookserver;

import bookserver.BookServer.Reply;
import bookserver.BookServer.Req;
import bookserver.Store.Book;
import bookserver.Store.Category;
import bookserver.Store.Chapter;
import bookserver.Store.User;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Book/*, Rank/*, BookCollect/* and BookOrder/* actions. */
class BookActions {

    private final Store store;

    BookActions(Store store) {
        this.store = store;
    }

    void register(BookServer s) {
        s.route("Book/detail", this::detail);
        s.route("Book/directory", this::directory);
        s.route("Book/content", this::content);
        s.route("Book/bookEndRecommend", this::endRecommend);
        s.route("Book/typeCount", this::typeCount);
        s.route("Book/getBookListByType", this::listByType);
        s.route("Book/tagsList", r -> Reply.ok(store.tags));
        s.route("Rank/bookRankList", this::rankList);
        s.route("Rank/bookList", this::rankList);
        s.route("BookOrder/getOrderMoney", this::orderMoney);
        s.route("BookOrder/newAddOrder", this::addOrder);
        s.route("BookCollect/bookcollectlist", this::shelf);
        s.route("BookCollect/addbookcollect", this::addCollect);
        s.route("BookCollect/delbookcollect", this::delCollect);
        s.route("BookCollect/bookCollectEgg", this::collectEgg);
        s.route("BookCollect/bookUpdateAlert", this::updateAlert);
    }

    /** The BookInfo JSON object for a book as this user sees it. */
    Map<String, Object> bookJson(Book b, User u, String baseUrl, long lastTime) {
        Map<String, Object> m = new LinkedHashMap<>();
        Category cat = store.category(b.typeId);
        long updated = Store.lastUpdate(b);
        Chapter last = b.chapters.isEmpty() ? null : b.chapters.get(b.chapters.size() - 1);
        int vip = 0;
        int ordered = 0;
        int freeMax = 0;
        for (Chapter c : b.chapters) {
            if (c.vip == 1) {
                vip++;
                if (u != null && u.orders.contains(b.bookId + ":" + c.menuId)) {
                    ordered++;
                }
            } else {
                freeMax = Math.max(freeMax, c.menuId);
            }
        }
        m.put("bookId", b.bookId);
        m.put("bookName", b.bookName);
        m.put("author", b.author);
        m.put("webface", baseUrl + "Image/cover/" + b.bookId + ".png");
        m.put("authorAvatar", baseUrl + "Image/author/" + b.bookId + ".png");
        m.put("detail", b.detail);
        m.put("ftypeName", cat == null ? "" : cat.typeName);
        m.put("tags", b.tags);
        m.put("status", b.status);
        m.put("wordsum", String.valueOf(Store.words(b)));
        m.put("updateTime", Store.formatTime(updated));
        m.put("maxMenuTime", Store.formatTime(updated));
        m.put("menuCount", b.chapters.size());
        m.put("maxMenuId", last == null ? 0 : last.menuId);
        m.put("freeMaxMenuId", freeMax);
        m.put("newMenu", last == null ? "" : last.menuName);
        m.put("publishName", b.publishName);
        m.put("commentCount", 0);
        m.put("ticket", b.ticket);
        m.put("money", 0);
        m.put("isAutoOrder", u != null && u.autoBuy.contains(b.bookId) ? 1 : 0);
        m.put("discountType", b.discountType);
        m.put("payMonthly", b.payMonthly);
        m.put("isNewUpdate", lastTime > 0 && updated > lastTime ? 1 : 0);
        m.put("startTime", 0L);
        m.put("endTime", 0L);
        m.put("pageView", b.pageView);
        m.put("uniqueVisitor", b.pageView / 3);
        m.put("collectionCount", String.valueOf(b.collectCount));
        m.put("vipMenuCount", vip);
        m.put("orderMenuCount", ordered);
        m.put("recommendId", "");
        Integer hist = u == null ? null : u.history.get(b.bookId);
        Chapter hc = hist == null ? null : Store.chapter(b, hist);
        m.put("historyMenuId", hc == null ? "" : String.valueOf(hc.menuId));
        m.put("historyMenuName", hc == null ? "" : hc.menuName);
        m.put("historyReadTime", hc == null ? "" : String.valueOf(u.historyTime.get(b.bookId)));
        m.put("readPercent", hc == null || b.chapters.isEmpty() ? 0.0
                : 100.0 * (b.chapters.indexOf(hc) + 1) / b.chapters.size());
        m.put("isImg", 0);
        m.put("currentMenu", hc == null ? "" : hc.menuName);
        m.put("addTime", b.chapters.isEmpty() ? "" : b.chapters.get(0).addTime);
        m.put("isDelete", false);
        return m;
    }

    List<Map<String, Object>> bookList(List<Book> books, User u, String baseUrl, long lastTime) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Book b : books) {
            out.add(bookJson(b, u, baseUrl, lastTime));
        }
        return out;
    }

    /** The user a request names by encryptId, or by uid as some callers send it. */
    User user(Req r) {
        User u = store.byToken(r.get("encryptId"));
        return u != null ? u : store.byToken(r.get("uid"));
    }

    private Reply detail(Req r) throws Exception {
        Book b = store.book(r.getInt("bookId", 0));
        if (b == null) {
            return Reply.fail("书籍不存在", "书籍不存在");
        }
        b.pageView++;
        Map<String, Object> m = bookJson(b, user(r), r.baseUrl, 0);
        // The reader URL-decodes the author's note.
        m.put("authorSay", b.authorSay == null ? "" : URLEncoder.encode(b.authorSay, "UTF-8"));
        return Reply.ok(m);
    }

    private Reply directory(Req r) {
        Book b = store.book(r.getInt("bookId", 0));
        if (b == null) {
            return Reply.fail("书籍不存在", "书籍不存在");
        }
        User u = user(r);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Chapter c : b.chapters) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("menuId", c.menuId);
            m.put("bookId", b.bookId);
            m.put("menuName", c.menuName);
            m.put("addTime", c.addTime);
            m.put("isVip", c.vip);
            m.put("hasOrder", c.vip == 1 && store.canRead(u, b, c) ? 1 : 0);
            m.put("commentCount", "0");
            String text = c.text == null ? "" : c.text.replaceAll("\\s+", "");
            m.put("contentLittle", text.length() > 30 ? text.substring(0, 30) : text);
            out.add(m);
        }
        return Reply.ok(out);
    }

    /**
     * Chapter text. Paid chapters need a known user ("no_login" in content otherwise) and an
     * order; with isautobuy=1 (or auto-buy set on the book) the chapter is bought on the spot.
     */
    private Reply content(Req r) {
        Book b = store.book(r.getInt("bookId", 0));
        Chapter c = b == null ? null : Store.chapter(b, r.getInt("menuId", 0));
        if (c == null) {
            return Reply.fail("章节不存在", "章节不存在");
        }
        User u = user(r);
        if (!store.canRead(u, b, c)) {
            if (u == null) {
                return Reply.fail("no_login", "no_login");
            }
            if ("1".equals(r.get("isautobuy")) || u.autoBuy.contains(b.bookId)) {
                if (!store.buy(u, b, Collections.singletonList(c))) {
                    return Reply.fail("no_money", "金币不足");
                }
            } else {
                return Reply.fail("no_order", "本章为VIP章节，请订阅");
            }
        }
        if (u != null) {
            u.history.put(b.bookId, c.menuId);
            u.historyTime.put(b.bookId, Store.now());
        }
        return Reply.ok(c.text);
    }

    /** Next book to read: the most viewed other book of the same category, else of any. */
    private Reply endRecommend(Req r) {
        Book from = store.book(r.getInt("bookId", 0));
        Book best = null;
        for (Book b : store.books.values()) {
            if (b == from) {
                continue;
            }
            boolean same = from != null && b.typeId.equals(from.typeId);
            boolean bestSame = best != null && from != null && best.typeId.equals(from.typeId);
            if (best == null || (same && !bestSame) || (same == bestSame && b.pageView > best.pageView)) {
                best = b;
            }
        }
        return best == null ? Reply.fail("暂无推荐", "暂无推荐") : Reply.ok(bookJson(best, user(r), r.baseUrl, 0));
    }

    private Reply typeCount(Req r) {
        int attr = r.getInt("attr", 0);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Category c : store.categories) {
            if (attr != 0 && c.attr != attr) {
                continue;
            }
            int n = 0;
            for (Book b : store.books.values()) {
                if (c.typeId.equals(b.typeId)) {
                    n++;
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("typeId", c.typeId);
            m.put("typeName", c.typeName);
            m.put("count", n);
            out.add(m);
        }
        return Reply.ok(out);
    }

    private Reply listByType(Req r) {
        String type = r.get("type_id");
        List<Book> all = new ArrayList<>();
        for (Book b : store.books.values()) {
            if (b.typeId.equals(type)) {
                all.add(b);
            }
        }
        all.sort(Store.order(r.getInt("order", 1)));
        return Reply.ok(bookList(Store.page(all, r.getInt("pn", 1), r.getInt("ps", 10)), user(r), r.baseUrl, 0));
    }

    /** Rank/bookRankList and Rank/bookList: filter by attr, status and free, sort by order. */
    private Reply rankList(Req r) {
        int attr = r.getInt("attr", 0);
        int status = r.getInt("book_status", 0);
        int vipStatus = r.getInt("vip_status", -1);
        List<Book> all = new ArrayList<>();
        for (Book b : store.books.values()) {
            boolean hasVip = false;
            for (Chapter c : b.chapters) {
                hasVip |= c.vip == 1 && b.discountType != 2;
            }
            if ((attr == 0 || b.attr == attr) && (status == 0 || b.status == status)
                    && (vipStatus != 0 || !hasVip)) {
                all.add(b);
            }
        }
        all.sort(Store.order(r.getInt("order", 6)));
        return Reply.ok(bookList(Store.page(all, r.getInt("pn", 1), r.getInt("ps", 10)), user(r), r.baseUrl, 0));
    }

    private Reply orderMoney(Req r) {
        User u = user(r);
        if (u == null) {
            return Reply.fail("请先登录", "no_login");
        }
        Book b = store.book(r.getInt("bookId", 0));
        Chapter c = b == null ? null : Store.chapter(b, r.getInt("menuId", 0));
        if (c == null) {
            return Reply.fail("章节不存在", "章节不存在");
        }
        List<Chapter> sel = store.toBuy(u, b, c.menuId, r.getInt("batch_num", 1));
        List<Chapter> rest = store.toBuy(u, b, c.menuId, Integer.MAX_VALUE);
        StringBuilder names = new StringBuilder();
        int words = 0;
        for (Chapter x : sel) {
            names.append(names.length() > 0 ? "," : "").append(x.menuName);
            words += Store.words(x);
        }
        int restWords = 0;
        int restFull = 0;
        for (Chapter x : rest) {
            restWords += Store.words(x);
            restFull += x.price;
        }
        int full = 0;
        for (Chapter x : sel) {
            full += x.price;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("bookName", b.bookName);
        m.put("prompt", c.menuName);
        m.put("needGold", Store.cost(store, b, sel));
        m.put("wordCount", words);
        m.put("balance", u.gold);
        m.put("isAllBook", b.soldWhole);
        m.put("bookWordCount", b.soldWhole == 1 ? Store.words(b) : restWords);
        m.put("allNeedGold", Store.cost(store, b, rest));
        m.put("allPrice", restFull);
        m.put("originalCost", full);
        m.put("menuStr", names.toString());
        m.put("loginType", String.valueOf(u.isVistor));
        return Reply.ok(m);
    }

    private Reply addOrder(Req r) {
        User u = user(r);
        if (u == null) {
            return Reply.fail("no_login", "请先登录");
        }
        Book b = store.book(r.getInt("bookId", 0));
        Chapter c = b == null ? null : Store.chapter(b, r.getInt("menuId", 0));
        if (c == null) {
            return Reply.fail("章节不存在", "章节不存在");
        }
        List<Chapter> sel = store.toBuy(u, b, c.menuId, r.getInt("batch_num", 1));
        if (!store.buy(u, b, sel)) {
            return Reply.fail("no_money", "金币不足，请充值");
        }
        if ("1".equals(r.get("auto"))) {
            u.autoBuy.add(b.bookId);
        } else if ("0".equals(r.get("auto"))) {
            u.autoBuy.remove(b.bookId);
        }
        return Reply.ok(sel.isEmpty() ? "已订阅" : "订阅成功，共" + sel.size() + "章，消耗" + Store.cost(store, b, sel)
                + "金币，余额" + u.gold + "金币");
    }

    /** The books of these ids that the store holds, in the ids' order. */
    List<Book> booksOf(Collection<Integer> ids) {
        List<Book> out = new ArrayList<>();
        for (Integer id : ids) {
            Book b = store.book(id);
            if (b != null) {
                out.add(b);
            }
        }
        return out;
    }

    private Reply shelf(Req r) {
        User u = user(r);
        if (u == null) {
            return Reply.fail("请先登录", "请先登录");
        }
        return Reply.ok(bookList(booksOf(u.shelf), u, r.baseUrl, r.getTime("last_time")));
    }

    private Reply addCollect(Req r) {
        User u = user(r);
        if (u == null) {
            return Reply.fail("请先登录", "请先登录");
        }
        Book b = store.book(r.getInt("bookId", 0));
        if (b == null) {
            return Reply.fail("书籍不存在", "书籍不存在");
        }
        if (!u.shelf.contains(b.bookId)) {
            u.shelf.add(0, b.bookId);
            b.collectCount++;
        }
        return Reply.ok(bookList(booksOf(u.shelf), u, r.baseUrl, 0));
    }

    private Reply delCollect(Req r) {
        User u = user(r);
        if (u == null) {
            return Reply.fail("请先登录", "请先登录");
        }
        for (String id : r.get("bookId").split(",")) {
            try {
                Integer bookId = Integer.valueOf(id.trim());
                if (u.shelf.remove(bookId)) {
                    store.book(bookId).collectCount--;
                }
            } catch (NumberFormatException e) {
                // an empty or odd id in the list is skipped
            }
        }
        return Reply.ok(bookList(booksOf(u.shelf), u, r.baseUrl, r.getTime("last_time")));
    }

    /** Up to nine most viewed books of the preferred attr that are not on the shelf (three a batch). */
    private Reply collectEgg(Req r) {
        User u = user(r);
        int attr = r.getInt("attr", 0);
        List<Book> all = new ArrayList<>();
        for (Book b : store.books.values()) {
            if ((attr == 0 || b.attr == attr) && (u == null || !u.shelf.contains(b.bookId))) {
                all.add(b);
            }
        }
        all.sort(Store.order(6));
        return Reply.ok(bookList(Store.page(all, 1, 9), u, r.baseUrl, 0));
    }

    private Reply updateAlert(Req r) {
        User u = user(r);
        if (u == null) {
            return Reply.fail("请先登录", "0");
        }
        long last = r.getTime("last_time");
        int n = 0;
        for (Book b : booksOf(u.shelf)) {
            if (Store.lastUpdate(b) > last) {
                n++;
            }
        }
        return Reply.ok(String.valueOf(n));
    }
}
