/*
 * Stand-in for the reader app's book server, written for local runs and tests; it is not the
 * real server. HTTP plumbing: routing, parameter parsing and the JSON envelope.
 */
package bookserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * Small in-memory book server. Paths are "Controller/action" (with or without a leading slash)
 * or the query form "?m=Controller&amp;a=action". GET query parameters, url-encoded and
 * multipart POST bodies are merged into one parameter map.
 */
public class BookServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final Pattern STILL_ENCODED = Pattern.compile("%[0-9A-Fa-f]{2}");

    /** One server action. */
    interface Action {
        Reply handle(Req req) throws Exception;
    }

    /** A parsed request. */
    static final class Req {
        final String path;
        final String baseUrl;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();

        Req(String path, String baseUrl) {
            this.path = path;
            this.baseUrl = baseUrl;
        }

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** A unix time parameter in seconds; a value in milliseconds is scaled down. */
        long getTime(String key) {
            long t = getLong(key, 0);
            return t > 100000000000L ? t / 1000 : t;
        }

        long getLong(String key, long def) {
            try {
                return Long.parseLong(get(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** An answer: a JSON envelope, an HTML page or binary data. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply ok(Object content) {
            return envelope(true, "", content);
        }

        static Reply fail(String errorMsg, Object content) {
            return envelope(false, errorMsg, content);
        }

        static Reply envelope(boolean success, String errorMsg, Object content) {
            JsonObject o = new JsonObject();
            o.addProperty("success", success);
            o.addProperty("errorMsg", errorMsg == null ? "" : errorMsg);
            o.addProperty("code", success ? 200 : 0);
            o.add("content", GSON.toJsonTree(content));
            return new Reply(200, "application/json; charset=utf-8",
                    GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }

        static Reply html(String title, String body) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + Html.esc(title)
                    + "</title></head><body><h3>" + Html.esc(title) + "</h3>" + body + "</body></html>";
            return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
    }

    private final Store store;
    private final Map<String, Action> routes = new HashMap<>();
    private HttpServer http;
    private ExecutorService pool;

    public BookServer() {
        this(Store.loadSeed());
    }

    BookServer(Store store) {
        this.store = store;
        new UserActions(store).register(this);
        new AccountActions(store).register(this);
        new BookActions(store).register(this);
        new ShelfActions(store).register(this);
        new DetailActions(store).register(this);
        new AuthorActions(store).register(this);
        new BrowseActions(store).register(this);
        new Html(store).register(this);
        new ReaderActions(store).register(this);
        new MoneyActions(store).register(this);
        new FontActions().register(this);
        new MessageActions(store).register(this);
    }

    void route(String path, Action action) {
        routes.put(path.toLowerCase(Locale.ROOT), action);
    }

    /** Starts a server on the given port (0 = any free port) bound to 127.0.0.1. */
    public static BookServer start(int port) throws IOException {
        BookServer s = new BookServer();
        s.listen(port);
        return s;
    }

    private void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
        }
    }

    /** The last SMS code "sent" to a mobile number by User/sendCode, or null. */
    public String lastCode(String mobile) {
        return store.lastCode(mobile);
    }

    /** Gives tests access to the state (balances, users). */
    public Store store() {
        return store;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BookServer s = start(port);
        System.out.println("Book server stand-in listening on " + s.baseUrl());
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = parse(ex);
            String key = req.path.toLowerCase(Locale.ROOT);
            Action action = routes.get(key);
            if (action == null && key.indexOf('/') > 0) {
                action = routes.get(key.substring(0, key.indexOf('/')) + "/*");
            }
            if (action == null) {
                reply = new Reply(404, "text/plain; charset=utf-8",
                        ("no such path: " + req.path).getBytes(StandardCharsets.UTF_8));
            } else {
                synchronized (store) {
                    reply = action.handle(req);
                }
                if ("fanti".equals(req.get("font"))) {
                    reply = Fanti.convert(reply);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.fail("服务器错误", "服务器错误");
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply.body);
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String path = uri.getRawPath() == null ? "" : uri.getRawPath();
        if (uri.getScheme() == null && uri.getRawAuthority() != null) {
            // "//Controller/action" (a base URL with a slash joined to a path with one) parses as an authority
            path = uri.getRawAuthority() + path;
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        Req req = new Req(decode(path), "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/");
        putForm(req.params, ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0) {
            if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                Multipart.parse(body, type, req.params, req.files);
            } else {
                putForm(req.params, new String(body, StandardCharsets.UTF_8));
            }
        }
        if (req.path.isEmpty() && req.params.containsKey("m") && req.params.containsKey("a")) {
            return withPath(req, req.get("m") + "/" + req.get("a"));
        }
        return req;
    }

    private static Req withPath(Req old, String path) {
        Req r = new Req(path, old.baseUrl);
        r.params.putAll(old.params);
        r.files.putAll(old.files);
        return r;
    }

    static void putForm(Map<String, String> into, String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    /** URL-decodes once, and once more when the value still looks encoded (pre-encoded by the app). */
    static String decode(String s) {
        String v = decodeOnce(s);
        if (STILL_ENCODED.matcher(v).find()) {
            v = decodeOnce(v);
        }
        return v;
    }

    private static String decodeOnce(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Minimal multipart/form-data reader: text fields become parameters, file parts are kept as bytes. */
    static final class Multipart {
        static void parse(byte[] body, String type, Map<String, String> params, Map<String, byte[]> files) {
            int b = type.indexOf("boundary=");
            if (b < 0) {
                return;
            }
            String boundary = type.substring(b + 9).replace("\"", "");
            int semi = boundary.indexOf(';');
            if (semi >= 0) {
                boundary = boundary.substring(0, semi);
            }
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start += 2; // CRLF after the delimiter
                int next = indexOf(body, delim, start);
                if (next < 0) {
                    break;
                }
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd > 0 && headEnd < next) {
                    String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                    int dataEnd = Math.max(headEnd + 4, next - 2);
                    byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, dataEnd);
                    String name = attr(head, "name");
                    if (name != null) {
                        if (attr(head, "filename") != null) {
                            files.put(name, data);
                        } else {
                            params.put(name, decode(new String(data, StandardCharsets.UTF_8)));
                        }
                    }
                }
                pos = next;
            }
        }

        private static String attr(String head, String key) {
            java.util.regex.Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] data, byte[] pat, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - pat.length; i++) {
                for (int j = 0; j < pat.length; j++) {
                    if (data[i + j] != pat[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
