/*
 * Shows the comments on one book in a paged list with pull-to-refresh and load-more. Pages are
 * requested through a task that replies to the fragment's handler. handleMessage turns list
 * replies into adapter updates and passes every other message to the vote helper. The page
 * counter, loadingMore and refreshPending coordinate requests, so a refresh started during a
 * load-more waits for it and then restarts at page one. Writing a comment needs a logged-in user
 * and, on success, triggers that same refresh.
 */
package com.ralnelin.reader.fragment;

import android.app.Activity;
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
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.clans.fab.FloatingActionMenu;
import com.ralnelin.reader.R;
import com.ralnelin.reader.activity.CommentDetailActivity;
import com.ralnelin.reader.activity.WriteCommentActivity;
import com.ralnelin.reader.activity.WriteCommentActivityAutoBundle;
import com.ralnelin.reader.adapter.CommentAdapter;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.C;
import com.ralnelin.reader.been.Comment;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.logic.CommentListTask;
import com.ralnelin.reader.util.CommentUtil;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentBookComment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnRecyclerViewItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener {

	@BindView(R.id.swl_Refresh)
	SwipeRefreshLayout swlRefresh;
	@BindView(R.id.rv_comment)
	RecyclerView rvComment;
	@BindView(R.id.menu_comment)
	FloatingActionMenu menuComment;

    private int bookId;
    private BookInfo bookInfo;
    private CommentAdapter commentAdapter;

    private List<Comment> comments = new ArrayList<>();
	private static final int PAGE_SIZE = 10;
    /**
     * Next page to request, starting at 1. It grows only after a full page and resets to 1 on
     * refresh.
     */
    private int page = 1;
	/** A load-more request is in flight; a refresh asked for meanwhile waits for its reply. */
	private boolean loadingMore;
	/**
	 * Set when a refresh arrives while loadingMore is true; handleMessage consumes it.
	 */
	private boolean refreshPending;
	private Unbinder unbinder;
	private View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_book_comment, container, false);
		unbinder = ButterKnife.bind(this, rootView);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setContentView(rootView);
		initViews();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Requiring isResumed skips hints delivered while the fragment is not resumed, so the
		// event counts only visible visits.
		if (isVisibleToUser && isResumed()) {
			trackEvent(C.DISCUSS_CLICK);
		}
	}

	private void initViews() {
    	// The arguments must carry a BookInfo under "bookInfo"; without it the next line throws.
    	bookInfo = (BookInfo) getArguments().get("bookInfo");
		bookId = bookInfo.bookId;
        swlRefresh.setColorSchemeResources(R.color.colorPrimary);
		// Inflated against the list's parent for layout params but not attached. The adapter shows
		// it when there are no rows, with the error part hidden and the no-comment image set.
		View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.include_tip, (ViewGroup) rvComment.getParent(), false);
		emptyView.setEnabled(false);
		ViewUtils.gone(ButterKnife.findById(emptyView, R.id.ll_ErrorRoot));
		((ImageView) ButterKnife.findById(emptyView, R.id.iv_BgImg)).setImageResource(R.drawable.no_comment_tip);
		ViewUtils.setupRecyclerView(getActivity(), rvComment, swlRefresh);
		swlRefresh.setOnRefreshListener(this);
		commentAdapter = new CommentAdapter(getActivity(), comments, true);
		commentAdapter.setOnRecyclerViewItemChildClickListener(this);
		commentAdapter.setEmptyView(emptyView);
		commentAdapter.openLoadAnimation();
		commentAdapter.setLoadingView(LayoutInflater.from(getActivity()).inflate(R.layout.item_pull_footer_new, (ViewGroup) rvComment.getParent(), false));
		commentAdapter.setOnLoadMoreListener(this);
		commentAdapter.openLoadMore(PAGE_SIZE, true);
		rvComment.setAdapter(commentAdapter);
	}

	private void loadComments() { new CommentListTask(handler, bookId + "", page, PAGE_SIZE).execute(); }

	/**
	 * A spinning refresh indicator marks this reply as page one, so the old rows are cleared
	 * first. With PAGE_SIZE 10, a reply of 10 keeps load-more open and moves page from 1 to 2. A
	 * reply of 7 closes load-more and shows the full toast. An empty reply only closes it.
	 */
	private void showComments(List<Comment> data) {
		if(swlRefresh.isRefreshing()) {
			swlRefresh.setRefreshing(false);
			comments.clear();
		}
		if(data.isEmpty()) {
			commentAdapter.notifyDataChangedAfterLoadMore(false);
			showToastRes(R.string.load_full);
		}else if(data.size() < PAGE_SIZE) {
			commentAdapter.notifyDataChangedAfterLoadMore(data, false);
			showToastRes(R.string.load_full);
		}else {
			commentAdapter.notifyDataChangedAfterLoadMore(data, true);
			page++;
		}
	}

	@Override
	public void handleMessage(Message msg) {
		setLazyLoad(true);
		// A list reply arriving while loadingMore is set answers the load-more. If a refresh
		// queued behind it, that page belongs to the old list and is dropped.
		if (msg.what == CommentListTask.COMMENT_LIST_WHAT && loadingMore) {
			loadingMore = false;
			if (refreshPending) {
				// The load-more page belongs to the list being replaced, so page one is requested now.
				refreshPending = false;
				loadComments();
				return;
			}
		}
		switch (msg.what) {
		case CommentListTask.COMMENT_LIST_WHAT:
			showComments(ReaderUtils.getListPayload(msg));
			break;
		default:
			// All non-list messages go to the vote helper together with the list and the adapter.
			CommentUtil.handleVoteMessageRecycler(getActivity(), msg, comments, commentAdapter);
			break;
		}
	}

    @Override
	public void lazyLoad() { loadComments(); }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	@Override
	public void onRefresh() {
		// Reset even when the request is deferred, so the queued loadComments in handleMessage
		// asks for page one.
		page = 1;
		if (loadingMore) {
			refreshPending = true;
			return;
		}
		loadComments();
	}

	@Override
	public void onLoadMoreRequested() {
		// Skipped during a refresh, since that reply replaces the list anyway.
		if(!swlRefresh.isRefreshing()) {
			loadingMore = true;
			loadComments();
		}
	}

	/**
	 * Opens the writer for a short or a long comment on the book itself (no menuId).
	 */
	@OnClick({R.id.short_comment, R.id.long_comment})
	public void onMenuClick(View view) {
		if (UserManager.isLoggedIn(getActivity())) {
			menuComment.close(true);
			// The comment kind is picked from the clicked id, and the request code lets
			// onActivityResult recognise the publish result.
			startActivityForResult(WriteCommentActivityAutoBundle.createIntentBuilder(bookId + "",
					view.getId() == R.id.short_comment ? WriteCommentActivity.SHORT_COMMENT_WHICH
							: WriteCommentActivity.LONG_COMMENT_WHICH).build(getActivity()), C.REQ_COMMENT_PUBLISH);
		} else {
			ReaderUtils.promptLogin(this);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A published comment reloads the list from the first page, where it shows.
		if (requestCode == C.REQ_COMMENT_PUBLISH && resultCode == Activity.RESULT_OK) {
			// Turning the indicator on first makes showComments treat the reply as page one and
			// clear the old rows.
			swlRefresh.setRefreshing(true);
			onRefresh();
		}
	}

	@Override
	public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
		// The avatar opens the author's page and the row opens the detail screen. Other child
		// views go to CommentUtil along with the handler for its replies.
		Comment comment = comments.get(position);
		switch (view.getId()) {
		case R.id.iv_user:
			startActivity(CommentUtil.createTaDetailIntent(getActivity(), comment));
			break;
		case R.id.rl_rootView:
			Intent intent = new Intent();
			intent.putExtra("comment", comment);
			intent.setClass(getActivity(), CommentDetailActivity.class);
			startActivity(intent);
			break;
		default:
			CommentUtil.onCommentClick(getActivity(), handler, adapter, view, comment, position);
			break;
		}
	}

}
