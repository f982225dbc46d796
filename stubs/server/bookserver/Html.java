/*
 * Stand-in for the reader app's book server, written for local runs and tests; it is not the
 * real server. Plain HTML pages for the app's web views and placeholder images.
 */
package bookserver;

import bookserver.BookServer.Reply;
import bookserver.BookServer.Req;
import bookserver.Store.Book;
import bookserver.Store.Chapter;
import bookserver.Store.User;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/** Store tabs and help pages as plain HTML; covers and avatars as PNG. */
class Html {

    private final Store store;

    Html(Store store) {
        this.store = store;
    }

    void register(BookServer s) {
        s.route("Index/webIndex_jx_new", r -> storePage(r, "精选", all(), 6));
        s.route("Index/webIndex_attr_new", this::attrPage);
        s.route("Index/webIndex_free_new", r -> storePage(r, "免费", free(), 1));
        s.route("Index/webIndex_short", r -> storePage(r, "短篇", shorts(), 6));
        s.route("Index/bookPage", this::bookPage);
        s.route("User/helpDetail", this::help);
        s.route("Image/*", r -> new Reply(200, "image/png", png(r.path.hashCode())));
        // The body is 256 KiB of zero bytes sent as an Android package; an APK is a ZIP archive,
        // so this download is no package that Android can install.
        s.route("Version/download", r -> new Reply(200, "application/vnd.android.package-archive", new byte[256 * 1024]));
    }

    static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private List<Book> all() {
        return new ArrayList<>(store.books.values());
    }

    private List<Book> free() {
        List<Book> out = new ArrayList<>();
        for (Book b : store.books.values()) {
            boolean paid = false;
            for (Chapter c : b.chapters) {
                paid |= store.price(b, c) > 0;
            }
            if (!paid) {
                out.add(b);
            }
        }
        return out;
    }

    private List<Book> shorts() {
        List<Book> out = new ArrayList<>();
        for (Book b : store.books.values()) {
            if (b.shortStory) {
                out.add(b);
            }
        }
        return out;
    }

    private Reply attrPage(Req r) {
        int attr = r.getInt("attr", 1);
        List<Book> out = new ArrayList<>();
        for (Book b : store.books.values()) {
            if (b.attr == attr) {
                out.add(b);
            }
        }
        return storePage(r, attr == 2 ? "女生" : "男生", out, 6);
    }

    private Reply storePage(Req r, String title, List<Book> books, int order) {
        books.sort(Store.order(order));
        // Book links call the app's bridge object "webView" (util.webview.X5JsEvent).
        StringBuilder sb = new StringBuilder("<form onsubmit=\"webView.search(this.key.value);return false;\">"
                + "<input name=\"key\"><button>搜索</button></form>"
                + "<p><a href=\"#\" onclick=\"webView.openDiscountList();return false;\">限时特价</a></p><ul>");
        for (Book b : books) {
            sb.append("<li><a href=\"#\" onclick=\"webView.openBookDetail(").append(b.bookId)
                    .append(");return false;\"><img src=\"").append(r.baseUrl).append("Image/cover/").append(b.bookId)
                    .append(".png\" width=\"48\" height=\"64\"> ").append(esc(b.bookName)).append("</a> ")
                    .append(esc(b.author)).append(" <a href=\"#\" onclick=\"webView.readBook(").append(b.bookId)
                    .append(");return false;\">阅读</a> <a href=\"").append(r.baseUrl).append("Index/bookPage?bookId=")
                    .append(b.bookId).append("\">目录</a><br>").append(esc(b.detail)).append("</li>");
        }
        if (books.isEmpty()) {
            sb.append("<li>暂无书籍</li>");
        }
        return Reply.html(title, sb.append("</ul>").toString());
    }

    private Reply bookPage(Req r) {
        Book b = store.book(r.getInt("bookId", 0));
        if (b == null) {
            return Reply.html("书籍不存在", "");
        }
        User u = store.byToken(r.get("encryptId"));
        StringBuilder sb = new StringBuilder("<p>").append(esc(b.author)).append("</p><p>")
                .append(esc(b.detail)).append("</p><ol>");
        for (Chapter c : b.chapters) {
            sb.append("<li>").append(esc(c.menuName));
            if (c.vip == 1) {
                sb.append(store.canRead(u, b, c) ? " (已购)" : " (" + store.price(b, c) + "金币)");
            }
            sb.append("</li>");
        }
        return Reply.html(b.bookName, sb.append("</ol>").toString());
    }

    private Reply help(Req r) {
        String id = r.get("id");
        if ("114".equals(id)) {
            return Reply.html("推荐票说明", "<p>每日签到可获得积分，推荐票可投给喜欢的书。</p>");
        }
        if ("156".equals(id)) {
            return Reply.html("积分说明", "<p>签到一次得10积分，积分可在道具商城使用。</p>");
        }
        return Reply.html("帮助", "<p>没有这条帮助。</p>");
    }

    /** An 8x8 solid-colour PNG, the colour taken from the seed value. */
    static byte[] png(int seed) {
        try {
            int rgb = 0x303030 + (seed & 0x9f9f9f);
            byte[] raw = new byte[8 * (1 + 8 * 3)];
            for (int y = 0; y < 8; y++) {
                int row = y * 25;
                raw[row] = 0;
                for (int x = 0; x < 8; x++) {
                    raw[row + 1 + x * 3] = (byte) (rgb >> 16);
                    raw[row + 2 + x * 3] = (byte) (rgb >> 8);
                    raw[row + 3 + x * 3] = (byte) rgb;
                }
            }
            Deflater d = new Deflater();
            d.setInput(raw);
            d.finish();
            byte[] buf = new byte[512];
            int n = d.deflate(buf);
            d.end();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bos);
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(ihdr);
            h.writeInt(8);
            h.writeInt(8);
            h.write(new byte[] {8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            byte[] idat = new byte[n];
            System.arraycopy(buf, 0, idat, 0, n);
            chunk(out, "IDAT", idat);
            chunk(out, "IEND", new byte[0]);
            return bos.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }
}
