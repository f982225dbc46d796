/*
 * Shows one ranking list of books, PAGE_SIZE at a time, using the request parameters in the
 * rankParam passed in through AutoBundle. loadPage writes the page number and size into
 * rankParam.paramList and creates a RankListTask with the activity's handler. handleMessage gets
 * the list back and passes it to showBooks, which builds a new adapter for page 1 and appends for
 * later pages. The options menu lists rankParam.orderList; choosing a different order rewrites
 * "order" in paramList and starts again from page 1.
 */
package com.ralnelin.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.reader.R;
import com.ralnelin.reader.adapter.RankListAdapter;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.OrderList;
import com.ralnelin.reader.been.RankParam;
import com.ralnelin.reader.logic.RankListTask;
import com.ralnelin.reader.util.DividerItemDecoration;
import com.ralnelin.reader.util.Logger;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.ViewUtils;
import com.zalnevex.autobundle.AutoBundle;
import com.zalnevex.autobundle.AutoBundleField;

import java.util.ArrayList;
import java.util.List;

public class BookRankListActivity extends BaseActivity implements BaseQuickAdapter.OnRecyclerViewItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * 显示数据的列表
     */
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    /**
     * 刷新控件
     */
    @BindView(R.id.swl_Refresh)
    SwipeRefreshLayout swlRefresh;
    /**
     * 模块的根布局
     */
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    /**
     * 错误提示信息显示
     */
    @BindView(R.id.rl_Error)
    RelativeLayout rlError;
    /**
     * 错误提示信息
     */
    @BindView(R.id.tv_ErrorMsg)
    TextView tvErrorMsg;
    @BindView(R.id.v_loading)
    View loadingV;

    /**
     * 参数
     */
    @AutoBundleField
    public RankParam rankParam;
    /**
     * 当前页面
     */
    private int pageIndex = 1;

    /**
     * 每页显示的个数
     */
    private static final int PAGE_SIZE = 10;

    /**
     * 数据列表
     */
    private List<BookInfo> bookList    = new ArrayList<>();
    /**
     * 排行榜适配器
     */
    private RankListAdapter      adapter;

    /**
     * 排行榜任务
     */
    RankListTask rankTask;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ButterKnife.bind(this);
        // Binding from the intent must come before initViews, which reads rankParam.defaultOrder
        // and rankParam.paramList straight away.
        AutoBundle.bind(this);
        initViews();
    }

    /**
     * 初始化界面信息
     */
    private void initViews() {
        // The refresh layout stays hidden and the loading view shown until the first message
        // arrives; handleMessage swaps them back.
        ViewUtils.gone(swlRefresh);
        ViewUtils.visible(loadingV);
        if (rankParam.defaultOrder != null && !TextUtils.isEmpty(rankParam.defaultOrder.title)) {
            setTitle(rankParam.defaultOrder.title);
        }
        // rlError is detached from llRoot here; showBooks later hands it to the adapter as its
        // empty view, and a click on it reloads the current page through onClick.
        llRoot.removeView(rlError);
        tvErrorMsg.setText(R.string.click_refresh);
        swlRefresh.setColorSchemeResources(R.color.colorPrimary);
        loadPage(pageIndex, PAGE_SIZE);
        // Pull-to-refresh is left off, because updateRefreshState sets the enabled state to the
        // same value as refreshing.
        updateRefreshState(false);
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        rvContent.addItemDecoration(new DividerItemDecoration(this, 0, getResources().getDimensionPixelOffset(R.dimen.dp_1), R.color._e9e9e9));
    }

    /**
     * 获取列表数据
     *
     * @param pn 翻页
     * @param ps 每页显示个数
     */
    public void loadPage(int pn, int ps) {
        // These keys overwrite the earlier values in the shared paramList, so every request,
        // including one after an order change, sends the latest pn and ps along with the stored
        // "order".
        rankParam.paramList.put("pn",   "" + pn);
        rankParam.paramList.put("ps",   "" + ps);
        rankTask = new RankListTask(handler, rankParam.paramList);
        rankTask.execute();
    }

    /**
     * 更新列表界面显示
     *
     * @param reloadWhenEmpty 是否为第一页刷新（重建适配器）
     * @param books           显示数据的列表
     */
    public void showBooks(boolean reloadWhenEmpty, List<BookInfo> books) {
        // For a later page, with reloadWhenEmpty false and an adapter present, books are appended;
        // an empty page shows load_full and leaves pageIndex as it is. Otherwise a new adapter is
        // built over bookList, which handleMessage has just set to the first-page list. For
        // example, a first page of 10 books moves pageIndex from 1 to 2, so the next onLoadMoreRequested asks for
        // pn=2.
        if (!reloadWhenEmpty && adapter != null) {
            if (books.isEmpty()) {
                adapter.notifyDataChangedAfterLoadMore(false);
                showToast(R.string.load_full);
            } else {
                adapter.notifyDataChangedAfterLoadMore(books, true);
                pageIndex++;
            }
        } else {
            adapter = new RankListAdapter(this, bookList);
            adapter.setEmptyView(rlError);
            adapter.openLoadAnimation();
            adapter.setLoadingView(LayoutInflater.from(this).inflate(R.layout.item_pull_footer_new, (ViewGroup) rvContent.getParent(), false));
            adapter.setOnLoadMoreListener(this);
            adapter.openLoadMore(PAGE_SIZE, true);
            adapter.setOnRecyclerViewItemClickListener(this);
            rvContent.setAdapter(adapter);
            pageIndex++;
        }
    }

    /**
     * 更新刷新状态
     */
    public void updateRefreshState(boolean refreshing) {
        if (swlRefresh != null) {
            swlRefresh.setRefreshing(refreshing);
            swlRefresh.setEnabled(refreshing);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        ViewUtils.visible(swlRefresh);
        ViewUtils.gone(loadingV);
        switch (msg.what) {
            case RankListTask.MSG_RANK_LIST:
                hideLoadingDialog();
                List<BookInfo> list = ReaderUtils.getListPayload(msg);
                // pageIndex still being 1 marks this as a first page, whether from the first load
                // or after an order change, so bookList is replaced by the new list instead of
                // being appended to.
                boolean first = pageIndex == 1;
                Logger.log("refresh-->" + first);
                if (list != null) {
                    if (first) {
                        bookList = list;
                        Logger.log("刷新，清空数据");
                    }
                    showBooks(first, list);
                } else {
                    // A null list shows an error toast and leaves pageIndex unchanged, so the next
                    // load asks for the same page.
                    showToast(R.string.http_exception_error);
                }
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.rl_Error)
    public void onClick() {
        loadPage(pageIndex, PAGE_SIZE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        List<OrderList> orderList = rankParam.orderList;
        for (int i = 0; i < orderList.size(); i++) {
            // Each order option's item id is its index in orderList, and onOptionsItemSelected
            // uses that index to look the option up again.
            MenuItem menuItem = menu.add(0, i, i, orderList.get(i).name);
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 菜单点击事件
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int index = item.getItemId();
        // Ids outside orderList's range are ignored here, and picking the order already stored in
        // paramList does nothing.
        if (rankParam != null && index < rankParam.orderList.size() && index >= 0) {
            String oldOrder = rankParam.paramList.get("order");
            if (!oldOrder.equals(rankParam.orderList.get(index).order)) {
                rankParam.paramList.put("order",   rankParam.orderList.get(index).order);
                // An earlier task that has not reached FINISHED is passed cancel(true). Then page 1 is
                // requested under the new order, and that option's title replaces the screen
                // title.
                if (rankTask != null && rankTask.getStatus() != com.minggo.pluto.f.BaseAsyncTask.Status.FINISHED)
                    rankTask.cancel(true);
                pageIndex = 1;
                setTitle(rankParam.orderList.get(index).title);
                loadPage(pageIndex, PAGE_SIZE);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLoadMoreRequested() {
        loadPage(pageIndex, PAGE_SIZE);
    }

    @Override
    public void onItemClick(View view, int pos) {
        // pos indexes bookList, and the row's BookInfo goes to BookDetailActivity under
        // "bookInfo".
        Intent intent = new Intent(this, BookDetailActivity.class);
        intent.putExtra("bookInfo", bookList.get(pos));
        startActivity(intent);
    }
}
