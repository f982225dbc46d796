package bookserver;

/**
 * Test helper: accounts with a chosen balance, made directly in the book server's state.
 */
public final class Accounts {

    private Accounts() {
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
}
