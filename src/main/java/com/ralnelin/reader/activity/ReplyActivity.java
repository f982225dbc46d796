/*
 * Lets a logged-in user write a reply to an existing comment and submit it in the background.
 * onCreate reads the Comment being replied to from the intent, optionally pre-fills a reply name,
 * hides the top section and wires the emoji panel and input watcher. publish checks login and a
 * posting rule, copies the text into the comment and starts AddChildCommentTask. handleMessage
 * closes the progress dialog and, on success, records the current time in
 * BookDetailActivity.lastBookSessionId and finishes with RESULT_OK.
 */
package com.ralnelin.reader.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnelin.reader.R;
import com.ralnelin.reader.been.Comment;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.logic.AddChildCommentTask;
import com.ralnelin.reader.util.CommentUtil;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.StringUtils2;
import com.ralnelin.reader.util.ViewUtils;
import com.ralnelin.reader.widget.LoadingDialog2;
import com.ralnelin.reader.data.user.UserManager;

public class ReplyActivity extends BaseActivity {

    @BindView(R.id.root_top) LinearLayout root_top;//最上层布局
    @BindView(R.id.ed_PublishContent) EditText ed_PublishContent;//内容
    @BindView(R.id.vp_FacePanel) ViewPager vp_FacePanel;
    @BindView(R.id.ll_FacePanelDotList) LinearLayout ll_FacePanelDotList;

    private LoadingDialog2 loadingDialog;// 发表的时候的弹出
    /**
     * Received through the "comment" extra; publish overwrites its content field and sends this
     * same object.
     */
    private Comment comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_comment);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        // The caller must supply extras holding a serializable "comment", since the bundle is used
        // without a null check.
        comment = (Comment) bundle.getSerializable("comment");

        String replyName = getIntent().getStringExtra("replyName");
        if (!StringUtils2.isEmpty(replyName)) {
            // The prefilled name goes into the text and the cursor moves after it, so typing
            // continues from there.
            ed_PublishContent.setText(replyName);
            ed_PublishContent.setSelection(replyName.length());
        }

        ViewUtils.gone(root_top);
        ed_PublishContent.setHint(R.string.reply_hint);

        loadingDialog = new LoadingDialog2(this, R.style.readerDialog, 1, getString(R.string.reply_publishing));
        // The user cannot cancel the dialog, so only handleMessage closes it.
        loadingDialog.setCancelable(false);// 不可以点击取消对话框

        CommentUtil.setupInputWatcher(this, false, ed_PublishContent);
        CommentUtil.setupFacePager(this, ed_PublishContent, vp_FacePanel, ll_FacePanelDotList);
    }

    // 发表评论
    @OnClick(R.id.ll_Publish)
    public void publish() {
        if (UserManager.isLoggedIn(this)) {// 是否登录
            // The check receives the shared BookDetailActivity.lastBookSessionId value, which each
            // successful reply resets to the current time, along with 5.
            if (CommentUtil.checkCommentValid(this, BookDetailActivity.lastBookSessionId, 5)) {
                loadingDialog.show();// 弹窗
                // Content is read at submit time, so it includes whatever was typed after the
                // prefilled name.
                comment.content = ed_PublishContent.getText().toString();// 内容
                new AddChildCommentTask(handler, comment).execute();// 提交回复
            }
        } else {
            ReaderUtils.showMessageAndLogin(this, R.string.please_login_first);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Dismissed for every message before the message is inspected.
        loadingDialog.dismiss();
        switch (msg.what) {
            case AddChildCommentTask.WHAT_ADD_CHILD_COMMENT:// 发表完成
                if (msg.obj != null) {
                    Result result = (Result) msg.obj;
                    if (result.success) {
                        showToast(R.string.comment_publish_success);
                        // Updates the shared value that checkCommentValid reads on the next
                        // publish.
                        BookDetailActivity.lastBookSessionId = System.currentTimeMillis();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showToastMessage(result.content);
                    }
                } else {
                    // A null result object is treated as a failed reply.
                    showToast(R.string.reply_failed);
                }
                break;
        }
    }
}
