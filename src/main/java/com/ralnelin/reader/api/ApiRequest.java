/*
 * Builds the common request parameters (device and version fields plus a timestamp-based
 * signature) and wraps ApiClient calls so callers get Gson-parsed objects or lists, with optional
 * caching through CacheManager under a caller-supplied key. The caching variants read the cache
 * entry first and, if they take a Handler, post the parsed cached copy with the given what code.
 * Then, when the network is available, they request fresh data, parse it, overwrite the cache with
 * the raw response text and return the network result. List responses are split as a JSON array,
 * and each element is converted with Gson on its own. Request, parse and cache-write failures are
 * printed and swallowed, so callers see null, empty or partial results instead of exceptions.
 */
package com.ralnelin.reader.api;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.common.ApiException;
import com.ralnelin.reader.common.AppConfig;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.common.ReaderApplication;
import com.ralnelin.reader.database.CacheManager;
import com.ralnelin.reader.util.Logger;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.StringUtils2;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 用于处理从网上加载数据
 * <p>
 * 基本流程：
 * <p>
 * 1、优先判断本地是否有缓存，如有则发送到对应的handler去显示
 * <p>
 * 2、网络可用时从网络获取结果
 * <p>
 * 3、根据对应的条件判断是否需要缓存数据
 *
 */
public class ApiRequest {

    /**
     * Returns a new map on each call, so each map carries its own timestamp and signature. Values
     * are a mix of Strings, an Integer versionCode, an Integer source and a Boolean or String
     * font, which getSignFromParams relies on when it casts them back.
     */
    public static Map<String, Object> buildCommonParams() {
        Map<String, Object> ret = new HashMap<String, Object>();
        AppConfig appConfig = AppConfig.getInstance();
        int versionCode = appConfig.getPackageInfo().versionCode;
        String mid = appConfig.getConfigValue(0);
        String imei = appConfig.getDeviceId();
        String mver = appConfig.getMVersion();
        String pid = appConfig.getPid();
        String sver = appConfig.getSVersion();
        String versionName = appConfig.getPackageInfo().versionName;
        String timestamp = String.valueOf(System.currentTimeMillis());

        // Keeps the first 10 digits of the millisecond clock, which is the whole seconds, so a
        // 13-digit value such as 1234567890123 becomes "1234567890".
        if (timestamp.length() >= 10) {
            timestamp = timestamp.substring(0, 10);
        }

        boolean font = PreferenceUtils.getBoolean(ReaderApplication.getInstance(), "TEXT_CHANGE", false);
        // imeiTime is written to preferences only when none is stored yet, so the first call's
        // timestamp is kept and sent on every later call.
        String imeiTime = PreferenceUtils.getConfigString(ReaderApplication.getInstance(), "USER_CONFIG", "imeiTime");

        if (TextUtils.isEmpty(imeiTime)) {
            PreferenceUtils.putString(ReaderApplication.getInstance(), "USER_CONFIG", "imeiTime", timestamp);
            imeiTime = timestamp;
        }

        Logger.log("imeiTime-->" + imeiTime);

        try {
            // The signature is built from the same pid, imei, versionCode and timestamp that are
            // sent alongside it, so the receiver can recompute it from the other fields.
            ret.put("pass", createSign(pid, imei, versionCode, timestamp));
            ret.put("pid", pid);
            ret.put("mid", mid);
            ret.put("imei", imei);
            ret.put("timestamp", timestamp);
            ret.put("imeiTime", imeiTime);
            ret.put("versionCode", versionCode);
            ret.put("versionName", versionName);
            ret.put("font", font);
            // The version strings are URL-encoded as UTF-8. If encoding ever threw, the keys after
            // the failing put would be missing from the returned map, because the exception is
            // only printed.
            ret.put("m_ver", URLEncoder.encode(mver, "utf-8"));
            ret.put("s_ver", URLEncoder.encode(sver, "utf-8"));
            ret.put("source", 2);

            // When the traditional-text preference is on, the Boolean put above is replaced by the
            // string "fanti", so "font" holds either false or "fanti".
            if (font) {
                ret.put("font",
                        "fanti");
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Delegates to buildCommonParams, so each call also gets a fresh timestamp and signature.
     */
    public static Map<String, Object> getCommonParams() {
        return buildCommonParams();
    }

    /**
     * Concatenates the fields in a fixed order and appends a constant before hashing with
     * ReaderUtils.md5. For example, pid "p", imei "i", versionCode 5 and timestamp "123" give
     * "pi5123" followed by the constant. Changing the order changes the signature.
     */
    private static String createSign(String pid, String imei, int versionCode, String timeStamp) {
        StringBuffer sb = new StringBuffer();
        return ReaderUtils.md5(sb.append(pid).append(imei).append(versionCode).append(timeStamp)
                .toString() + "YOUR_APP_SECRET");
    }

    /**
     * Recomputes the signature from a map shaped like buildCommonParams output. A missing or
     * non-Integer versionCode fails on the cast or unboxing, and non-String pid, imei or timestamp
     * values fail with ClassCastException.
     */
    public static String getSignFromParams(Map<String, Object> params) {
        String pid = (String) params.get("pid");
        String imei = (String) params.get("imei");
        String ts = (String) params.get("timestamp");
        int vCode = (Integer) params.get("versionCode");
        return createSign(pid, imei, vCode, ts);
    }

    /**
     * 获取一个对象，优先使用缓存，然后从网络中加载数据
     *
     * @param url    请求地址
     * @param params 参数
     * @param key    缓存key
     * @param handle 用于再缓存命中的情况再下返回
     * @param what   handler中msg的what
     * @return 网络请求成功时返回解析结果，否则返回null
     */
    public static <T> T requestObjectWithCache(String url, Map<String, Object> params,
                                               String key, Handler handle, int what, Class<T> clazz) {
        T object = null;
        T cachedObject = null;
        CacheManager cacheManager = CacheManager.getInstance();
        Gson gson = new Gson();

        String cache = null;
        try {
            // 缓存只在120分钟内有效
            boolean recache = !cacheManager.isExpired(key, 120);

            if (recache) {
                cache = cacheManager.read(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The cached copy is posted before any network work. If the handle is null or parsing
        // fails, the exception is printed here and the network step still runs.
        if (!StringUtils2.isEmpty(cache)) {
            try {
                cachedObject = gson.fromJson(cache, clazz);
                if (cachedObject != null) {
                    handle.obtainMessage(what, cachedObject).sendToTarget();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // When the network is unavailable or the request fails, the method returns null even on a
        // cache hit. The cached data reaches the caller only through the handler message.
        if (AppConfig.isNetworkAvailable(ReaderApplication.getInstance())) {
            Result r = null;
            try {
                r = ApiClient.request(url, params, true, true);
            } catch (ApiException e) {
                e.printStackTrace();
            }

            if (r != null) {
                // Only a successful, non-empty response is parsed and written to the cache. Any
                // other result leaves both the cache and the null return unchanged.
                if (r.success && r.content != null && !r.content.equals("")) {
                    try {
                        object = gson.fromJson(r.content, clazz);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On a parse failure of fresh content, the cached object is returned
                        // instead, which is null if there was no valid cache.
                        object = cachedObject;
                    }
                    try {
                        // The raw response is cached even when it failed to parse above, so the
                        // next cached read may parse it again and fail the same way.
                        cacheManager.put(key, r.content);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return object;
    }

    /**
     * 获取一个列表，优先使用缓存，然后从网络中加载数据
     *
     * @param url    请求地址
     * @param params 参数
     * @param key    缓存key
     * @param handle 用于再缓存命中的情况再下返回
     * @param what   handler中msg的what
     * @return 网络请求成功时返回列表，否则返回null
     */
    public static <T> List<T> requestListWithCache(String url, Map<String, Object> params,
                                                   String key, Handler handle, int what, Class<T> clazz) {
        List<T> loaded = null;
        List<T> objs = null;
        CacheManager cacheManager = CacheManager.getInstance();
        Gson gson = new Gson();

        String cache = null;
        objs = new ArrayList<T>();
        try {
            // 缓存只在120分钟内有效
            boolean recache = !cacheManager.isExpired(key, 120);

            if (recache) {
                cache = cacheManager.read(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The bracket test is only a cheap filter before JSONArray parsing. Each array element is
        // taken as a string and converted by Gson separately.
        if (!StringUtils2.isEmpty(cache) && cache.contains("[") && cache.contains("]")) {
            try {
                try {
                    JSONArray arrayjs = new JSONArray(cache);
                    int len = arrayjs.length();
                    for (int s = 0; s < len; s++) {
                        T object = gson.fromJson(arrayjs.getString(s), clazz);
                        objs.add(object);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // objs was created before the cache read and is never null here. So once the
                // bracket test passes, the list is posted even if it is empty or a JSONException
                // stopped the loop partway.
                if (objs != null) {
                    handle.obtainMessage(what, objs).sendToTarget();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (AppConfig.isNetworkAvailable(ReaderApplication.getInstance())) {
            Result r = null;
            try {
                r = ApiClient.request(url, params, true, true);
            } catch (ApiException e) {
                e.printStackTrace();
            }

            if (r != null) {
                if (r.success && r.content != null && !r.content.equals("")) {
                    // If the response lacks brackets, objs still holds the list parsed from cache,
                    // and that list is what gets returned below.
                    if (!StringUtils2.isEmpty(r.content) && r.content.contains("[")
                            && r.content.contains("]")) {
                        try {
                            // A new list, so the returned list holds only network data and the
                            // cached list already posted to the handler is left as it is. A parse
                            // error partway leaves a partial list.
                            objs = new ArrayList<T>();
                            try {
                                JSONArray arrayjs = new JSONArray(r.content);
                                int len = arrayjs.length();
                                for (int s = 0; s < len; s++) {
                                    T object = gson.fromJson(arrayjs.getString(s), clazz);
                                    objs.add(object);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The raw content is cached whether or not it was a bracketed array.
                    try {
                        cacheManager.put(key, r.content);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // loaded stays null unless a successful, non-empty response arrived, so a null
                    // return means no usable network result.
                    loaded = objs;
                }
            }
        }

        return loaded;
    }

    /**
     * 获取一个列表，优先使用缓存，然后从网络中加载数据
     *
     * @param url     请求地址
     * @param params  参数
     * @param key     缓存key
     * @param handle  用于再缓存命中的情况再下返回
     * @param what    handler中msg的what
     * @param minutes 缓存有效的小时数
     * @return 网络请求成功时返回列表，否则返回null
     */
    public static <T> List<T> requestListWithCacheExpiry(String url, Map<String, Object> params,
                                                         String key, Handler handle, int what, int minutes, Class<T> clazz) {
        List<T> loaded = null;
        List<T> objs = null;
        CacheManager cacheManager = CacheManager.getInstance();
        Gson gson = new Gson();

        String cache = null;
        objs = new ArrayList<T>();

        try {

            // Unlike the 120-minute variants, this reads the cache without first checking expiry,
            // so stale data still gets parsed.
            cache = cacheManager.read(key);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The cached list is parsed whatever its age. The expiry check comes only at posting time.
        if (!StringUtils2.isEmpty(cache) && cache.contains("[") && cache.contains("]")) {
            try {
                try {
                    JSONArray arrayjs = new JSONArray(cache);
                    int len = arrayjs.length();
                    for (int s = 0; s < len; s++) {
                        T object = gson.fromJson(arrayjs.getString(s), clazz);
                        objs.add(object);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The entry is read regardless of age, and age is checked only before posting.
                // Hours are turned into the cache's minutes here, so 168 hours gives 10080. An
                // empty parsed list is never posted.
                if (!objs.isEmpty() && !cacheManager.isExpired(key, minutes * 60)) {
                    handle.obtainMessage(what, objs).sendToTarget();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Network handling matches requestListWithCache. A response without brackets returns the
        // list parsed from the cache, and that list may be older than the expiry window.
        if (AppConfig.isNetworkAvailable(ReaderApplication.getInstance())) {
            Result r = null;
            try {
                r = ApiClient.request(url, params, true, true);
            } catch (ApiException e) {
                e.printStackTrace();
            }

            if (r != null) {
                if (r.success && r.content != null && !r.content.equals("")) {
                    if (!StringUtils2.isEmpty(r.content) && r.content.contains("[")
                            && r.content.contains("]")) {
                        try {
                            objs = new ArrayList<T>(); // the cached list went to the handler
                            try {
                                JSONArray arrayjs = new JSONArray(r.content);
                                int len = arrayjs.length();
                                for (int s = 0; s < len; s++) {
                                    T object = gson.fromJson(arrayjs.getString(s), clazz);
                                    objs.add(object);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        cacheManager.put(key, r.content);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Returns null when offline or when the request did not succeed with content,
                    // even if a cached list was posted.
                    loaded = objs;
                }
            }
        }

        return loaded;
    }

    /**
     * 在线获取列表
     */
    public static <T> List<T> requestListOnline(String url, Map<String, Object> params,
                                                Class<T> clazz) {
        List<T> objs = null;
        Gson gson = new Gson();
        // Never returns null. Offline, a failed request or a non-array response all give an empty
        // list.
        objs = new ArrayList<T>();

        if (AppConfig.isNetworkAvailable(ReaderApplication.getInstance())) {
            Result r = null;
            try {
                r = ApiClient.request(url, params, true, true);
            } catch (ApiException e) {
                e.printStackTrace();
            }

            if (r != null) {
                if (r.success && r.content != null && !r.content.equals("")) {
                    try {
                        if (!StringUtils2.isEmpty(r.content) && r.content.contains("[")
                                && r.content.contains("]")) {
                            // Clears the list so it holds only this response's elements.
                            objs.clear();
                            JSONArray arrayjs = new JSONArray(r.content);
                            int len = arrayjs.length();
                            for (int s = 0; s < len; s++) {
                                T object = gson.fromJson(arrayjs.getString(s), clazz);
                                objs.add(object);
                            }
                        }
                    } catch (Exception e) {
                        // JSONException and Gson errors both land here. Elements added before the
                        // error stay in the returned list, so a partial list can be returned.
                        e.printStackTrace();
                        Logger.log("JSON ARRAY ERROR--->", r.content);
                    }
                }
            }
        }

        return objs;
    }

    /**
     * 获取一个非空列表
     */
    public static <T> List<T> requestListCached(String url, Map<String, Object> params, String key,
                                                Class<T> clazz) {
        List<T> objs = null;
        CacheManager cacheManager = CacheManager.getInstance();
        Gson gson = new Gson();
        objs = new ArrayList<T>();

        String cache = null;
        try {
            // 缓存只在120分钟内有效
            if (!cacheManager.isExpired(key, 120)) {
                cache = cacheManager.read(key);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // The parsed cached list is the fallback result. Nothing is posted, because this method
        // takes no handler.
        if (!StringUtils2.isEmpty(cache) && cache.contains("[") && cache.contains("]")) {
            try {
                try {
                    JSONArray arrayjs = new JSONArray(cache);
                    int len = arrayjs.length();
                    for (int s = 0; s < len; s++) {
                        T object = gson.fromJson(arrayjs.getString(s), clazz);
                        objs.add(object);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Result r = null;
        // Fresh elements go into a separate list so that a failed network parse cannot disturb the
        // cached fallback.
        List<T> fresh = new ArrayList<T>();
        Logger.log("JSON", "出现问题继续执行");

        if (AppConfig.isNetworkAvailable(ReaderApplication.getInstance())) {
            try {
                r = ApiClient.request(url, params, true, true);
            } catch (ApiException e) {
                e.printStackTrace();
            }

            if (r != null) {
                if (r.success && r.content != null && !r.content.equals("")) {
                    try {
                        if (!StringUtils2.isEmpty(r.content) && r.content.contains("[")
                                && r.content.contains("]")) {
                            try {
                                JSONArray arrayjs = new JSONArray(r.content);
                                int len = arrayjs.length();
                                for (int s = 0; s < len; s++) {
                                    T object = gson.fromJson(arrayjs.getString(s), clazz);
                                    fresh.add(object);
                                }
                                // objs switches to the fresh list only after every element parsed.
                                // A JSONException or a Gson error partway skips this line, and the
                                // cached list is returned.
                                objs = fresh;
                            } catch (JSONException e) {
                                Logger.log("JSON ARRAY EROR--->", r.content);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The identity check means the cache is overwritten only when the fresh
                        // list fully replaced the cached one and has at least one element. An
                        // empty array response keeps the old cache.
                        if (objs == fresh && !fresh.isEmpty()) {
                            cacheManager.put(key, r.content);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Never null. The result is the fresh list, the cached list, or an empty list when neither
        // parsed.
        return objs;
    }

    /**
     * 加载一个对象
     */
    public static <T> T requestObjectCached(String url, Map<String, Object> params, String key,
                                            Class<T> clazz) {
        T object = null;
        CacheManager cacheManager = CacheManager.getInstance();
        Gson gson = new Gson();

        String cache = null;

        try {
            // 缓存只在120分钟内有效
            if (!cacheManager.isExpired(key, 120)) {
                cache = cacheManager.read(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The unexpired cached object becomes the return value, so it is returned when the network
        // is down or the request fails.
        if (!StringUtils2.isEmpty(cache)) {
            try {
                object = gson.fromJson(cache, clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (AppConfig.isNetworkAvailable(ReaderApplication.getInstance())) {
            Result r = null;
            try {
                r = ApiClient.request(url, params, true, true);
            } catch (ApiException e) {
                e.printStackTrace();
            }

            if (r != null) {
                if (r.success && r.content != null && !r.content.equals("")) {
                    try {
                        // If Gson throws, object keeps the cached value. If Gson returns null, the
                        // cached value is replaced by null.
                        object = gson.fromJson(r.content, clazz);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The raw response is cached even when it failed to parse.
                        cacheManager.put(key, r.content);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Returns the network object when the request succeeded, otherwise the unexpired cached
        // object, otherwise null.
        return object;
    }

    /**
     * 根据一定的时间去加载一个缓存数据
     *
     * @param minutes 小时
     */
    public static <T> T requestObjectWithExpiry(String url, Map<String, Object> params, String key,
                                                Handler handle, int what, int minutes, Class<T> clazz) {
        T object = null;
        CacheManager cacheManager = CacheManager.getInstance();
        Gson gson = new Gson();

        // The cache is read whatever its age. A read or parse failure leaves object null, and no
        // message is posted.
        try {
            String cache = cacheManager.read(key);
            if (!StringUtils2.isEmpty(cache)) {
                object = gson.fromJson(cache, clazz);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (object != null) {
            // minutes is treated as hours and converted for isExpired, so 24 gives 1440. An
            // expired entry is not posted but is still kept in object.
            if (!cacheManager.isExpired(key, minutes * 60)) {
                handle.obtainMessage(what, object).sendToTarget();
            }
        }

        if (AppConfig.isNetworkAvailable(ReaderApplication.getInstance())) {
            Result r = null;
            try {
                r = ApiClient.request(url, params, true, true);
            } catch (ApiException e) {
                e.printStackTrace();
            }

            if (r != null) {
                if (r.success && r.content != null && !r.content.equals("")) {
                    try {
                        object = gson.fromJson(r.content, clazz);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        cacheManager.put(key, r.content);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // When the network step yields nothing, this returns the cached object even if it is past
        // its expiry. A Gson exception on fresh content also keeps the cached object.
        return object;
    }

    /**
     * 不从缓存获取，直接从网上获取数据
     */
    public static <T> T requestObjectOnline(String url, Map<String, Object> params, Class<T> clazz) {
        T object = null;
        Gson gson = new Gson();

        if (AppConfig.isNetworkAvailable(ReaderApplication.getInstance())) {
            Result r = null;
            try {
                r = ApiClient.request(url, params, true, true);
            } catch (ApiException e) {
                e.printStackTrace();
            }

            if (r != null) {
                if (r.success && r.content != null && !r.content.equals("")) {
                    try {
                        object = gson.fromJson(r.content, clazz);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Null when offline, when the request fails or is unsuccessful, or when parsing fails.
        return object;
    }

    /**
     * 请求结果是否成功
     */
    public static Result requestResult(String url, Map<String, Object> params) {
        Result r = null;
        if (AppConfig.isNetworkAvailable(ReaderApplication.getInstance())) {
            try {
                // The last argument is false here, while the object and list loaders pass true.
                r = ApiClient.request(url, params, true, false);
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }

        // Unlike uploadFiles, this returns an unsuccessful Result as it is. Null means offline or
        // a request exception.
        return r;
    }

    /**
     * 上传文件
     */
    public static Result uploadFiles(String url, Map<String, Object> params,
                                     Map<String, File> files) {
        Result r = null;
        if (AppConfig.isNetworkAvailable(ReaderApplication.getInstance())) {
            try {
                r = ApiClient.requestMultipart(url, params, files, false);
            } catch (ApiException e) {
                e.printStackTrace();
            }

            if (r != null) {
                // Any Result that is unsuccessful or has empty content is turned into null, so a
                // non-null return always has content.
                if (!r.success || r.content == null || r.content.equals("")) {
                    r = null;
                }
            }
        }

        return r;
    }

    /**
     * 请求返回是否成功
     */
    public static Result requestResultIfSuccess(String url, Map<String, Object> params) {
        Result r = null;
        if (AppConfig.isNetworkAvailable(ReaderApplication.getInstance())) {
            try {
                // Sent through the multipart path with no files.
                r = ApiClient.requestMultipart(url, params, null, false);
            } catch (ApiException e) {
                e.printStackTrace();
            }

            if (r != null) {
                // Only the success flag is checked, so a successful Result with empty content is
                // still returned.
                if (!r.success) {
                    r = null;
                }
            }
        }

        return r;
    }

}
