/*
 * Publishes a long comment on a book and forwards the server's Result to a Handler under
 * R.id.w_CommentPublish. The comment text is URL-encoded, score and bookId are sent as given, and
 * a chapter id is added only when the comment has one.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;
import android.text.TextUtils;

import com.ralnelin.reader.R;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Comment;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.data.user.UserManager;
import com.minggo.pluto.f.BaseAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class CommentPublishTask extends BaseAsyncTask<Void, Void, Result> {
    private Handler handler;
    private Comment comment;

    public CommentPublishTask(Handler handler, Comment comment) {
        super();
        this.handler = handler;
        this.comment = comment;
    }

    @Override
    protected Result doInBackground(Void... params) {
        Map<String, Object> map = ApiRequest.buildCommonParams();
        map.put("encryptId", UserManager.getEncryptId());
        try {
            // comment.content must be non-null, because URLEncoder.encode throws
            // NullPointerException on null, and that is not caught here.
            map.put("content", URLEncoder.encode(comment.content, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        map.put("bookId", comment.bookId);
        map.put("score", comment.score);
        // An empty or null menuId leaves the key out entirely, so the request then carries no
        // chapter field.
        if(!TextUtils.isEmpty(comment.menuId)){
            map.put("menuId", comment.menuId);
        }
        Result result = ApiRequest.requestResult("Comment/addLongComment", map);
        return result;
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        handler.obtainMessage(R.id.w_CommentPublish, result).sendToTarget();
    }

}
