/*
 * Fetches the books in a user's collection. The encryptId given to the constructor, not the one
 * held by UserManager, is sent to the bookcollectlist method. The parsed list of BookInfo is then
 * posted to the Handler as message WHAT_BOOK_COLLECT_LIST.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.BookInfo;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.List;
import java.util.Map;

/**
 * 获取用户收藏夹书籍列表
 */
public class BookCollectListTask extends BaseAsyncTask<Void, Void, List<BookInfo>> {
    public static final int WHAT_BOOK_COLLECT_LIST = 1003;

    private Handler handler;

    private String encryptId;

    public BookCollectListTask(Handler handler, String encryptId) {
        this.handler = handler;
        this.encryptId = encryptId;
    }

    @Override
    protected List<BookInfo> doInBackground(Void... params) {
        final Map<String, Object> param = ApiRequest.buildCommonParams();
        param.put("encryptId", this.encryptId);

        final String method = "BookCollect/bookcollectlist";

        // Whatever list requestListOnline returns after parsing into BookInfo becomes the message
        // obj unchanged.
        return ApiRequest.requestListOnline(method, param, BookInfo.class);
    }

    @Override
    protected void onPostExecute(List<BookInfo> bookInfoList) {
        super.onPostExecute(bookInfoList);

        handler.obtainMessage(WHAT_BOOK_COLLECT_LIST, bookInfoList).sendToTarget();
    }
}
