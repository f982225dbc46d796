/*
 * Shows the money entries of one book in a pull-to-refresh list. onCreate binds the views and the
 * book passed in the intent, then sends a network-only list request. The reply comes back through
 * handleMessage, which ends the loading state and hands the list to showMoneyList. Swipe refresh
 * starts disabled and is switched on by the first reply, so onResume only reloads on later returns
 * to the screen. The adapter and showMoneyList share one list instance that is filled in place.
 */
package com.ralnelin.reader.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnelin.reader.R;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.adapter.AuthorMoneyAdapter;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.AuthorMoney;
import com.ralnelin.reader.been.AuthorWorks;
import com.ralnelin.reader.logic.MyParam;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.ViewUtils;
import com.minggo.pluto.logic.LogicManager;
import com.zalnevex.autobundle.AutoBundle;
import com.zalnevex.autobundle.AutoBundleField;

import java.util.ArrayList;
import java.util.List;

public class AuthorMoneyActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @AutoBundleField
    AuthorWorks authorWorks;
    @BindView(R.id.v_loading)
    View mLoadingView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rv_Menu)
    RecyclerView mRvMenu;

    private AuthorMoneyAdapter moneyAdapter;
    private List<AuthorMoney> moneyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_msg);
        ButterKnife.bind(this);
        // Must run before requestMoneyList, which reads the book id from authorWorks.
        AutoBundle.bind(this);

        initViews();
        requestMoneyList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is false on the first resume, because initViews disabled refreshing and no reply
        // has arrived yet, so the request sent from onCreate is not doubled.
        if (mSwipeRefreshLayout.isEnabled()) {
            mSwipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // This runs for every message, whatever its what, so any reply ends the loading view and
        // allows refreshing.
        mLoadingView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setEnabled(true);

        switch (msg.what) {
            case R.id.w_AuthorMoneyList:
                List moneyList = new ArrayList<>();
                // A reply with no list payload becomes an empty list, which showMoneyList reports
                // with a toast.
                if (ReaderUtils.hasListPayload(msg)) {
                    moneyList.addAll(ReaderUtils.getListPayload(msg));
                }
                showMoneyList(moneyList);
                break;
            default:
                break;
        }
    }

    private void initViews() {
        ViewUtils.setupRecyclerView(context, mRvMenu, mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setEnabled(false);

        // The adapter keeps this same list object, so later updates must change moneyList in place
        // and not reassign it.
        moneyAdapter = new AuthorMoneyAdapter(moneyList);
        moneyAdapter.setEmptyView(ViewUtils.createEmptyView(context, mRvMenu, R.string.no_data));
        mRvMenu.setAdapter(moneyAdapter);
    }

    private void requestMoneyList() {
        new LogicManager(getHandler(), AuthorMoney.class, LogicManager.LogicManagerType.GET__LIST__ONLY_NETWORK)
                .setParamClass(MyParam.AuthorMoneyListParam.class)
                .setParam("encryptId", UserManager.getEncryptId())
                .setParam("book_id", authorWorks.getBookId())
                .setParams(ApiRequest.buildCommonParams())
                .execute();
    }

    @Override
    public void onRefresh() {
        requestMoneyList();
    }

    public void showMoneyList(List<AuthorMoney> moneyList) {
        // Refreshing is true only when onResume or a swipe started this load, so old entries are
        // dropped first; the first load from onCreate appends instead. Example: 3 entries are
        // loaded, then a resume brings 4, leaving 4 rather than 7.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
            this.moneyList.clear();
        }
        if (moneyList.isEmpty()) {
            showToast(R.string.load_full);
        } else {
            this.moneyList.addAll(moneyList);
        }
        moneyAdapter.notifyDataSetChanged();
    }
}
