/*
 * Shows one user's comments in a RecyclerView that loads them page by page. userId comes from the
 * fragment arguments, and each load sends a UserCommentListTask for the current page and
 * PAGE_SIZE. The result comes back as a Message to handleMessage, and showComments appends it.
 * page advances only when a full page arrives, so a short or empty page ends load-more. Other
 * message codes go to CommentUtil's vote handling, which receives the same comments list and
 * adapter.
 */
package com.ralnelin.reader.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.reader.R;
import com.ralnelin.reader.adapter.CommentAdapter;
import com.ralnelin.reader.been.Comment;
import com.ralnelin.reader.logic.UserCommentListTask;
import com.ralnelin.reader.util.CommentUtil;
import com.ralnelin.reader.util.DividerItemDecoration;
import com.ralnelin.reader.util.ReaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论
 */
public class FragmentTaComment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Used both as the request size and as the threshold that decides whether a page was the last
     * one.
     */
    private static final int PAGE_SIZE = 10;

    @BindView(R.id.recyclerView_Content)
    protected RecyclerView recyclerView_Content;
    private CommentAdapter adapter;

    private Unbinder unbinder;

    /**
     * 1-based page number, advanced only after a full page is received.
     */
    private int page = 1;
    /**
     * This list is handed to the adapter and to the vote handler in handleMessage.
     */
    private List<Comment> comments = new ArrayList<>();
    private String userId;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ta_comment, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setContentView(rootView);
        initViews();
    }

    private void initViews(){
        // Arguments must be set with a "userId" entry; getArguments() returns null when none were
        // set, and this line would then throw.
        userId = getArguments().getString("userId");
        View emptyView = LayoutInflater.from(getActivity())
                .inflate(R.layout.include_tip, (ViewGroup) recyclerView_Content.getParent(), false);
        emptyView.setEnabled(false);
        TextView tv_ErrorMsg = (TextView) ButterKnife.findById(emptyView, R.id.tv_ErrorMsg);
        tv_ErrorMsg.setText(R.string.bookD_NoComment);
        ImageView iv_ErrorImg = (ImageView) ButterKnife.findById(emptyView, R.id.iv_ErrorImg);
        iv_ErrorImg.setImageResource(R.drawable.comment_error_icon);

        adapter = new CommentAdapter(getActivity(), comments);
        adapter.setEmptyView(emptyView);
        adapter.openLoadAnimation();
        View footView = LayoutInflater.from(getActivity())
                .inflate(R.layout.item_pull_footer_new, (ViewGroup) recyclerView_Content.getParent(), false);
        adapter.setLoadingView(footView);
        adapter.setOnLoadMoreListener(this);
        // Load-more uses the same page size as the requests, and this fragment is the listener
        // that asks for the next page.
        adapter.openLoadMore(PAGE_SIZE, true);

        recyclerView_Content.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView_Content.addItemDecoration(new DividerItemDecoration(getActivity(), 0, getResources().getDimensionPixelOffset(R.dimen.dp_1), R.color._e9e9e9));
        recyclerView_Content.setAdapter(adapter);
    }

    @Override
    protected void lazyLoad() {
        loadComments();
    }

    public void loadComments() {
        // Requests the current page; the reply arrives on handler and is processed in
        // handleMessage.
        new UserCommentListTask(handler, userId, page, PAGE_SIZE).execute();
    }

    /**
     * With PAGE_SIZE 10: 10 items are appended, load-more stays on and page goes from 1 to 2. 4
     * items are appended, load-more is turned off and a "loaded all" toast appears. 0 items turn
     * load-more off with the same toast, and page is not advanced.
     */
    public void showComments(List<Comment> comments) {
        if (comments.isEmpty()) {
            adapter.notifyDataChangedAfterLoadMore(false);
            showToastRes(R.string.load_full);
        } else if (comments.size() < PAGE_SIZE) {
            adapter.notifyDataChangedAfterLoadMore(comments, false);
            showToastRes(R.string.load_full);
        } else {
            adapter.notifyDataChangedAfterLoadMore(comments, true);
            ++page;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs for every message, including vote results.
        hideProgress(true);
        switch (msg.what) {
            case UserCommentListTask.WHAT_USER_COMMENT_LIST:
                List<Comment> list = ReaderUtils.<Comment>getListPayload(msg);
                // A null payload means the request failed: load-more is turned off without a
                // toast, and page stays the same.
                if (list != null) {
                    showComments(list);
                } else {
                    adapter.notifyDataChangedAfterLoadMore(false);
                }
                break;
            default:
                // Any other message code is treated as a vote result on the shown comments.
                CommentUtil.handleVoteMessageRecycler(getActivity(), msg, comments, adapter);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Called once per view; a second unbind would throw.
        unbinder.unbind();
    }

    @Override
    public void onLoadMoreRequested() {
        loadComments();
    }
}
