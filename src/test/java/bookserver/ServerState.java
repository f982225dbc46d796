package bookserver;

/**
 * Lets tests make what another user would do on the server: reply to a user's comment.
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
}
