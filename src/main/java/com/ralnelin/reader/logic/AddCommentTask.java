/*
 * Posts a new comment to the Comment/addComment endpoint and hands the server's Result to a
 * handler as a message with id R.id.w_CommentPublish.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;
import android.text.TextUtils;

import com.ralnelin.reader.R;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Comment;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.data.user.UserManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class AddCommentTask extends com.minggo.pluto.f.BaseAsyncTask<Void, Void, Result> {
    private Comment comment;

    private Handler handler;

    public AddCommentTask(Handler handler, Comment comment) {
        this.handler = handler;
        this.comment = comment;
    }

    @Override
    protected Result doInBackground(Void... params) {
        Map<String, Object> commonParams = ApiRequest.buildCommonParams();
        commonParams.put("encryptId", UserManager.getEncryptId());

        try {
            // content and commentTitle must be non-null, because URLEncoder.encode throws on null.
            // Both are URL-encoded as UTF-8 before they are sent.
            commonParams.put("content", URLEncoder.encode(comment.content, "utf-8"));
            commonParams.put("title", URLEncoder.encode(comment.commentTitle, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        commonParams.put("bookId", comment.bookId);
        // menuId is optional and is sent only when non-empty.
        if (!TextUtils.isEmpty(comment.menuId))
            commonParams.put("menuId", comment.menuId);

        return ApiRequest.requestResult("Comment/addComment", commonParams);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        handler.obtainMessage(R.id.w_CommentPublish, result).sendToTarget();
    }
}
