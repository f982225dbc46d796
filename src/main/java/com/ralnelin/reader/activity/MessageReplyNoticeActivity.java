/*
 * Shows notices fetched with the comment-reply parameter class as a paged list with
 * pull-to-refresh and load-more. requestData asks for page pageIndex in pages of ten.
 * handleMessage takes the reply sent under R.id.w_CommentReplyNotice, and showNotices appends it
 * and moves pageIndex forward. Refresh and load-more share pageIndex, notices and loadingMore. A
 * refresh that begins while a load-more is out waits for that reply, throws it away and then asks
 * for page 1.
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
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.reader.R;
import com.ralnelin.reader.adapter.MessageNoticeAdapter;
import com.ralnelin.reader.been.MessageNotice;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.config.RequestSettings;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.logic.MyParam;
import com.ralnelin.reader.util.ViewUtils;
import com.ralnelin.reader.util.ReaderUtils;
import com.minggo.pluto.logic.LogicManager;

import java.util.ArrayList;
import java.util.List;

public class MessageReplyNoticeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.v_loading)
    View loadingV;
    @BindView(R.id.swl_Refresh)
    SwipeRefreshLayout swl_Refresh;
    @BindView(R.id.rvSystemMessage)
    RecyclerView rvSystemMessage;

    private MessageNoticeAdapter adapter;
    /**
     * The next page number to request. It is 1 at start and after onRefresh, and grows by one only
     * when a page with items is shown.
     */
    private int pageIndex = 1;

    private List<MessageNotice> notices = new ArrayList<>();
    /**
     * Set when a load-more request goes out and cleared when its reply is handled, so a reply can
     * be recognised as belonging to load-more.
     */
    private boolean loadingMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_notice);
        ButterKnife.bind(this);

        initViews();
        requestData();
    }

    private void initViews() {
        setupToolbar();
        // The loading view stays visible until the first reply reaches handleMessage.
        ViewUtils.visible(loadingV);
        swl_Refresh.setColorSchemeResources(R.color.colorPrimary);
        swl_Refresh.setOnRefreshListener(this);

        View emptyView = LayoutInflater.from(this).inflate(R.layout.include_tip,
                (ViewGroup) rvSystemMessage.getParent(), false);
        emptyView.setEnabled(false);
        ViewUtils.gone(ButterKnife.findById(emptyView, R.id.ll_ErrorRoot));
        ((ImageView) ButterKnife.findById(emptyView, R.id.iv_BgImg)).setImageResource(R.drawable.icon_system_empty);

        ViewUtils.setupRecyclerView(this, rvSystemMessage, swl_Refresh);
        rvSystemMessage.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageNoticeAdapter(this, notices, 10003);
        adapter.setEmptyView(emptyView);
        adapter.openLoadAnimation();
        adapter.setLoadingView(LayoutInflater.from(this).inflate(R.layout.item_pull_footer_new,
                (ViewGroup) rvSystemMessage.getParent(), false));
        adapter.setOnLoadMoreListener(this);
        // The page size of ten here agrees with the ps value sent in requestData.
        adapter.openLoadMore(10, true);
        rvSystemMessage.setAdapter(adapter);
    }

    private void requestData() {
        // pn takes pageIndex's value at the moment this runs, and the answer comes back to
        // handleMessage.
        new LogicManager(handler, MessageNotice.class, LogicManager.LogicManagerType.GET__LIST__ONLY_NETWORK)
                .setParamClass(MyParam.CommentReplyNoticeParam.class)
                .setParam("ps", 10)
                .setParam("pn", pageIndex)
                .setParam("encryptId", UserManager.getUser(this).getEncryptId())
                .setParams(RequestSettings.get())
                .execute();
    }

    public void showNotices(List<MessageNotice> noticeList) {
        // A refresh reply starts the list over: the spinner stops and the old notices are cleared
        // before the new ones are added.
        if (swl_Refresh.isRefreshing()) {
            swl_Refresh.setRefreshing(false);
            notices.clear();
        }

        // No items means the end of the list: load-more is closed, a toast tells the user, and
        // pageIndex is not advanced. With page 2 already shown pageIndex is 3, and an empty reply
        // for page 3 leaves it at 3.
        if (noticeList.isEmpty()) {
            adapter.notifyDataChangedAfterLoadMore(false);
            showToast(R.string.load_full);
        }else {
            adapter.notifyDataChangedAfterLoadMore(noticeList, true);
            pageIndex++;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // The loading view is hidden on any message, even one this switch does not handle.
        ViewUtils.gone(loadingV);
        switch (msg.what) {
            case R.id.w_CommentReplyNotice:
                if (loadingMore) {
                    loadingMore = false;
                    // A refresh started while this page was loading; drop the page and request page 1.
                    if (swl_Refresh.isRefreshing()) {
                        requestData();
                        return;
                    }
                }

                List<MessageNotice> friendList = ReaderUtils.getListPayload(msg);
                adapter.setPageSize(friendList.size());
                showNotices(friendList);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Trace: page 2 is in flight with loadingMore set. This resets pageIndex to 1 and sends
        // nothing. When page 2 comes back, handleMessage discards it and requests page 1, whose
        // reply then clears and refills the list.
        pageIndex = 1;
        if (!loadingMore) {
            requestData();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The page index is advanced in showNotices once a page has arrived. Skipped during a
        // refresh, which brings page 1 itself.
        if (!swl_Refresh.isRefreshing()) {
            loadingMore = true;
            requestData();
        }
    }
}
