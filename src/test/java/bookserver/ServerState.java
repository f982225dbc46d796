package bookserver;

/**
 * Lets tests set up the book server's state that the app can't reach: accounts with a chosen
 * balance, another user's reply, the newest version, a shelf.
 */
public final class ServerState {

    private ServerState() {
    }

    /** A reply by fromNick to the comment of the user with this encryptId; rid for a community comment. */
    public static void reply(Store store, String encryptId, String fromNick, String content, String rid) {
        synchronized (store) {
            java.util.Map<String, Object> comment = new java.util.LinkedHashMap<>();
            comment.put("commentId", 1);
            comment.put("content", "帖子");
            store.addReply(store.byToken(encryptId), fromNick, "帖子", content, rid, comment);
        }
    }

    /** Makes a registered account (password 123456) with this gold, points and monthly end time. */
    public static void create(BookServer server, String name, int gold, int integral, long monthlyEnd) {
        Store store = server.store();
        synchronized (store) {
            Store.User u = store.newUser(name, "123456", name, 0);
            u.gold = gold;
            u.integral = integral;
            u.payMonthlyEndTime = monthlyEnd;
        }
    }

    /** The account's gold now. */
    public static int gold(BookServer server, String name) {
        synchronized (server.store()) {
            return server.store().byName(name).gold;
        }
    }

    /** The account's monthly end, in seconds. */
    public static long monthlyEnd(BookServer server, String name) {
        synchronized (server.store()) {
            return server.store().byName(name).payMonthlyEndTime;
        }
    }

    /** Records a chapter purchase as the reader's order endpoint does. */
    public static void buyChapter(BookServer server, String name, int bookId, int menuId) {
        Store store = server.store();
        synchronized (store) {
            Store.Book b = store.book(bookId);
            store.buy(store.byName(name), b, java.util.Collections.singletonList(Store.chapter(b, menuId)));
        }
    }

    /** Sets the newest version; returns the code it had. */
    public static int setVersion(BookServer server, int versionCode, int coerce) {
        Store.Version v = server.store().version;
        int old = v.versionCode;
        v.versionCode = versionCode;
        v.is_coerce = coerce;
        return old;
    }

    /** Puts a book on the shelf of the user with this token. */
    public static void shelve(BookServer server, String encryptId, int bookId) {
        synchronized (server.store()) {
            Store.User u = server.store().byToken(encryptId);
            if (!u.shelf.contains(bookId)) {
                u.shelf.add(bookId);
            }
        }
    }

    /** Gives the user with this token gold, as a recharge would. */
    public static void addGold(BookServer server, String encryptId, int gold) {
        synchronized (server.store()) {
            server.store().byToken(encryptId).gold += gold;
        }
    }

    /** The text of a book's chapter as the server keeps it, whether or not it is paid. */
    public static String chapterText(BookServer server, int bookId, int menuId) {
        synchronized (server.store()) {
            return Store.chapter(server.store().book(bookId), menuId).text;
        }
    }
}
