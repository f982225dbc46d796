package com.ralnelin.reader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.common.ApiException;
import com.ralnelin.reader.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP client of the app's own API (and of the few outside services the app calls). Paths of the
 * form "Controller/action" are joined to the server address, which is the system property
 * {@code reader.server} when set and {@link ApiConstants#BASE_URL} otherwise; full URLs are used as
 * they are. Answers of the book server are the JSON envelope read into {@link Result}.
 */
public class ApiClient {

    private static final String CHARSET = "UTF-8";
    private static final int CONNECT_TIMEOUT = 15 * 1000;
    private static final int READ_TIMEOUT = 30 * 1000;

    /**
     * GET of an API path; the answer is read into a Result, whether it reports success or not.
     *
     * @param keepLineBreaks false drops the line breaks of the raw answer
     * @param retry          true tries once more when the connection fails
     */
    public static Result request(String url, Map<String, Object> params, boolean keepLineBreaks,
                                 boolean retry) throws ApiException {
        String body;
        try {
            body = requestString(url, params, keepLineBreaks);
        } catch (ApiException e) {
            if (!retry) {
                throw e;
            }
            body = requestString(url, params, keepLineBreaks);
        }
        return parseResult(body);
    }

    /**
     * GET of a path or URL with the params as query; returns the raw answer.
     */
    public static String requestString(String url, Map<String, Object> params,
                                       boolean keepLineBreaks) throws ApiException {
        return execute("GET", buildSignedUrl(resolve(url), params), null, null, null, keepLineBreaks);
    }

    /**
     * GET of a full URL with the given request headers; returns the raw answer.
     */
    public static String get(String url, Map<String, String> headers, boolean keepLineBreaks)
            throws ApiException {
        return execute("GET", resolve(url), headers, null, null, keepLineBreaks);
    }

    /**
     * POST of an API path: a multipart form when files are given, else an url-encoded form.
     */
    public static Result requestMultipart(String url, Map<String, Object> params,
                                          Map<String, File> files, boolean keepLineBreaks)
            throws ApiException {
        byte[] body;
        String contentType;
        try {
            if (files == null || files.isEmpty()) {
                contentType = "application/x-www-form-urlencoded; charset=" + CHARSET;
                body = encodeParams(params).getBytes(CHARSET);
            } else {
                String boundary = "----ReaderBoundary" + System.currentTimeMillis();
                contentType = "multipart/form-data; boundary=" + boundary;
                body = multipartBody(boundary, params, files);
            }
        } catch (IOException e) {
            throw new ApiException("cannot build request of " + url, e);
        }
        return parseResult(execute("POST", resolve(url), null, contentType, body, keepLineBreaks));
    }

    /**
     * Appends the params to the URL as an url-encoded query ("?" or "&" as the URL needs). The
     * params carry the signature of {@link ApiRequest#buildCommonParams()} when the caller put it in.
     */
    public static String buildSignedUrl(String url, Map<String, Object> params) {
        String query = encodeParams(params);
        if (query.length() == 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    /**
     * Full URL of a path: full URLs stay, others are joined to the server address with one "/".
     */
    public static String resolve(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String base = System.getProperty("reader.server", ApiConstants.BASE_URL);
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + (url.startsWith("/") ? "" : "/") + url;
    }

    private static String encodeParams(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getKey() == null || e.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), CHARSET)).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), CHARSET));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private static byte[] multipartBody(String boundary, Map<String, Object> params,
                                        Map<String, File> files) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buf);
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getValue() == null) {
                    continue;
                }
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes(CHARSET));
            }
        }
        for (Map.Entry<String, File> e : files.entrySet()) {
            File file = e.getValue();
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                    .getBytes(CHARSET));
            InputStream in = new FileInputStream(file);
            try {
                FileUtils.copy(in, out);
            } finally {
                in.close();
            }
            out.write("\r\n".getBytes(CHARSET));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
        out.flush();
        return buf.toByteArray();
    }

    private static String execute(String method, String url, Map<String, String> headers,
                                  String contentType, byte[] body, boolean keepLineBreaks)
            throws ApiException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestProperty("Accept-Charset", CHARSET);
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                conn.setFixedLengthStreamingMode(body.length);
                conn.getOutputStream().write(body);
                conn.getOutputStream().close();
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new ApiException("HTTP " + code + " from " + url);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = conn.getInputStream();
            try {
                FileUtils.copy(in, out);
            } finally {
                in.close();
            }
            String text = new String(out.toByteArray(), CHARSET);
            return keepLineBreaks ? text : text.replace("\r", "").replace("\n", "");
        } catch (IOException e) {
            throw new ApiException("request failed: " + url, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Reads the envelope {"success","errorMsg","code","content"}; a content that is an object or
     * array is kept as its JSON text, a string content as the string.
     */
    private static Result parseResult(String body) throws ApiException {
        try {
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            Result result = new Result();
            result.success = json.has("success") && !json.get("success").isJsonNull()
                    && json.get("success").getAsBoolean();
            result.errorMsg = text(json.get("errorMsg"));
            JsonElement code = json.get("code");
            result.code = code == null || code.isJsonNull() ? 0 : code.getAsInt();
            result.content = text(json.get("content"));
            return result;
        } catch (RuntimeException e) {
            throw new ApiException("not a result: " + body, e);
        }
    }

    private static String text(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
