/*
 * Requests one page of books related to a given book and posts the list to a Handler as
 * MSG_GUESS_LIKE. bookId, page number and page size are fixed in the constructor, and the Boolean
 * arguments to execute are never read.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.BookInfo;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.List;
import java.util.Map;

public class GuessLikeTask extends BaseAsyncTask<Boolean, Void, List<BookInfo>> {

    public static final int MSG_GUESS_LIKE = 1002;
    private Handler handler;
    private int pageSize, pageNum;
    private int bookId;

    public GuessLikeTask(int bookId, Handler handler, int pageNum, int pageSize) {
        this.bookId = bookId;
        this.handler = handler;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    protected List<BookInfo> doInBackground(Boolean... params) {
        Map<String, Object> commParams = ApiRequest.buildCommonParams();
        commParams.put("bookId", bookId);
        // pn and ps carry the page number and page size. Each task fetches one page, so loading
        // more means running a new task with the next pageNum.
        commParams.put("pn", pageNum);
        commParams.put("ps", pageSize);
        List<BookInfo> list = ApiRequest.requestListOnline("Book/guesslike", commParams, BookInfo.class);
        return list;
    }

    @Override
    protected void onPostExecute(List<BookInfo> bookInfos) {
        super.onPostExecute(bookInfos);
        // The list is posted as requestListOnline returned it, with no empty or null check here.
        handler.obtainMessage(MSG_GUESS_LIKE, bookInfos).sendToTarget();
    }
}
