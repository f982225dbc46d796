/*
 * Fetches one page of comments for the given encryptId. It sends the page number, the page size
 * and a fixed type of 1 to getUserCommentList, then posts the parsed list of Comment as message
 * WHAT_USER_COMMENT_LIST.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Comment;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.List;
import java.util.Map;

/**
 * 获取用户的评论列表
 */
public class UserCommentListTask extends BaseAsyncTask<Void, Void, List<Comment>> {
    public static final int WHAT_USER_COMMENT_LIST = 1004;

    private Handler handler;

    private String encryptId;

    private int pageNumber;

    private int pageSize;

    public UserCommentListTask(Handler handler, String encryptId, int pageNumber, int pageSize) {
        this.handler = handler;
        this.encryptId = encryptId;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    @Override
    protected List<Comment> doInBackground(Void... params) {
        final Map<String, Object> param = ApiRequest.buildCommonParams();
        // The encryptId is whatever the caller supplied, not necessarily the one held by
        // UserManager.
        param.put("encryptId", this.encryptId);

        param.put("pn", pageNumber);
        param.put("ps", pageSize);

        // type is fixed at 1 for every request from this task; callers have no way to change it.
        param.put("type", 1);

        final String method = "Comment/getUserCommentList";

        return ApiRequest.requestListOnline(method, param, Comment.class);
    }

    @Override
    protected void onPostExecute(List<Comment> commentList) {
        super.onPostExecute(commentList);

        handler.obtainMessage(WHAT_USER_COMMENT_LIST, commentList).sendToTarget();
    }
}
