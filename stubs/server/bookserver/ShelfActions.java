/*
 * Stand-in for the reader app's book server, written for local runs and tests; it is not the
 * real server. Reading history uploads and the shelf, splash and exit promotions.
 */
package bookserver;

import bookserver.BookServer.Reply;
import bookserver.BookServer.Req;
import bookserver.Store.Book;
import bookserver.Store.Chapter;
import bookserver.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** BookHistory/addBookHistory, BookCollect/collect*Recommend and Index/*Recommend actions. */
class ShelfActions {

    /** A promotion of seed.json's "shelfPromos" section. */
    static final class Promo {
        int recommendId;
        /** welcome (splash), exit (exit dialog), left (shelf float), collect (shelf list). */
        String slot;
        /** "0" notice, "1" web page, "2" book detail, "3" external browser. */
        String type;
        int bookId;
        /** Days from now until the promotion ends. */
        int days;
        /** Path of a page on this server, opened by web types. */
        String page;
    }

    private final Store store;
    private final List<Promo> promos = new ArrayList<>();

    ShelfActions(Store store) {
        this.store = store;
        List<Promo> seeded = store.seed("shelfPromos", new TypeToken<List<Promo>>() {
        }.getType());
        if (seeded != null) {
            promos.addAll(seeded);
        }
    }

    void register(BookServer s) {
        s.route("BookHistory/addBookHistory", this::addHistory);
        s.route("Index/newWelcomeRecommend", r -> promos(r, "welcome"));
        s.route("Index/outRecommend", r -> promos(r, "exit"));
        s.route("BookCollect/collectLeftRecommend", r -> promos(r, "left"));
        s.route("BookCollect/collectRecommend", r -> promos(r, "collect"));
    }

    /** Stores each record of historyData (a JSON array) as the user's progress in that book. */
    private Reply addHistory(Req r) {
        User u = store.byToken(r.get("encryptId"));
        if (u == null) {
            return Reply.fail("请先登录", "请先登录");
        }
        JsonElement data = BookServer.GSON.fromJson(r.get("historyData"), JsonElement.class);
        if (data == null || !data.isJsonArray()) {
            return Reply.fail("参数错误", "参数错误");
        }
        int saved = 0;
        for (JsonElement e : (JsonArray) data) {
            JsonObject o = e.getAsJsonObject();
            Book b = store.book(number(o, "book_id").intValue());
            Chapter c = b == null ? null : Store.chapter(b, number(o, "menu_id").intValue());
            if (c != null) {
                long time = number(o, "read_time");
                u.history.put(b.bookId, c.menuId);
                u.historyTime.put(b.bookId, time > 100000000000L ? time / 1000 : time > 0 ? time : Store.now());
                saved++;
            }
        }
        return Reply.ok(String.valueOf(saved));
    }

    private static Long number(JsonObject o, String key) {
        try {
            return o.has(key) && !o.get(key).isJsonNull() ? Long.valueOf(o.get(key).getAsString().trim()) : 0L;
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * The running promotions of a slot as Featured JSON; book promotions of a book that is
     * already on the user's shelf are left out.
     */
    private Reply promos(Req r, String slot) {
        User u = store.byToken(r.get("encryptId"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Promo p : promos) {
            Book b = store.book(p.bookId);
            if (!slot.equals(p.slot) || p.days <= 0 || (b != null && u != null && u.shelf.contains(b.bookId))) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("recommendId", p.recommendId);
            m.put("type", p.type);
            m.put("bookId", b == null ? "" : String.valueOf(b.bookId));
            m.put("webface", r.baseUrl + "Image/featured/" + p.recommendId + ".png");
            m.put("endTime", String.valueOf(Store.now() + p.days * 86400L));
            m.put("url", p.page == null ? "" : r.baseUrl + p.page);
            out.add(m);
        }
        return Reply.ok(out);
    }
}
