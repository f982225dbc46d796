package com.ralnelin.reader.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ralnelin.reader.R;
import com.ralnelin.reader.adapter.CommentAdapter2;
import com.ralnelin.reader.been.Comment;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.been.User;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.logic.AddChildCommentTask;
import com.ralnelin.reader.logic.CommentDetailTask;
import com.ralnelin.reader.logic.CommentReplyListTask;
import com.ralnelin.reader.util.CommentUtil;
import com.ralnelin.reader.util.ReaderUtils;
import com.zalnevex.autobundle.AutoBundle;
import com.zalnevex.autobundle.AutoBundleField;

import java.util.ArrayList;
import java.util.List;

/**
 * One community post with the replies to it, and a box to reply. commentRid is the id of the
 * topic (resource) the post belongs to.
 */
public class CommunityCommentDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final int PAGE_SIZE = 100;
    private static final int MIN_REPLY_LENGTH = 5;

    @AutoBundleField
    public Comment comment;
    @AutoBundleField
    public String commentRid;

    private final List<Comment> replies = new ArrayList<>();
    private CommentAdapter2 adapter;
    private EditText edReply;
    private long lastReplyTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AutoBundle.bind(this);
        setContentView(R.layout.activity_community_comment_detail);
        setupToolbar();
        showHomeButton();

        showComment();
        adapter = new CommentAdapter2(this, replies);
        ((ListView) findViewById(R.id.lv_Replies)).setAdapter(adapter);
        edReply = findViewById(R.id.ed_PublishContent);
        findViewById(R.id.ll_Publish).setOnClickListener(this);

        loadReplies();
        new CommentDetailTask(handler, "" + comment.commentId, commentRid).execute();
    }

    /** Shows the post: its author, title and text. */
    private void showComment() {
        ((TextView) findViewById(R.id.tv_UserName)).setText(comment.userName);
        TextView tvTitle = findViewById(R.id.tv_CommentTitle);
        if (TextUtils.isEmpty(comment.commentTitle)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(CommentUtil.buildFaceSpannable(this, comment.commentTitle));
        }
        TextView tvContent = findViewById(R.id.tv_Content);
        tvContent.setText(CommentUtil.buildFaceSpannableWithGif(this, comment.content == null ? "" : comment.content, tvContent));
    }

    private void loadReplies() {
        new CommentReplyListTask(this, handler, commentRid, "" + comment.commentId, 1, PAGE_SIZE, CommentDetailActivity.ORDER_NORMAL).execute();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case CommentReplyListTask.COMMENT_REPLY_LIST_WHAT:
                if (msg.obj instanceof List) {
                    replies.clear();
                    replies.addAll((List<Comment>) msg.obj);
                    adapter.notifyDataSetChanged();
                }
                break;
            case CommentDetailTask.MSG_COMMENT_DETAIL:
                // The server's current copy of the post (the envelope as text).
                try {
                    JsonElement content = new JsonParser().parse((String) msg.obj).getAsJsonObject().get("content");
                    if (content != null && content.isJsonObject()) {
                        comment = new Gson().fromJson(content, Comment.class);
                        showComment();
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                break;
            case AddChildCommentTask.WHAT_ADD_CHILD_COMMENT:
                hideLoadingDialog();
                Result result = (Result) msg.obj;
                if (result != null && result.success) {
                    lastReplyTime = System.currentTimeMillis();
                    edReply.setText("");
                    loadReplies();
                } else {
                    showToastMessage(result == null || TextUtils.isEmpty(result.errorMsg)
                            ? getString(R.string.network_request_failed) : result.errorMsg);
                }
                break;
        }
    }

    /** Sends the reply typed (after login). */
    @Override
    public void onClick(View v) {
        User user = UserManager.getUser(this);
        if (user == null) {
            ReaderUtils.promptLogin(this);
            return;
        }
        if (CommentUtil.checkCommentValid(this, lastReplyTime, MIN_REPLY_LENGTH)) {
            showLoading();
            Comment reply = new Comment();
            reply.bookId = comment.bookId;
            reply.commentId = comment.commentId;
            reply.content = edReply.getText().toString();
            reply.userName = user.nickName;
            new AddChildCommentTask(handler, reply).execute();
        }
    }
}
