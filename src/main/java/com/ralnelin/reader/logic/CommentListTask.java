/*
 * Loads one page of a book's comments through a cache keyed by book and page, and sends the list
 * to a handler under COMMENT_LIST_WHAT.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Comment;

import java.util.List;
import java.util.Map;

public class CommentListTask extends com.minggo.pluto.f.BaseAsyncTask<String, Void, List<Comment>> {
    public static final int COMMENT_LIST_WHAT = 1001;
    private Handler handler;
    private String bookId;
    private int pageNumber;
    private int pageSize;

    public CommentListTask(Handler handler, String bookId, int pageNumber, int pageSize) {
        this.handler = handler;
        this.bookId = bookId;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    @Override
    protected List<Comment> doInBackground(String... params) {
        // The cache key joins book id and page: book "12", page 2 gives "12_comment_list_2".
        // pageSize is not part of the key, so two page sizes for the same page share one entry.
        String apiKey = bookId + "_comment_list_" + pageNumber;
        Map<String, Object> commonParams = ApiRequest.buildCommonParams();
        commonParams.put("pn", pageNumber);
        commonParams.put("ps", pageSize);
        commonParams.put("bookId", bookId);

        return ApiRequest.requestListCached("Comment/commentList", commonParams, apiKey, Comment.class);
    }

    @Override
    protected void onPostExecute(List<Comment> commentList) {
        super.onPostExecute(commentList);
        handler.obtainMessage(COMMENT_LIST_WHAT, commentList).sendToTarget();
    }
}
