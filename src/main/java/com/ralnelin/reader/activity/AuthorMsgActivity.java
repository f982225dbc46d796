/*
 * Lists the author's messages in a pull-to-refresh list, loaded from the network as one page.
 * onCreate sends the request, handleMessage ends the loading state and passes the reply to
 * showMsgList, and onResume reloads only after the first reply has enabled refreshing. The
 * request's last_time comes from a stored check time, which onCreate overwrites with the current
 * time each time the screen opens. The menu's Clear item stores the current time under a second
 * key and then reloads.
 */
package com.ralnelin.reader.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnelin.reader.R;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.adapter.AuthorMsgAdapter;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.AuthorMsg;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.logic.MyParam;
import com.ralnelin.reader.util.DateUtils;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.ViewUtils;
import com.minggo.pluto.logic.LogicManager;

import java.util.ArrayList;
import java.util.List;

public class AuthorMsgActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.v_loading)
    View mLoadingView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rv_Menu)
    RecyclerView mRvMenu;

    private AuthorMsgAdapter msgAdapter;
    private List<AuthorMsg> msgList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_msg);
        ButterKnife.bind(this);

        initViews();
        // The list holds the messages since the last Clear (0 if never cleared); opening the
        // screen stores the check time that the author home's bell compares against.
        requestMsgList();
        PreferenceUtils.putLong(context, "SP_LONG_AUTHOR_MSG_CHECK_TIME", DateUtils.getCurrentTime());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mSwipeRefreshLayout.isEnabled()) {
            mSwipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.author_msg, menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_Clear:
                PreferenceUtils.putLong(context, "SP_LONG_AUTHOR_MSG_LAST_TIME", DateUtils.getCurrentTime());
                // Reloads only if a reply has already enabled refreshing; before the first reply,
                // Clear only stores the time.
                if (mSwipeRefreshLayout.isEnabled()) {
                    mSwipeRefreshLayout.setRefreshing(true);
                    onRefresh();
                }
                break;
        }
        // Returns the superclass result even when Clear was handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        mLoadingView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setEnabled(true);

        switch (msg.what) {
            // The message list reply arrives under the w_AuthorApplySign id; other ids get only
            // the shared loading reset above.
            case R.id.w_AuthorApplySign:
                List msgList = new ArrayList<>();
                if (ReaderUtils.hasListPayload(msg)) {
                    msgList.addAll(ReaderUtils.getListPayload(msg));
                }
                showMsgList(msgList);
                break;
            default:
                break;
        }
    }

    private void initViews() {
        ViewUtils.setupRecyclerView(context, mRvMenu, mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setEnabled(false);

        msgAdapter = new AuthorMsgAdapter(context, msgList);
        msgAdapter.setEmptyView(ViewUtils.createEmptyView(context, mRvMenu, R.string.no_data));
        mRvMenu.setAdapter(msgAdapter);
    }

    private void requestMsgList() {
        new LogicManager(getHandler(), AuthorMsg.class, LogicManager.LogicManagerType.GET__LIST__ONLY_NETWORK)
                .setParamClass(MyParam.AuthorMsgListParam.class)
                .setParam("encryptId", UserManager.getEncryptId())
                .setParam("last_time", PreferenceUtils.getLong(context, "SP_LONG_AUTHOR_MSG_LAST_TIME", 0L))
                .setParam("pn", 1)
                .setParam("ps", 500)
                .setParams(ApiRequest.buildCommonParams())
                .execute();
    }

    @Override
    public void onRefresh() {
        requestMsgList();
    }

    public void showMsgList(List<AuthorMsg> msgList) {
        // A reply to a refresh replaces the list, while the first load appends to the empty list.
        // An empty reply after a refresh leaves the list cleared and shows a toast.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
            this.msgList.clear();
        }
        if (msgList.isEmpty()) {
            showToast(R.string.load_full);
        } else {
            this.msgList.addAll(msgList);
        }
        msgAdapter.notifyDataSetChanged();
    }
}
