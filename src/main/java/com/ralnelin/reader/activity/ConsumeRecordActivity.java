/*
 * Shows the user's consume records as a paged list with pull-to-refresh and load-more. Both
 * gestures call loadRecords, which starts a ConsumeRecordTask for the current pageIndex. The task
 * answers through the handler, and handleMessage passes the list to showRecords. Refresh resets
 * pageIndex to 1, while load-more sets loadingMore. If a refresh arrives during a load-more, it
 * waits and is reissued once that page returns, so only one task runs at a time.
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
import com.ralnelin.reader.adapter.ConsumeRecordAdapter;
import com.ralnelin.reader.been.ConsumeRecord;
import com.ralnelin.reader.logic.ConsumeRecordTask;
import com.ralnelin.reader.util.DividerItemDecoration;
import com.ralnelin.reader.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ConsumeRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Also the threshold for the end of data: any page shorter than this turns load-more off.
     */
    private static final int pageSize = 10;
    /**
     * 1-based, and advanced only after a full page arrives.
     */
    private int pageIndex = 1;
    /**
     * The adapter shares this list, and showRecords clears it on refresh.
     */
    private List<ConsumeRecord> records = new ArrayList<>();
    private View emptyView;
    private boolean loadingMore;

    @BindView(R.id.v_loading)
    View loadingV;
    @BindView(R.id.rv_Consume)
    RecyclerView rv_Consume;
    @BindView(R.id.swl_Refresh)
    SwipeRefreshLayout swlRefresh;

    private ConsumeRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_consumer_record);
        ButterKnife.bind(this);

        setupViews();
    }

    private void setupViews() {
        ViewUtils.visible(loadingV);

        // Inflated with the list's parent for layout params but not attached. The adapter shows it
        // when there are no rows.
        emptyView = LayoutInflater.from(this).inflate(R.layout.include_tip, (ViewGroup) rv_Consume.getParent(), false);
        emptyView.setEnabled(false);
        ((TextView) ButterKnife.findById(emptyView, R.id.tv_ErrorMsg)).setText(R.string.no_consume_record);

        rv_Consume.setLayoutManager(new LinearLayoutManager(this));
        rv_Consume.addItemDecoration(new DividerItemDecoration(this, 0, getResources().getDimensionPixelOffset(R.dimen.dp_1), R.color._e9e9e9));
        swlRefresh.setColorSchemeResources(R.color.colorPrimary);
        swlRefresh.setOnRefreshListener(this);

        ViewUtils.setupRecyclerView(this, rv_Consume, swlRefresh);

        adapter = new ConsumeRecordAdapter(this, records);
        adapter.setEmptyView(emptyView);
        adapter.openLoadAnimation();
        adapter.setLoadingView(LayoutInflater.from(this).inflate(R.layout.item_pull_footer_new, (ViewGroup) rv_Consume.getParent(), false));
        adapter.setOnLoadMoreListener(this);
        // Load-more uses the same page size as the requests.
        adapter.openLoadMore(pageSize, true);
        rv_Consume.setAdapter(adapter);

        // The first page loads at once, and loadingV stays visible until handleMessage runs.
        loadRecords();
    }

    private void loadRecords() {
        // Results arrive asynchronously through handler and are shown by handleMessage as
        // message 1001.
        new ConsumeRecordTask(handler, pageIndex, pageSize).execute();
    }

    private void showRecords(List<ConsumeRecord> datas) {
        // On refresh the old rows are cleared only when the new page arrives, so the list is not
        // blank while the request is pending.
        if (swlRefresh.isRefreshing()) {
            swlRefresh.setRefreshing(false);
            records.clear();
        }

        // Example with pageSize 10: a reply of 10 rows is appended, keeps load-more on and moves
        // pageIndex from 1 to 2. 7 rows are appended and load-more is switched off, and 0 rows
        // only switches it off. Both short cases show the load_full toast.
        if (datas.isEmpty()) {
            adapter.notifyDataChangedAfterLoadMore(false);
            showToast(R.string.load_full);
        } else if (datas.size() < pageSize) {
            adapter.notifyDataChangedAfterLoadMore(datas, false);
            showToast(R.string.load_full);
        } else {
            adapter.notifyDataChangedAfterLoadMore(datas, true);
            pageIndex++;
        }
    }

    @Override
    public void handleMessage(Message message) {
        ViewUtils.gone(loadingV);

        // The flag is cleared on every reply that follows a load-more, whether or not a refresh is
        // waiting.
        if (loadingMore) {
            loadingMore = false;
            // A refresh started while this page was loading; drop the page and request page 1.
            if (swlRefresh.isRefreshing()) {
                loadRecords();
                return;
            }
        }

        // After the loading view is hidden, any other message code is ignored.
        switch (message.what) {
            case ConsumeRecordTask.MSG_CONSUME_RECORDS:
                showRecords((List<ConsumeRecord>) message.obj);
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Ignored during a refresh, because the refresh reloads from page 1 anyway.
        if (!swlRefresh.isRefreshing()) {
            loadingMore = true;
            loadRecords();
        }
    }

    @Override
    public void onRefresh() {
        // The reset happens even while a load-more is in flight, so the reload that handleMessage
        // issues afterwards asks for page 1. Skipping the request in that case avoids a second
        // concurrent task.
        pageIndex = 1;
        if (!loadingMore) {
            loadRecords();
        }
    }
}
