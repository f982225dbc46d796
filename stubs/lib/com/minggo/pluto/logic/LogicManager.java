// Stand-in for the Pluto library's request manager (minggo Pluto-Android
// logic.LogicManager): the library is not served by any registry. This working replacement sends real
// HTTP requests with HttpURLConnection and reads the {success,errorMsg,code,content} envelope with
// Gson. The server address comes from the system property "reader.server".
package com.minggo.pluto.logic;

import android.os.Handler;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.minggo.pluto.f.BaseAsyncTask;
import com.minggo.pluto.model.Result;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends one request to the path named by a parameter class (its static URL) and posts the parsed
 * reply to the Handler with what set to that class's static WHAT. The reply object is: the whole
 * {@link Result} when the entity class is Result; for a model request, the content parsed as the
 * entity class (null on failure); for a list request, a list of the entity class (empty on
 * failure).
 */
public class LogicManager extends BaseAsyncTask<Object, Void, Object> {

    /** Request kinds. */
    public enum LogicManagerType {
        GET__MODEL__ONLY_NETWORK,
        GET__LIST__ONLY_NETWORK,
        POST__MODEL__ONLY_NETWORK,
        GET__LIST__CACHE_ADVANCE_AND_NETWORK_RETURN
    }

    /** The app's server address (ApiConstants.BASE_URL), used when reader.server is not set. */
    private static final String DEFAULT_SERVER = "http://m.bookapp.example/";
    private static final int TIMEOUT_MS = 15000;
    /** Lists kept for GET__LIST__CACHE_ADVANCE_AND_NETWORK_RETURN, by cache key (or URL and parameters). */
    private static final Map<String, List<Object>> LIST_CACHE = Collections.synchronizedMap(new HashMap<String, List<Object>>());

    private final Handler handler;
    private final Class<?> entityClass;
    private final LogicManagerType type;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private int what;
    private String url;
    private String cacheKey;

    public LogicManager(Handler handler, Class<?> entityClass, LogicManagerType type) {
        this.handler = handler;
        this.entityClass = entityClass;
        this.type = type;
    }

    /** Sets the parameter class whose static WHAT and URL name the request. */
    public LogicManager setParamClass(Class<?> paramClass) {
        try {
            what = paramClass.getDeclaredField("WHAT").getInt(null);
            url = String.valueOf(paramClass.getDeclaredField("URL").get(null));
        } catch (ReflectiveOperationException ex) {
            throw new IllegalArgumentException(paramClass + " has no static WHAT/URL", ex);
        }
        return this;
    }

    /** Adds one request parameter. */
    public LogicManager setParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /** Adds all the given request parameters. */
    public LogicManager setParams(Map<String, Object> map) {
        if (map != null) {
            params.putAll(map);
        }
        return this;
    }

    /** Names the cache entry of a cache-first request. */
    public LogicManager setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    /** Starts the request. */
    public LogicManager execute() {
        super.execute();
        return this;
    }

    @Override
    protected Object doInBackground(Object... unused) {
        boolean post = type == LogicManagerType.POST__MODEL__ONLY_NETWORK;
        boolean list = type == LogicManagerType.GET__LIST__ONLY_NETWORK || type == LogicManagerType.GET__LIST__CACHE_ADVANCE_AND_NETWORK_RETURN;
        String fullUrl = url.startsWith("http") ? url : serverBase() + url;
        String query = buildQuery();
        String cacheKey = this.cacheKey != null ? this.cacheKey : fullUrl + "?" + query;
        if (type == LogicManagerType.GET__LIST__CACHE_ADVANCE_AND_NETWORK_RETURN && handler != null) {
            List<Object> cached = LIST_CACHE.get(cacheKey);
            if (cached != null) {
                handler.obtainMessage(what, new ArrayList<>(cached)).sendToTarget();
            }
        }
        Result<Object> result = null;
        JsonElement content = null;
        try {
            JsonObject envelope = JsonParser.parseString(send(fullUrl, query, post)).getAsJsonObject();
            result = new Result<>();
            result.success = envelope.has("success") && envelope.get("success").getAsBoolean();
            result.errorMsg = text(envelope.get("errorMsg"));
            result.code = envelope.has("code") && envelope.get("code").isJsonPrimitive() ? envelope.get("code").getAsInt() : 0;
            content = envelope.get("content");
            if (content != null && !content.isJsonNull()) {
                result.content = content.isJsonPrimitive() && content.getAsJsonPrimitive().isString()
                        ? content.getAsString() : gson.fromJson(content, Object.class);
            }
        } catch (IOException | RuntimeException ex) {
            ex.printStackTrace();
        }
        if (entityClass != null && Result.class.isAssignableFrom(entityClass)) {
            return result;
        }
        boolean ok = result != null && result.success && content != null && !content.isJsonNull();
        if (list) {
            List<Object> items = new ArrayList<>();
            if (ok && content.isJsonArray()) {
                JsonArray array = content.getAsJsonArray();
                for (JsonElement element : array) {
                    items.add(parse(element));
                }
                if (type == LogicManagerType.GET__LIST__CACHE_ADVANCE_AND_NETWORK_RETURN) {
                    LIST_CACHE.put(cacheKey, new ArrayList<>(items));
                }
            }
            return items;
        }
        return ok ? parse(content) : null;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (handler != null) {
            handler.obtainMessage(what, result).sendToTarget();
        }
    }

    private Object parse(JsonElement element) {
        if (entityClass == String.class) {
            return element.isJsonPrimitive() ? element.getAsString() : element.toString();
        }
        return gson.fromJson(element, entityClass);
    }

    private static String text(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /** The server base URL, ending with a slash. */
    private static String serverBase() {
        String base = System.getProperty("reader.server", DEFAULT_SERVER);
        return base.endsWith("/") ? base : base + "/";
    }

    private String buildQuery() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalStateException(ex);
        }
        return sb.toString();
    }

    private static String send(String fullUrl, String query, boolean post) throws IOException {
        String target = post || query.isEmpty() ? fullUrl : fullUrl + (fullUrl.contains("?") ? "&" : "?") + query;
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (post) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(query.getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            }
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in == null) {
                throw new IOException("HTTP " + status + " from " + target);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    body.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            if (status >= 400) {
                throw new IOException("HTTP " + status + " from " + target);
            }
            return body.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
