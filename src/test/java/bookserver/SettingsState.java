package bookserver;

/**
 * Lets the settings tests change the book server's version and a guest's shelf, which the
 * server keeps package-private.
 */
public final class SettingsState {

    private SettingsState() {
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
}
