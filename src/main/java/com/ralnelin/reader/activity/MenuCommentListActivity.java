/*
 * Shows a paged list of comments for one book menu, chosen by the bookInfo and menuId extras.
 * onCreate binds views and extras, sets up the adapter and requests page 1. The task's result
 * comes back through handleMessage, where showComments adds it and moves pageNow forward only
 * after a full page. Pull-to-refresh resets pageNow to 1, and its result replaces the list, while
 * onLoadMoreRequested asks for the next page. Row clicks open the reply or detail screens for a result, and the row
 * index is remembered so onActivityResult can update that comment's reply count.
 */
package com.ralnelin.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.clans.fab.FloatingActionMenu;
import com.ralnelin.reader.R;
import com.ralnelin.reader.adapter.CommentAdapter;
import com.ralnelin.reader.been.C;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.Comment;
import com.ralnelin.reader.logic.MenuCommentListTask;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.util.CommentUtil;
import com.ralnelin.reader.util.Logger;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.ViewUtils;
import com.zalnevex.autobundle.AutoBundle;
import com.zalnevex.autobundle.AutoBundleField;

import java.util.ArrayList;
import java.util.List;

/**
 * 书单讨论区
 */
public class MenuCommentListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnRecyclerViewItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * 请求码
     */
    public static final int REQUEST_COMMENT_DETAIL = 10003;
    /**
     * 请求码 回复评论
     */
    public static final int REQUEST_REPLY_COMMENT = 10001;
    /**
     * 页大小
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Required extra; its bookId is sent as a string both to the comment task and to the
     * write-comment screen.
     */
    @AutoBundleField
    protected BookInfo bookInfo;
    /**
     * Required extra naming the menu whose comments are listed and to which new comments are
     * attached.
     */
    @AutoBundleField
    protected String menuId;
    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView_Content)
    protected RecyclerView recyclerView_Content;
    @BindView(R.id.v_loading)
    protected View loadingV;
    @BindView(R.id.menu_comment)
    protected FloatingActionMenu floatingActionMenu_Comment;
    /**
     * 评论
     */
    private List<Comment> comments = new ArrayList<>();
    /**
     * Created in initViews before the first load, so every later callback can assume it is set.
     */
    private CommentAdapter commentAdapter;
    /**
     * 当前页
     */
    private int pageNow = 1;
    /**
     * 选择索引
     */
    private int replyPosition, detailPosition;
    private boolean loadingMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_comment_list);
        // Views must be bound before initViews uses them, and extras before loadComments reads
        // bookInfo and menuId.
        ButterKnife.bind(this);
        AutoBundle.bind(this);

        initViews();
        loadComments();
    }

    /**
     * 初始化UI
     */
    private void initViews() {
        // The empty-state view shows only the no-comment image, because its error block is hidden.
        // It is inflated against the list's parent without being attached.
        View emptyRoot = LayoutInflater.from(this).inflate(R.layout.include_tip,
                ((ViewGroup) recyclerView_Content.getParent()), false);
        emptyRoot.setEnabled(false);

        ViewUtils.gone(ButterKnife.findById(emptyRoot, R.id.ll_ErrorRoot));
        ImageView imageView = ButterKnife.findById(emptyRoot, R.id.iv_BgImg);
        imageView.setImageResource(R.drawable.no_comment_tip);

        floatingActionMenu_Comment.setClosedOnTouchOutside(true);
        ViewUtils.setupRecyclerView(this, recyclerView_Content, swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        commentAdapter = new CommentAdapter(this, comments);
        commentAdapter.setOnRecyclerViewItemChildClickListener(this);
        commentAdapter.setEmptyView(emptyRoot);
        commentAdapter.openLoadAnimation();

        // Inflated the same way, without attaching, as the footer view handed to the adapter.
        View footerView = LayoutInflater.from(this).inflate(R.layout.item_pull_footer_new,
                ((ViewGroup) recyclerView_Content.getParent()), false);
        commentAdapter.setLoadingView(footerView);
        commentAdapter.setOnLoadMoreListener(this);
        // The same PAGE_SIZE goes to the adapter here and to the task, and showComments compares
        // each result against it.
        commentAdapter.openLoadMore(PAGE_SIZE, true);
        recyclerView_Content.setAdapter(commentAdapter);
    }

    /**
     * 请求评论列表
     */
    private void loadComments() {
        Logger.log("pageNow:%s", pageNow);
        // bookId becomes a string by concatenation; pageNow is the next page to fetch, which is 1
        // after a refresh.
        new MenuCommentListTask(getHandler(), "" + bookInfo.bookId, menuId, pageNow, PAGE_SIZE)
                .execute();
    }

    /**
     * 显示评论
     */
    private void showComments(List<Comment> listResult) {

        ViewUtils.gone(loadingV);
        // A refresh in progress means this result is page 1, so the old comments are dropped
        // first; otherwise the existing comments are kept.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);

            comments.clear();
        }

        // With PAGE_SIZE 10, an empty result or one of, say, 7 rows is treated as the end: it
        // shows the load_full toast and leaves pageNow unchanged. Exactly 10 rows passes true to
        // the adapter and moves pageNow from, say, 2 to 3.
        if (listResult.isEmpty()) {
            commentAdapter.notifyDataChangedAfterLoadMore(false);
            showToast(R.string.load_full);
        } else if (listResult.size() < PAGE_SIZE) {
            commentAdapter.notifyDataChangedAfterLoadMore(listResult, false);
            showToast(R.string.load_full);
        } else {
            commentAdapter.notifyDataChangedAfterLoadMore(listResult, true);

            pageNow++;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Only the comment-list result is handled here; every other message goes to CommentUtil
        // together with the list and adapter.
        switch (msg.what) {
            case R.id.w_MenuCommentList:
                if (loadingMore) {
                    loadingMore = false;
                    // A refresh started while this page was loading; drop the page and request page 1.
                    if (swipeRefreshLayout.isRefreshing()) {
                        loadComments();
                        return;
                    }
                }
                showComments(ReaderUtils.getListPayload(msg));
                break;
            default:
                CommentUtil.handleVoteMessageRecycler(this, msg, comments, commentAdapter);
                break;
        }
    }

    @OnClick(
            {R.id.short_comment, R.id.long_comment})
    public void onMenuClick(View view) {
        // 检查登录
        if (UserManager.isLoggedIn(this)) {
            floatingActionMenu_Comment.close(true);
            // Both entries open the same writer with this book and menu and differ only in the
            // value passed after the book id: 4371 for short and 4370 for long.
            switch (view.getId()) {
                case R.id.short_comment:
                    Intent intentShort = WriteCommentActivityAutoBundle.createIntentBuilder(
                            bookInfo.bookId + "", 4371).menuId(
                            this.menuId).build(MenuCommentListActivity.this);
                    MenuCommentListActivity.this.startActivityForResult(intentShort,
                            C.REQ_COMMENT_PUBLISH);
                    break;
                case R.id.long_comment:
                    Intent intentLong = WriteCommentActivityAutoBundle.createIntentBuilder(
                            bookInfo.bookId + "", 4370).menuId(
                            this.menuId).build(MenuCommentListActivity.this);
                    MenuCommentListActivity.this.startActivityForResult(intentLong,
                            C.REQ_COMMENT_PUBLISH);
                    break;
                default:
                    break;
            }
        } else {
            ReaderUtils.promptLogin(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 回复评论，更新回复数
        if (requestCode == REQUEST_REPLY_COMMENT && resultCode == RESULT_OK) {
            // replyPosition was saved when the reply screen was opened, so the count goes up on
            // the comment that was clicked.
            comments.get(replyPosition).replyCount++;

            commentAdapter.notifyItemChanged(replyPosition);
        } else if (requestCode == REQUEST_COMMENT_DETAIL && data != null) {
            Comment comment = comments.get(detailPosition);
            int replyCount = comment.replyCount;
            // A missing replyCount extra falls back to the current count, so nothing changes. A
            // returned 6 against a stored 4 sets the comment to 6 and passes detailPosition to the
            // adapter.
            int detailCount = data.getIntExtra("replyCount", comment.replyCount);
            if (replyCount != detailCount) {
                comment.replyCount = detailCount;
                commentAdapter.notifyItemChanged(detailPosition);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Resetting pageNow while the refresh spinner is active is what makes showComments clear
        // the list when the result arrives.
        pageNow = 1;
        if (!loadingMore) {
            loadComments();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes comments directly, so it must be inside the current list.
        Comment comment = comments.get(position);

        switch (view.getId()) {
            // 回复评论
            case R.id.tv_reply_comment_count:
                if (UserManager.isLoggedIn(this)) {
                    Intent intent = new Intent(this, ReplyActivity.class);
                    intent.putExtra("comment", comment);
                    // The index is saved before the screen starts, because onActivityResult gets
                    // only the request code and not the row.
                    replyPosition = position;
                    startActivityForResult(intent, REQUEST_REPLY_COMMENT);
                } else {
                    ReaderUtils.promptLogin(this);
                }
                break;
            // 评论详情
            case R.id.rl_rootView:
                Intent detailIntent = new Intent(this, CommentDetailActivity.class);
                detailIntent.putExtra("comment", comment);
                detailPosition = position;
                startActivityForResult(detailIntent, REQUEST_COMMENT_DETAIL);
                break;
            default:
                // Clicks on any other child view go to CommentUtil with the handler, adapter,
                // comment and position.
                CommentUtil.onCommentClick(this, getHandler(), adapter, view, comment, position);
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Ignored while a pull-to-refresh runs, since onRefresh has already reset pageNow and sent
        // its own request, or left it to the reply of a load-more still in flight.
        if (!swipeRefreshLayout.isRefreshing()) {
            loadingMore = true;
            loadComments();
        }
    }
}
