/*
 * Loads one page of replies to a single comment in the requested sort order through a cache, then
 * posts the list to a handler under COMMENT_REPLY_LIST_WHAT.
 */
package com.ralnelin.reader.logic;

import android.content.Context;
import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Comment;

import java.util.List;
import java.util.Map;

public class CommentReplyListTask extends com.minggo.pluto.f.BaseAsyncTask<String, Void, List<Comment>> {
    public static final int COMMENT_REPLY_LIST_WHAT = 1001;

    private Handler handler;
    private String bookId;
    private int pageNumber;
    private int pageSize;
    private String commentId;
    private String sort;

    public CommentReplyListTask(Context context, Handler handler, String bookId, String commentId, int pageNumber, int pageSize, String sort) {
        this.handler = handler;
        this.bookId = bookId;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
        this.commentId = commentId;
        this.sort = sort;
    }

    @Override
    protected List<Comment> doInBackground(String... params) {
        // The cache key joins bookId, commentId, the page and sort. For example, "12", "345", page 1
        // and sort "s" give "12345_comment_reply_list_1_s". pageSize is not part of the key, so it does
        // not change which entry is used.
        String apiKey = bookId + commentId + "_comment_reply_list_" + pageNumber + "_" + sort;
        Map<String, Object> commonParams = ApiRequest.buildCommonParams();
        commonParams.put("pn", pageNumber);
        commonParams.put("ps", pageSize);
        commonParams.put("bookId", bookId);
        // cid selects the parent comment whose replies are listed.
        commonParams.put("cid", commentId);
        // sort is sent to the server as given and also forms part of the cache key, so each sort
        // order is cached separately.
        commonParams.put("sort", sort);
        List<Comment> commentList = ApiRequest.requestListCached("Comment/commentInfo", commonParams, apiKey, Comment.class);
        return commentList;
    }

    @Override
    protected void onPostExecute(List<Comment> commentList) {
        super.onPostExecute(commentList);
        // The list travels as the message obj, for the handler to cast back to List<Comment>.
        handler.obtainMessage(COMMENT_REPLY_LIST_WHAT, commentList).sendToTarget();
    }
}
