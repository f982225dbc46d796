/*
 * Form for writing a short or long book comment. The "which" value picks the mode: short mode
 * hides the rating row, while long mode shows it, sets a long hint and requires at least one star.
 * publish checks login, fills in a default minimum length and validates against the shared
 * BookDetailActivity.lastCommentPublishTime. It then starts AddCommentTask or CommentPublishTask.
 * handleMessage handles R.id.w_CommentPublish; on success it records the publish time, returns
 * RESULT_OK and closes.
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

import com.hedgehog.ratingbar.RatingBar;
import com.ralnelin.reader.R;
import com.ralnelin.reader.been.Comment;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.logic.AddCommentTask;
import com.ralnelin.reader.logic.CommentPublishTask;
import com.ralnelin.reader.util.CommentUtil;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.ViewUtils;
import com.zalnevex.autobundle.AutoBundle;
import com.zalnevex.autobundle.AutoBundleField;

/**
 * 写评论
 */
public class WriteCommentActivity extends BaseActivity {
    /**
     * Any "which" value other than SHORT_COMMENT_WHICH is treated as a long comment.
     */
    public static final int SHORT_COMMENT_WHICH = 0x1113;//短评
    public static final int LONG_COMMENT_WHICH = 0x1112;//长评
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.root_top)
    LinearLayout root_top;
    @BindView(R.id.ed_PublishContent)
    EditText ed_PublishContent;
    @BindView(R.id.vp_FacePanel)
    ViewPager vp_FacePanel;
    @BindView(R.id.ll_FacePanelDotList)
    LinearLayout ll_FacePanelDotList;

    @AutoBundleField
    public String bookId;
    @AutoBundleField
    public int which;
    @AutoBundleField(required = false)
    public String menuId;
    /**
     * 0, which is also the value when the extra is absent, means use the default minimum: 5 for
     * short comments and 100 for long ones.
     */
    @AutoBundleField(required = false)
    public int contentLength;

    /**
     * Set from the rating bar and truncated, so 3.5 stars gives 3; it stays 0 until the rating
     * changes, which blocks a long comment.
     */
    private int score;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_comment);
        ButterKnife.bind(this);
        // initViews reads "which", so AutoBundle.bind must run before it.
        AutoBundle.bind(this);
        initViews();
    }

    public void initViews() {
        if (which == SHORT_COMMENT_WHICH) {//短评
            setTitle(R.string.Short_comment);
            ViewUtils.gone(root_top);
            CommentUtil.setupInputWatcher(this, true, ed_PublishContent);
        } else {
            setTitle(R.string.Long_comment);
            ViewUtils.visible(root_top);
            ed_PublishContent.setHint(R.string.Long_comment_hint);
            CommentUtil.setupInputWatcher(this, false, ed_PublishContent);
        }

        CommentUtil.setupFacePager(this, ed_PublishContent, vp_FacePanel, ll_FacePanelDotList);

        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float currentRating) {
                WriteCommentActivity.this.score = (int) currentRating;
            }
        });
    }

    /**
     * 提交
     */
    @OnClick(R.id.ll_Publish)
    public void publish() {
        if (UserManager.isLoggedIn(WriteCommentActivity.this)) {
            if (which == SHORT_COMMENT_WHICH) {
                if (contentLength == 0) {
                    // The default is written back into the field, so later taps reuse it.
                    contentLength = 5;
                }
                // Passes the shared last-publish time and the minimum length to CommentUtil, which
                // decides whether the comment may be sent.
                if (CommentUtil.checkCommentValid(WriteCommentActivity.this, BookDetailActivity.lastCommentPublishTime, contentLength)) {
                    Comment comment = new Comment();
                    comment.bookId = bookId;
                    comment.content = ed_PublishContent.getText().toString();
                    comment.menuId = menuId;
                    comment.commentTitle = "";//短评无标题
                    new AddCommentTask(handler, comment).execute();//添加短评
                }
            } else {
                if (contentLength == 0) {
                    contentLength = 100;
                }
                if (CommentUtil.checkCommentValid(WriteCommentActivity.this, BookDetailActivity.lastCommentPublishTime, contentLength)) {
                    // A long comment needs at least one star; otherwise only a toast is shown.
                    if (score > 0) {
                        Comment comment = new Comment();
                        comment.bookId = bookId;
                        comment.content = ed_PublishContent.getText().toString();
                        comment.score = score;
                        comment.menuId = menuId;
                        new CommentPublishTask(handler, comment).execute();
                    } else {
                        showToast(R.string.least_star);
                    }
                }
            }
        } else {
            // When the user is not logged in, nothing is sent and a login prompt is shown instead.
            ReaderUtils.promptLogin(this);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case R.id.w_CommentPublish:
                if (msg.obj != null) {
                    Result result = (Result) msg.obj;
                    if (result.success) {
                        showToast(R.string.comment_publish_success);
                        // Stored in the static field, so the next validity check here or in
                        // BookDetailActivity sees this publish time.
                        BookDetailActivity.lastCommentPublishTime = System.currentTimeMillis();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // On failure, a short comment shows result.content and a long comment
                        // shows result.errorMsg.
                        if (which == SHORT_COMMENT_WHICH)
                            showToastMessage(result.content);
                        else
                            showToastMessage(result.errorMsg);
                    }
                } else {
                    // A null result means no answer arrived, and a generic failure toast is shown.
                    showToast(R.string.comment_publish_fail);
                }
                break;
        }
    }
}
