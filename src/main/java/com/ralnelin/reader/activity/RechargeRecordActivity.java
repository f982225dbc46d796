/*
 * Shows a paged list of recharge records with pull-to-refresh and load-more. RechargeRecordTask
 * fetches one page at a time and posts its result to handleMessage, which passes the list to
 * showRecords. showRecords appends the list through the adapter and advances page only when a full
 * page came back. The page counter and the loadingMore flag are shared by the refresh and
 * load-more paths, so a refresh that starts during a page load restarts from page 1 and does not
 * run a second request alongside it.
 */
package com.ralnelin.reader.activity;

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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.reader.R;
import com.ralnelin.reader.adapter.RechargeRecordAdapter;
import com.ralnelin.reader.been.RechargeRecord;
import com.ralnelin.reader.logic.RechargeRecordTask;
import com.ralnelin.reader.util.DividerItemDecoration;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: 充值记录Activity</p>
 **/
public class RechargeRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Records asked for in each request; a response shorter than this is treated as the last page.
     */
    private static final int pageSize = 10;

    @BindView(R.id.swl_Refresh)
    SwipeRefreshLayout swlRefresh;
    @BindView(R.id.rv_Consume)
    RecyclerView rv_Consume;
    @BindView(R.id.v_loading)
    View loadingV;

    private RechargeRecordAdapter adapter;
    private List<RechargeRecord> records = new ArrayList<>();

    /**
     * 1-based page for the next request; onRefresh resets it to 1, and it goes up only after a
     * full page.
     */
    private int page = 1;

    private View emptyView;
    /**
     * True while a load-more request is running; onRefresh checks it to avoid sending a second
     * request, and handleMessage uses it to drop that page if a refresh began in the meantime.
     */
    private boolean loadingMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_consumer_record);
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        ViewUtils.visible(loadingV);
        emptyView = LayoutInflater.from(this).inflate(R.layout.include_tip, (ViewGroup) rv_Consume.getParent(), false);
        emptyView.setEnabled(false);
        TextView tv_NoConsumerRecord = ButterKnife.findById(emptyView, R.id.tv_ErrorMsg);
        tv_NoConsumerRecord.setText(R.string.no_recharge_record);

        rv_Consume.setLayoutManager(new LinearLayoutManager(this));

        rv_Consume.addItemDecoration(new DividerItemDecoration(this, 0, getResources().getDimensionPixelOffset(R.dimen.dp_1), R.color._e9e9e9));
        swlRefresh.setColorSchemeResources(R.color.colorPrimary);
        swlRefresh.setOnRefreshListener(this);
        ViewUtils.setupRecyclerView(this, rv_Consume, swlRefresh);
        adapter = new RechargeRecordAdapter(this, records);
        adapter.setEmptyView(emptyView);
        adapter.openLoadAnimation();
        adapter.setLoadingView(LayoutInflater.from(this).inflate(R.layout.item_pull_footer_new, (ViewGroup) rv_Consume.getParent(), false));
        adapter.setOnLoadMoreListener(this);
        adapter.openLoadMore(pageSize, true);
        rv_Consume.setAdapter(adapter);
        loadRecords();
    }

    private void loadRecords() {
        new RechargeRecordTask(handler, page, pageSize).execute();
    }

    private void showRecords(List<RechargeRecord> records) {
        // A refresh result replaces the list: this.records, the list handed to the adapter, is
        // cleared before the new first page is added.
        if (swlRefresh.isRefreshing()) {
            swlRefresh.setRefreshing(false);
            this.records.clear();
        }

        if (records.isEmpty()) {
            adapter.notifyDataChangedAfterLoadMore(false);
            showToast(R.string.load_full);
        } else if (records.size() < pageSize) {
            adapter.notifyDataChangedAfterLoadMore(records, false);
            showToast(R.string.load_full);
        } else {
            adapter.notifyDataChangedAfterLoadMore(records, true);
            // 继续请求下一页
            page++;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // The initial loading view is hidden on any message, before the what code is checked.
        ViewUtils.gone(loadingV);
        switch (msg.what) {
            case RechargeRecordTask.RECHARGE_RECORD_WHAT:
                if (loadingMore) {
                    loadingMore = false;
                    // A refresh started while this page was loading; drop the page and request page 1.
                    if (swlRefresh.isRefreshing()) {
                        loadRecords();
                        return;
                    }
                }
                List<RechargeRecord> records = ReaderUtils.getListPayload(msg);
                showRecords(records);
                break;
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        // While a load-more is running no request is sent here; that load's response sees the
        // refresh and asks for page 1 instead.
        if (!loadingMore) {
            loadRecords();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Ignored during a refresh, so a page load does not start on top of the refresh request.
        if (!swlRefresh.isRefreshing()) {
            loadingMore = true;
            loadRecords();
        }
    }
}
