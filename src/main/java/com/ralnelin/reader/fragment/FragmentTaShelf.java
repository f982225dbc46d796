/*
 * Shows a user's collected books in a RecyclerView with pull-to-refresh. The first lazy load and
 * each refresh send a BookCollectListTask for userId that fetches the whole list, with no paging.
 * handleMessage replaces the contents of bookList, and showBooks then builds a new adapter over
 * it. Tapping a book opens the reader at the last chapter stored by BookHistoryTask for that book,
 * or at chapter 1 when there is none.
 */
package com.ralnelin.reader.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.reader.R;
import com.ralnelin.reader.activity.BookReadActivityAutoBundle;
import com.ralnelin.reader.adapter.RankListAdapter;
import com.ralnelin.reader.been.BookHistory;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.BookReadSource;
import com.ralnelin.reader.logic.BookCollectListTask;
import com.ralnelin.reader.logic.BookHistoryTask;
import com.ralnelin.reader.util.DividerItemDecoration;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 书架
 */
public class FragmentTaShelf extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnRecyclerViewItemClickListener {

    @BindView(R.id.swl_Refresh)
    SwipeRefreshLayout swlRefresh;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    private Unbinder unbinder;

    private List<BookInfo> bookList = new ArrayList<>();
    private RankListAdapter adapter;
    private String userId;
    private View emptyView;
    private View rootView;
    /**
     * Chapter passed to the reader, set again on every item click; it starts at 1.
     */
    private int selectedMenuId = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ta_shelf, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setContentView(rootView);
        initViews();
    }


    private void initViews() {
        userId = getArguments().getString("userId");
        // Inflated once and reused by every adapter that showBooks creates.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.include_tip, (ViewGroup) rvContent.getParent(), false);
        emptyView.setEnabled(false);
        TextView tv_ErrorMsg = (TextView) ButterKnife.findById(emptyView, R.id.tv_ErrorMsg);
        tv_ErrorMsg.setText(R.string.no_collection);

        ViewUtils.setupRecyclerView(getActivity(), rvContent, swlRefresh);
        swlRefresh.setOnRefreshListener(this);
        swlRefresh.setColorSchemeResources(R.color.colorPrimary);
        rvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvContent.addItemDecoration(new DividerItemDecoration(getActivity(), 0, getResources().getDimensionPixelOffset(R.dimen.dp_1), R.color._e9e9e9));
    }

    @Override
    protected void lazyLoad() {
        loadShelf();
    }

    public void loadShelf() {
        // No page argument, so each call reloads the full collection.
        new BookCollectListTask(handler, userId).execute();
    }

    /**
     * 结束刷新并用收藏列表重建适配器
     */
    public void showBooks() {
        // On the first lazy load no refresh may be running, so the spinner is stopped only if it
        // is active.
        if (swlRefresh.isRefreshing())
            swlRefresh.setRefreshing(false);
        // The adapter gets bookList itself, the list that handleMessage refills and onItemClick
        // indexes, so click positions match the shown rows.
        adapter = new RankListAdapter(getActivity(), bookList);
        adapter.setOnRecyclerViewItemClickListener(this);
        adapter.setEmptyView(emptyView);
        adapter.openLoadAnimation();
        rvContent.setAdapter(adapter);
    }

    @Override
    public void handleMessage(Message msg) {
        hideProgress(true);
        switch (msg.what) {
            // Only the collection-list result is handled; other message codes are ignored apart
            // from hiding progress.
            case BookCollectListTask.WHAT_BOOK_COLLECT_LIST:
                List<BookInfo> list = ReaderUtils.getListPayload(msg);
                // A null payload means the request failed: the old list is kept, a toast is shown
                // and a running pull-to-refresh spinner is stopped.
                if (list != null) {
                    // Clearing and refilling keeps the same list instance that the adapter and
                    // onItemClick use.
                    bookList.clear();
                    bookList.addAll(list);
                    showBooks();
                } else {
                    swlRefresh.setRefreshing(false);
                    showToastRes(R.string.http_exception_error);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        // Reloads the whole list; the spinner stops in showBooks on success or in handleMessage on
        // failure.
        loadShelf();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Position comes from the adapter built on bookList, so it indexes the same list.
        BookInfo book = bookList.get(position);
        BookHistory history = BookHistoryTask.getHistory(book.bookId);
        // A stored chapter is used only when it is positive. For example, a history with menuId 12
        // opens chapter 12, while no history or menuId 0 opens chapter 1.
        if (history != null && history.menuId > 0)
            selectedMenuId = history.menuId;
        else {
            selectedMenuId = 1;
        }

        // After the branch above selectedMenuId is at least 1, so continue-read is passed as 1.
        Intent intent = BookReadActivityAutoBundle.createIntentBuilder(book)
                .withMenuId(selectedMenuId)
                .withContinueRead(selectedMenuId >= 1 ? 1 : 0)
                .withSource(BookReadSource.NORMAL)
                .createIntent(getActivity());
        startActivity(intent);
    }

}
