/*
 * Keeps per-user vote and reward counts for books and comments as Gson JSON in CacheManager, one
 * entry per key built by buildCountKey, readable for one day. setCount and addCount first store
 * the caller's object as a new baseline whenever CacheManager reports the key expired. They then
 * load the cached copy, change the one field chosen by the VoteTarget and write the whole object
 * back. getCount reads that field, or 0 when there is no readable entry. clearExpiredCache
 * separately deletes count files that are more than three days old.
 */
package com.ralnelin.reader.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.Comment;
import com.ralnelin.reader.database.CacheManager;
import com.ralnelin.reader.codes.VoteTarget;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 处理数量的逻辑；
 */
public class CommentCountCache {

    /**
     * 缓存过期时间（分钟），一天
     */
    private static final int EXPIRE_MINUTES = 60 * 24;

    /**
     * Used only by clearExpiredCache to decide which files to delete; it is separate from the
     * one-day read window of EXPIRE_MINUTES.
     */
    private static final int EXPIRE_DAYS = 3;

    /**
     * 缓存前缀，统一管理
     */
    private static final String BOOKINFO_COUNT_PREFIX = "count_bookinfo_";

    /**
     * Both prefixes begin the keys built by buildCountKey, and listCountCacheFiles matches them
     * against file names.
     */
    private static final String COMMENT_COUNT_PREFIX = "count_comment_";

    /**
     * 以Json保存对象
     *
     * @param cacheKey
     * @param object
     */
    private static void cacheObject(String cacheKey, Object object) {
        CacheManager cacheManager = CacheManager.getInstance();
        Gson gson = new Gson();
        String json = gson.toJson(object);
        // An empty JSON string is never written, and a failed write is only printed, so callers
        // cannot tell that a count was not saved.
        if (!TextUtils.isEmpty(json)) {
            try {
                cacheManager.put(cacheKey, json);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取缓存的对象
     *
     * @param cacheKey
     * @param cls
     * @param <T>
     * @return
     */
    private static <T> T loadCached(String cacheKey, Class<T> cls) {
        CacheManager cacheManager = CacheManager.getInstance();
        T cacheObject = null;
        // An expired entry reads as null even if it is still on disk, so after 1440 minutes the
        // key has to be seeded again before it returns data.
        if (!cacheManager.isExpired(cacheKey, EXPIRE_MINUTES)) {
            String cacheContent = cacheManager.read(cacheKey);
            if (!TextUtils.isEmpty(cacheContent)) {
                Gson gson = new Gson();
                cacheObject = gson.fromJson(cacheContent, cls);
            }
        }
        return cacheObject;
    }

    /**
     * 删除3天以外的缓存
     */
    public static void clearExpiredCache() {
        List<File> countCacheFiles = listCountCacheFiles();
        Logger.log("countCacheFiles.size():" + countCacheFiles.size());
        Date now = new Date();
        for (File cacheFile : countCacheFiles) {
            Date lastModified = new Date(cacheFile.lastModified());
            // Deletion depends on the day count DateUtils.daysBetween returns; only a count above
            // EXPIRE_DAYS deletes, so a file exactly three days apart is kept.
            int disDay = DateUtils.daysBetween(now.getTime(), lastModified.getTime());
            Logger.log("cacheFile:%s|lastModified:%s|now:%s|相隔天数:%d|属于%d天前的缓存:%b",
                    cacheFile.getName(),
                    DateUtils.formatDate(lastModified),
                    DateUtils.formatDate(now),
                    disDay,
                    EXPIRE_DAYS,
                    disDay > EXPIRE_DAYS
            );
            if (disDay > EXPIRE_DAYS) {
                // The result of delete is only logged, so a file that cannot be removed stays and
                // is checked again on the next call.
                boolean delete = cacheFile.delete();
                Logger.log("%s删除结果:%s", cacheFile.getName(), delete);
            }
        }
    }

    private static List<File> listCountCacheFiles() {
        CacheManager cacheManager = CacheManager.getInstance();
        List<File> resultList = new ArrayList<>();
        List<File> list = cacheManager.listFiles();
        for (File e : list) {
            String name = e.getName();
            // Uses contains rather than startsWith, so a file with either prefix anywhere in its
            // name counts as a count cache file.
            if (name.contains(BOOKINFO_COUNT_PREFIX) || name.contains(COMMENT_COUNT_PREFIX)) {
                resultList.add(e);
            }
        }
        return resultList;
    }

    /**
     * Returns CacheManager.isExpired for the one-day window, so true means the stored entry is out
     * of date, and saveIfFresh then overwrites it.
     */
    public static boolean isCacheFresh(String cacheKey) {
        return CacheManager.getInstance().isExpired(cacheKey, EXPIRE_MINUTES);
    }

    public static int maxInt(int i1, int i2) {
        return i1 > i2 ? i1 : i2;
    }

    public static void setCount(VoteTarget target, Object object, int count) {
        //初始化变化的数值
        String cacheKey = buildCountKey(object);
        // Seeds the cache with the caller's object only when the stored entry is expired; while
        // the entry is valid, the passed object is ignored and the cached counts are the ones
        // changed.
        saveIfFresh(object);
        // Stays null, and nothing is written, when the entry is empty or still expired, for
        // example after the seeding write failed.
        Object cacheObject = loadCached(cacheKey, target.getTargetClass());
        if (cacheObject != null) {
            // Each case casts to the class it edits, so target.getTargetClass() must give BookInfo
            // for the Book_ cases and Comment for the Comment_ cases.
            switch (target) {
                case Book_Reward:
                    ((BookInfo) cacheObject).money = count;
                    break;
                case Book_Recommend:
                    ((BookInfo) cacheObject).ticket = count;
                    break;
                case Comment_UP:
                    ((Comment) cacheObject).supportCount = count;
                    break;
                case Comment_Down:
                    ((Comment) cacheObject).opposeCount = count;
                    break;
            }
            cacheObject(cacheKey, cacheObject);
        }
    }

    public static int getCount(VoteTarget target, Object object) {
        String cacheKey = buildCountKey(object);
        Object cacheObject = loadCached(cacheKey, target.getTargetClass());
        if (cacheObject != null) {
            switch (target) {
                case Book_Reward:
                    return ((BookInfo) cacheObject).money;
                case Book_Recommend:
                    return ((BookInfo) cacheObject).ticket;
                case Comment_UP:
                    return ((Comment) cacheObject).supportCount;
                case Comment_Down:
                    return ((Comment) cacheObject).opposeCount;
            }
        }
        // An expired, missing or empty entry gives 0, not the count carried by the passed object.
        return 0;
    }

    public static void addCount(VoteTarget target, Object object, int count) {
        //初始化变化的数值
        String cacheKey = buildCountKey(object);
        saveIfFresh(object);
        Object cacheObject = loadCached(cacheKey, target.getTargetClass());
        if (cacheObject != null) {
            // Adds the delta to the cached field: a cached supportCount of 4 with count 1 becomes
            // 5, and a negative count lowers it.
            switch (target) {
                case Book_Reward:
                    ((BookInfo) cacheObject).money += count;
                    break;
                case Book_Recommend:
                    ((BookInfo) cacheObject).ticket += count;
                    break;
                case Comment_UP:
                    ((Comment) cacheObject).supportCount += count;
                    break;
                case Comment_Down:
                    ((Comment) cacheObject).opposeCount += count;
                    break;
            }
            cacheObject(cacheKey, cacheObject);
        }
    }

    public static String buildCountKey(Object object) {
        String cacheKey;
        if (object instanceof BookInfo) {
            cacheKey = BOOKINFO_COUNT_PREFIX + ((BookInfo) object).bookId;
        } else if (object instanceof Comment) {
            cacheKey = COMMENT_COUNT_PREFIX + ((Comment) object).commentId;
        } else {
            // Any object other than a BookInfo or a Comment, including null, ends here.
            throw new ClassCastException();
        }
        // The user id suffix keeps counts separate for each account; for example, book id 42 for
        // user 7 gives count_bookinfo_42_7.
        cacheKey = cacheKey + "_" + UserManager.getUserId();
        return cacheKey;
    }

    /**
     * True means a write was attempted, not that it succeeded; setCount and addCount ignore the
     * result.
     */
    private static boolean saveIfFresh(Object object) {
        boolean result = false;
        String cacheKey = buildCountKey(object);
        if (isCacheFresh(cacheKey)) {
            cacheObject(cacheKey, object);
            result = true;
        }
        return result;
    }
}
