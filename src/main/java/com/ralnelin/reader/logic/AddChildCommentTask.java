/*
 * Posts a reply to an existing book comment. The background step builds the shared request
 * parameters and adds the signed-in user's encryptId, the book id, the parent comment id and the
 * URL-encoded reply text. It sends them to the addChildComment method, and the post-execute step
 * hands the Result to the caller's Handler as message WHAT_ADD_CHILD_COMMENT.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Comment;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.data.user.UserManager;
import com.minggo.pluto.f.BaseAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 添加子书评
 */
public class AddChildCommentTask extends BaseAsyncTask<Void, Void, Result> {
    public static final int WHAT_ADD_CHILD_COMMENT = 1901;

    private Handler handler;

    private Comment comment;

    public AddChildCommentTask(Handler handler, Comment comment) {
        this.handler = handler;
        this.comment = comment;
    }

    @Override
    protected Result doInBackground(Void... params) {
        final Map<String, Object> param = ApiRequest.buildCommonParams();
        param.put("encryptId", UserManager.getEncryptId());
        param.put("bookId", comment.bookId);
        param.put("commentId", comment.commentId);

        try {
            // The reply text is percent-encoded as UTF-8 before sending, so a reply such as "a b"
            // goes out as "a+b".
            param.put("content", URLEncoder.encode(comment.content, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Returning null skips the request entirely, but onPostExecute still runs and the
            // Handler receives a message whose obj is null.
            return null;
        }

        final String method = "Comment/addChildComment";
        return ApiRequest.requestResult(method, param);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        handler.obtainMessage(WHAT_ADD_CHILD_COMMENT, result).sendToTarget();
    }
}
