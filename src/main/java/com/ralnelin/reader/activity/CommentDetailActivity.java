/*
 * Shows one comment as a list header and pages its replies beneath it, with a reply box and a face
 * panel at the bottom. Replies are fetched by CommentReplyListTask using a sort order stored per
 * comment in preferences. reloadReplies cancels any unfinished fetch, flags a refresh and requests
 * page 1, and handleMessage merges each returned page into the shared replies list. Publishing a
 * reply starts an AddChildCommentTask, and a successful result raises the header's reply count and
 * reloads the replies. The "comment" extra must be present, because loading, sorting and finish
 * all dereference it.
 */
package com.ralnelin.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnelin.reader.R;
import com.ralnelin.reader.adapter.CommentAdapter2;
import com.ralnelin.reader.adapter.CommentListAdapter;
import com.ralnelin.reader.been.Comment;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.logic.AddChildCommentTask;
import com.ralnelin.reader.logic.CommentHandleTask;
import com.ralnelin.reader.logic.CommentReplyListTask;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.util.CommentUtil;
import com.ralnelin.reader.util.Logger;
import com.ralnelin.reader.util.ReaderUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailActivity extends LoadMoreListActivity implements OnClickListener {
    @BindView(R.id.lv_comment_detail_list)
    ListView     replyLv;

    /**
     * These two values are also the only ones getSortOrder accepts from preferences, and
     * toggleSortOrder flips between them.
     */
    public static final String ORDER_NORMAL  = "1";
    public static final String ORDER_REVERSE = "2";

    @BindView(R.id.ed_PublishContent)
    EditText ed_PublishContent;
    // 悬浮底部输入框
    @BindView(R.id.ll_Publish)
    LinearLayout  ll_Publish;
    // 底部表情面板
    @BindView(R.id.vp_FacePanel)
    ViewPager     vp_FacePanel;
    // 底部表情面板导航容器
    @BindView(R.id.ll_FacePanelDotList)
    LinearLayout  ll_FacePanelDotList;
    //记录最后一次回复评论的时间
    private static long      lastReplyTime;
    private        Comment   comment;//评论
    private CommentAdapter2 replyAdapter;
    private List<Comment> replies;

    /**
     * Backs only the header row. It always holds just the comment passed in, so commentList.get(0)
     * and comment refer to the same object.
     */
    private CommentListAdapter   commentAdapter;
    private List<Comment>        commentList;

    private CommentReplyListTask commentLoader;

    /**
     * Set by reloadReplies and cleared once the first page arrives. It tells handleMessage to
     * replace the replies instead of appending to them.
     */
    private boolean isRefreshing;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);//评论详情界面
        setContentView(R.layout.activity_comment_detail);
        ButterKnife.bind(this);

        replies = new ArrayList<>();
        commentList = new ArrayList<>();

        comment = (Comment) getIntent().getSerializableExtra("comment");

        // The header is added before any adapter is set: refreshReplies creates the adapter only
        // after the first page arrives. Older ListView versions reject addHeaderView once an
        // adapter is present.
        this.initHeader();

        bindListView(replyLv);
        setFullTextRes(R.string.load_full_reply);

        this.reloadReplies();

        CommentUtil.setupInputSwitch(this, replyLv);
        CommentUtil.setupFacePager(this, ed_PublishContent, vp_FacePanel, ll_FacePanelDotList);

    }

    /**
     * 显示评论内容
     */
    private void initHeader() {
        if (comment != null) {
            commentList.add(comment);
            commentAdapter = new CommentListAdapter(this, handler, commentList);
            View headerView = LayoutInflater.from(this).inflate(R.layout.item_comment_detail, replyLv, false);
            //进入作者的信息详情界面
            ((ImageView) headerView.findViewById(R.id.iv_user)).setOnClickListener(new OnClickListener() {
                @Override public void onClick(View v) {
                    Intent intent = CommentUtil.createTaDetailIntent(CommentDetailActivity.this, comment);
                    startActivity(intent);
                }
            });

            // The header row is the one bindHeader returns, not the raw inflated view, and it
            // takes list position 0.
            View bindView = commentAdapter.bindHeader(headerView);

            replyLv.addHeaderView(bindView);
        } else {
            Toast.makeText(this, R.string.no_comment, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates the adapter lazily on the first page of data. Later pages only notify, because the
     * adapter keeps the same replies list object.
     */
    private void refreshReplies() {
        if (replyAdapter == null) {
            replyAdapter = new CommentAdapter2(this, replies);
            replyLv.setAdapter(replyAdapter);
        } else {
            replyAdapter.notifyDataSetChanged();
        }
    }

    private void loadReplies(int pageNum, int pageSize) {
        // The comment id is sent as a string. The sort order is read fresh on each call, so a
        // toggle takes effect on the next page request.
        commentLoader = new CommentReplyListTask(this, getHandler(), comment.bookId, "" + comment.commentId, pageNum, pageSize, getSortOrder());
        commentLoader.execute();
    }

    /**
     * 获取排序方式
     */
    private String getSortOrder() {
        // The key joins bookId and commentId with no separator. For example, bookId 12 and
        // commentId 345 give "BOOK_COMMENT_ORDER_12345". With no stored value the default is
        // reverse order.
        String sort = PreferenceUtils.getString(this, "BOOK_COMMENT_ORDER_" + comment.bookId + comment.commentId, ORDER_REVERSE);
        if (!sort.equals(ORDER_NORMAL) && !sort.equals(ORDER_REVERSE)) {
            sort = ORDER_REVERSE;
        }
        return sort;
    }

    /**
     * 切换排序方式
     */
    private void toggleSortOrder() {
        String sort = getSortOrder();
        // For example, a stored "1" becomes "2" and is saved. Any unknown stored value has already
        // been coerced to "2" by getSortOrder, so it becomes "1".
        sort = sort.equals(ORDER_REVERSE) ? ORDER_NORMAL : ORDER_REVERSE;
        saveSortOrder(sort);
    }

    /**
     * 保存排序方式
     */
    private void saveSortOrder(String sort) {
        PreferenceUtils.putString(this, "BOOK_COMMENT_ORDER_" + comment.bookId + comment.commentId, sort);
    }

    private AppCompatTextView orderActionView;

    private MenuItem orderMenuItem;

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_order, menu);
        orderMenuItem = menu.findItem(R.id.actionOrder);

        View actionView = MenuItemCompat.getActionView(orderMenuItem);

        // The listener and the initial label are set only when the action view has this type.
        // Otherwise the menu item keeps its plain form.
        if (actionView instanceof AppCompatTextView) {
            orderActionView = (AppCompatTextView) actionView;

            orderActionView.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View v) {
                    // Clicks on a custom action view do not reach onOptionsItemSelected by
                    // themselves, so they are forwarded here to reach the toggle below.
                    onOptionsItemSelected(orderMenuItem);
                }
            });
            this.updateOrderMenu();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.actionOrder:
                toggleSortOrder();
                // Toggling only persists the new order. The reload fetches page 1 again in that
                // order, and the menu label updates once the refreshed page arrives.
                reloadReplies();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 更新排序图标
     */
    private void updateOrderMenu() {
        // Replies may arrive before the menu exists; onCreateOptionsMenu calls this again then.
        if (orderActionView == null) {
            return;
        }
        boolean isReverse = getSortOrder().equals(ORDER_REVERSE);
        Logger.log("isReverse-->" + isReverse + "  getSortSP-->" + getSortOrder());
        int titleRes = isReverse ? R.string.menu_order_reverse : R.string.menu_order_normal;
        int drawableRes = isReverse ? R.drawable.book_menu_reverse : R.drawable.book_menu_normal;

        orderMenuItem.setChecked(isReverse);
        orderMenuItem.setTitle(titleRes);

        orderActionView.setText(titleRes);
        orderActionView.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    @Override public void handleMessage(Message msg) {
        // Every message, including failures and vote results, first dismisses the loading dialog.
        hideLoadingDialog();
        switch (msg.what) {
            case CommentReplyListTask.COMMENT_REPLY_LIST_WHAT: {
                // This local list holds the page just received and shadows the header's
                // commentList field.
                List<Comment> commentList = ReaderUtils.getListPayload(msg);
                if (msg.obj != null && !commentList.isEmpty()) {

                    setNoMore(false);

                    // On a refresh, the old replies are cleared before the new page is added, so a
                    // reload never duplicates entries. The paging state is reset and the order
                    // label is synced too.
                    if (isRefreshing) {
                        replies.clear();
                        resetLoading();
                        updateOrderMenu();
                    }

                    replies.addAll(commentList);
                    this.refreshReplies();

                    if (isRefreshing) {
                        isRefreshing = false;
                        // Scrolls to position 1 because the header comment occupies position 0.
                        replyLv.smoothScrollToPosition(1);
                    }
                } else if (getCurrentPage() == 1) {
                    replyAdapter = new CommentAdapter2(this, replies);
                    replyLv.setAdapter(replyAdapter);
                    setFooterImageRes(R.drawable.no_repluy_tip);
                    setNoMore(true);
                } else {
                    setNoMore(false);
                }

                // This runs for every 1001 message, whether the page was full, empty or missing.
                this.handleLoadResult(msg, commentList);
                break;
            }

            case CommentHandleTask.COMMENT_HANDLE_WHAT: {
                CommentUtil.handleVoteMessageAdapter(this, msg, commentList, commentAdapter);
                break;
            }
            case AddChildCommentTask.WHAT_ADD_CHILD_COMMENT: {//回复评论回调
                if (msg.obj != null) {
                    Result result = (Result) msg.obj;
                    if (result.success) {//成功
                        // Because commentList.get(0) is the same object as comment, this increment
                        // also changes the replyCount that finish attaches to the result.
                        commentList.get(0).replyCount += 1;
                        commentAdapter.refreshHeader();
                        reloadReplies();
                        ed_PublishContent.getText().clear();
                        CommentUtil.hideFacePanel(this);
                        Toast.makeText(this, getString(R.string.reply_success), Toast.LENGTH_SHORT).show();
                        // The time is stored only after a successful reply. Being static, it
                        // carries across instances of this activity and is passed to
                        // checkCommentValid before the next post.
                        lastReplyTime = System.currentTimeMillis();
                    } else {
                        Toast.makeText(this, result.content, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, getString(R.string.reply_failed), Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                onBackPressed();
                break;
            case R.id.lo_main: {
                ed_PublishContent.getText().clear();
                // Expects the clicked row's tag to hold an Integer index into replies. The box is
                // cleared first, so only one reply prefix is ever present.
                int position = (int) v.getTag();
                String replyTip = String.format(getString(R.string.reply_reply), replies.get(position).userName);

                ed_PublishContent.getText().append(replyTip);
            }
            break;
        }
    }

    /**
     * 点击发布回复
     */
    @OnClick(R.id.ll_Publish)
    public void onPublishClick() {
        if (!UserManager.isLoggedIn(this)) {
            ReaderUtils.showMessageAndLogin(this, R.string.please_login_first);
        } else {
            updateFooter();
        }
    }

    public void updateFooter() {
        // Posting depends on this check, which receives the last successful reply time and the
        // value 5. When it fails, nothing is sent and no loading indicator appears.
        boolean isValid = CommentUtil.checkCommentValid(this, lastReplyTime, 5);
        if (isValid) {
            showLoading();
            // A fresh Comment carries only the parent's bookId and commentId plus the typed text.
            // The result comes back as message 1901.
            Comment comment = new Comment();
            comment.bookId = this.comment.bookId;
            comment.commentId = this.comment.commentId;
            comment.content = ed_PublishContent.getText().toString();
            new AddChildCommentTask(handler, comment).execute();
        }
    }

    /**
     * Serves page requests that come from the base class. Unlike reloadReplies, it leaves
     * isRefreshing unchanged, so the returned page is appended.
     */
    @Override protected void loadPage(int pageNum, int pageSize) {
        loadReplies(pageNum, pageSize);
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.alpha_in, R.anim.push_right_out);
    }

    @Override public void finish() {
        Intent intent = new Intent();
        // Attaches the possibly increased reply count of the shown comment under "replyCount",
        // with RESULT_OK; set before finishing, which hands the result on.
        intent.putExtra("replyCount", comment.replyCount);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    private void reloadReplies() {
        // Cancelling an unfinished load keeps an older, slower response from landing after the
        // refresh starts.
        if (commentLoader != null && !commentLoader.getStatus().equals(com.minggo.pluto.f.BaseAsyncTask.Status.FINISHED)) {
            commentLoader.cancel(true);
        }
        this.isRefreshing = true;
        this.loadReplies(1, getPageSize());
    }
}
