/*
 * Shows the user's book order records as a paged list of PAGE_SIZE items per request, shown
 * through BookOrderRecordAdapter. onCreate binds the views, sets up the adapter and requests page
 * 1. handleMessage hides the loading view and passes the returned list to showRecords.
 * Swipe-to-refresh sets pageIndex back to 1, and the page-1 result replaces bookList's rows; onLoadMoreRequested
 * requests the next page unless a refresh is running.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.reader.R;
import com.ralnelin.reader.adapter.BookOrderRecordAdapter;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.logic.BookOrderListTask;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅记录界面
 */
public class BookOrderRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnRecyclerViewItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout         swlRefresh;
    @BindView(R.id.recyclerView_Content)
    RecyclerView rv_OrderRecord;
    @BindView(R.id.v_loading)
    View loadingV;


    /**
     * The 1-based page number for the next request; it moves forward only when a full page comes
     * back.
     */
    private int                              pageIndex  = 1;//当前页面
    private List<BookInfo> bookList   = new ArrayList<>();//订阅列表
    private BookOrderRecordAdapter adapter;//订阅列表适配器
    private static final int PAGE_SIZE = 20;//页面item
    private boolean loadingMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_order_record);
        ButterKnife.bind(this);
        initViews();
        loadRecords();
    }

    /**
     * 加载界面
     */
    private void initViews() {
        ViewUtils.visible(loadingV);
        View emptyView = ViewUtils.createEmptyView(this, rv_OrderRecord, R.string.no_book_order_record);
        View loadingList = LayoutInflater.from(this).inflate(R.layout.item_pull_footer_new, (ViewGroup) rv_OrderRecord.getParent(), false);

        ViewUtils.setupRecyclerView(this, rv_OrderRecord, swlRefresh);
        swlRefresh.setOnRefreshListener(this);
        adapter = new BookOrderRecordAdapter(this, bookList);
        adapter.setEmptyView(emptyView);
        adapter.setLoadingView(loadingList);
        adapter.openLoadAnimation();
        adapter.setOnRecyclerViewItemClickListener(this);
        adapter.setOnLoadMoreListener(this);
        adapter.openLoadMore(PAGE_SIZE, true);
        rv_OrderRecord.setAdapter(adapter);
    }
    /**
     * 获取订阅列表
     */
    private void loadRecords() {
        String lastExitStamp = ReaderUtils.getLastExitStamp(this);
        BookOrderListTask orderListTask = new BookOrderListTask(handler, lastExitStamp, PAGE_SIZE, pageIndex);
        orderListTask.execute();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        ViewUtils.gone(loadingV);
        switch (msg.what) {
            case BookOrderListTask.BOOK_ORDER_LIST_WHAT:
                if (loadingMore) {
                    loadingMore = false;
                    // A refresh started while this page was loading; drop the page and request page 1.
                    if (swlRefresh.isRefreshing()) {
                        loadRecords();
                        return;
                    }
                }
                List<BookInfo> recordList = ReaderUtils.getListPayload(msg);
                showRecords(recordList);
                break;
            default:
                break;
        }
    }

    /**
     * 显示订阅记录
     */
    private void showRecords(List<BookInfo> recordList) {
        // A refresh in progress means this result is page 1 again, so the old rows are dropped
        // first; a load-more result keeps them.
        if(swlRefresh.isRefreshing()){
            swlRefresh.setRefreshing(false);
            bookList.clear();
        }
        // An empty list, or one shorter than PAGE_SIZE, shows load_full and leaves pageIndex as it
        // is. A full page advances it: for example, 20 of 20 items moves pageIndex from 1 to 2 for
        // the next request.
        if(recordList.isEmpty()){
            adapter.notifyDataChangedAfterLoadMore(false);
            showToast(R.string.load_full);
        }else if(recordList.size() < PAGE_SIZE) {
            adapter.notifyDataChangedAfterLoadMore(recordList, false);
            showToast(R.string.load_full);
        }else {
            adapter.notifyDataChangedAfterLoadMore(recordList, true);
            pageIndex++;
        }
    }

    @Override
    public void onItemClick(View view, int pos) {
        // pos indexes bookList, and the detail screen opens only for a positive bookId; other rows
        // do nothing.
        BookInfo record = bookList.get(pos);
        if(record.bookId > 0) {
            Intent intent = new Intent(this, BookDetailActivity.class);
            intent.putExtra("bookInfo", record);
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        if (!loadingMore) {
            loadRecords();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // No load-more runs during a pull-to-refresh, because page 1 is already requested, or will
        // be once a load-more reply still in flight is dropped.
        if(swlRefresh.isRefreshing()) return;
        loadingMore = true;
        loadRecords();
    }
}
