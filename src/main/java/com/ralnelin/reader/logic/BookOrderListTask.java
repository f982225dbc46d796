/*
 * Fetches one page of the user's book orders after a given time and forwards the list to a handler
 * under BOOK_ORDER_LIST_WHAT.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.data.user.UserManager;

import java.util.List;
import java.util.Map;

public class BookOrderListTask extends com.minggo.pluto.f.BaseAsyncTask<Void, Void, List<BookInfo>> {
    /**
     * A plain number rather than a resource id. The receiving handler must switch on this same
     * value.
     */
    public final static int BOOK_ORDER_LIST_WHAT = 10091;

    private Handler handler;
    private String lastTime;
    private int pageSize;
    private int pageNumber;

    public BookOrderListTask(Handler handler, String lastTime, int pageSize, int pageNumber) {
        this.handler = handler;
        this.lastTime = lastTime;
        this.pageSize = pageSize;
        this.pageNumber = pageNumber;
    }

    @Override
    protected List<BookInfo> doInBackground(Void... params) {
        String encryptId = UserManager.getEncryptId();
        Map<String, Object> commonParams = ApiRequest.buildCommonParams();
        commonParams.put("encryptId", encryptId);
        // The server receives the page size as ps, the page number as pn and lastTime as
        // last_time.
        commonParams.put("ps", pageSize);
        commonParams.put("pn", pageNumber);
        commonParams.put("last_time", lastTime);

        // Unlike the comment list tasks, this request passes no cache key.
        return ApiRequest.requestListOnline("BookOrder/bookOrderList", commonParams, BookInfo.class);
    }

    @Override
    protected void onPostExecute(List<BookInfo> commentList) {
        super.onPostExecute(commentList);
        handler.obtainMessage(BOOK_ORDER_LIST_WHAT, commentList).sendToTarget();
    }
}
