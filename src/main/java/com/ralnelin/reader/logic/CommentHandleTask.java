/*
 * Sends one user action on a comment, of the kind given by a VoteDirection, to the server. It then
 * returns the server's Result together with the list position the action came from. The position
 * is carried through unchanged, so the handler can update the matching row.
 */
package com.ralnelin.reader.logic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Comment;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.codes.VoteDirection;
import com.ralnelin.reader.data.user.UserManager;

import java.util.Map;

public class CommentHandleTask extends com.minggo.pluto.f.BaseAsyncTask<String, Void, Result> {
    public final static int COMMENT_HANDLE_WHAT = 1003;

    private Handler handler;
    private Comment comment;
    private VoteDirection handleTypeProvider;
    private int position;

    /**
     * Bundle keys under which the handler reads back the Result and the position.
     */
    public final static String BUNDLE_RESULT_KEY = "KEY_MESSAGE_BUNDLE_RESULT";
    public final static String BUNDLE_POSITION_KEY = "KEY_MESSAGE_BUNDLE_POSITION";

    public CommentHandleTask(Handler handler, Comment comment, VoteDirection handleTypeProvider, int position) {
        this.handler = handler;
        this.comment = comment;
        this.handleTypeProvider = handleTypeProvider;
        this.position = position;
    }

    @Override
    protected Result doInBackground(String... params) {
        Map<String, Object> commonParams = ApiRequest.getCommonParams();
        // The comment is identified by its author, id and book, and the acting user by encryptId.
        commonParams.put("comment_uid", comment.userId);
        commonParams.put("encryptId", UserManager.getEncryptId());
        commonParams.put("cid", comment.commentId);
        commonParams.put("book_id", comment.bookId);
        commonParams.put("hType", handleTypeProvider.getValue());

        return ApiRequest.requestResultIfSuccess("Comment/setUserHandle", commonParams);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        Bundle bundle = new Bundle();
        // The Result goes into a Bundle rather than obj, so that one message can carry both it and
        // the position. putSerializable accepts it because Result is Serializable.
        bundle.putSerializable(BUNDLE_RESULT_KEY, result);
        bundle.putInt(BUNDLE_POSITION_KEY, position);
        Message message = new Message();
        message.setData(bundle);
        message.what = COMMENT_HANDLE_WHAT;
        handler.sendMessage(message);
    }
}
