/*
 * Loads the user's bookshelf on a background thread through a cached list request, then posts the
 * result on the supplied handler. The request sends the last exit stamp, the user's encryptId and
 * the stored attr preference. A cached shelf may be posted as MSG_COLLECTION_CACHED while the
 * request runs. The final list, possibly null, follows as MSG_COLLECTION_LOADED.
 */
package com.ralnelin.reader.logic;

import android.content.Context;
import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.util.ReaderUtils;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.List;
import java.util.Map;

/**
 * 获得书架数据
 */
public class BookListTask extends BaseAsyncTask<Void, Void, List<BookInfo>> {

    /**
     * Joined with the encrypted user id to form the cache key, e.g. "book_collection_" followed by
     * the id.
     */
    public static final String BOOK_COLLECTION_PREFIX = "book_collection_";
    /**
     * Message codes on the handler: LOADED carries the task's final result and CACHED the cached
     * shelf.
     */
    public static final int MSG_COLLECTION_LOADED = 10081;
    public static final int MSG_COLLECTION_CACHED = 10082;

    private Handler handler;
    private Context context;

    public BookListTask(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    // 后台执行
    @Override
    protected List<BookInfo> doInBackground(Void... params) {
        // Sent as last_time so the server sees when the app was last exited.
        String last_time = ReaderUtils.getLastExitStamp(context);

        String encryptId = UserManager.getEncryptId();
        Map<String, Object> requestParams = ApiRequest.buildCommonParams();
        requestParams.put("encryptId", encryptId);
        requestParams.put("last_time", last_time);
        // Falls back to 1 when the BOOK_COLLECT_SEX_INT preference has never been stored.
        requestParams.put("attr", PreferenceUtils.getInt(context, "BOOK_COLLECT_SEX_INT", 1));
        // The cache key includes encryptId, so each account keeps its own cached shelf. A cached
        // shelf is posted on the handler as MSG_COLLECTION_CACHED.
        List<BookInfo> result = ApiRequest.requestListWithCacheExpiry("BookCollect/bookcollectlist",
                requestParams, BOOK_COLLECTION_PREFIX + encryptId,
                handler, MSG_COLLECTION_CACHED, 168, BookInfo.class);

        if (result == null)
            return null;
        return result;
    }

    // 执行完成后回调
    @Override
    protected void onPostExecute(List<BookInfo> bookInfoList) {
        super.onPostExecute(bookInfoList);
        // Receivers must handle a null obj, since a failed request returns null here.
        handler.obtainMessage(MSG_COLLECTION_LOADED, bookInfoList).sendToTarget();
    }

}
