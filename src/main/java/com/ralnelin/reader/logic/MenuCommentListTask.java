/*
 * Loads one page of comments for a single chapter of a book and posts the list to a Handler under
 * R.id.w_MenuCommentList. Book and chapter ids are sent as strings, page number and size as pn and
 * ps, and the request goes straight to the network with no cache.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.R;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Comment;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.List;
import java.util.Map;

/**
 * 根据章节（menuId）获取评论列表
 */
public class MenuCommentListTask extends BaseAsyncTask<Void, Void, List<Comment>> {
    private Handler handler;
    private String bookId;
    private String menuId;
    /**
     * pageNum and pageSize are forwarded unchanged, so the page numbering the caller uses must
     * match what the server expects.
     */
    private int pageNum;
    private int pageSize;

    public MenuCommentListTask(Handler handler, String bookId, String menuId, int pageNum, int pageSize) {
        super();
        this.handler = handler;
        this.bookId = bookId;
        this.menuId = menuId;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    protected List<Comment> doInBackground(Void... params) {
        Map<String, Object> map = ApiRequest.buildCommonParams();
        map.put("bookId", bookId);
        map.put("menuId", menuId);
        map.put("pn", pageNum);
        map.put("ps", pageSize);
        // No user id is sent, so the comments returned do not depend on who is logged in.
        List<Comment> result = ApiRequest.requestListOnline("Comment/menuCommentList", map, Comment.class);
        return result;
    }

    @Override
    protected void onPostExecute(List<Comment> result) {
        super.onPostExecute(result);
        handler.obtainMessage(R.id.w_MenuCommentList, result).sendToTarget();
    }

}
