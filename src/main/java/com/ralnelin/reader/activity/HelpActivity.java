/*
 * Shows a list of help entries loaded by HelpIndexTask, where a tap opens the feedback screen or a
 * web page. handleMessage refills the list on either help reply and rebinds it. The error layout
 * is detached from the root and serves as the adapter's empty view, and tapping it reloads the
 * list.
 */
package com.ralnelin.reader.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.reader.R;
import com.ralnelin.reader.adapter.HelpAdapter;
import com.ralnelin.reader.been.Help;
import com.ralnelin.reader.logic.HelpIndexTask;
import com.ralnelin.reader.util.DividerItemDecoration;
import com.ralnelin.reader.util.Logger;
import com.ralnelin.reader.util.ReaderUtils;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends BaseActivity implements BaseQuickAdapter.OnRecyclerViewItemClickListener {
    @BindView(R.id.swl_Refresh)
    SwipeRefreshLayout swlRefresh;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.rl_Error)
    RelativeLayout rlError;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.tv_ErrorMsg)
    TextView tvErrorMsg;


    private HelpAdapter helpAdapter;
    /**
     * Shared with the adapter by reference and refilled in place, so notifying the adapter shows
     * the new contents.
     */
    private List<Help> helpList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ButterKnife.bind(this);
        setupErrorView();
        loadHelpList();
    }

    private void setupErrorView() {
        // Detached so it can become the adapter's empty view; a view that still has a parent
        // cannot be added to another one.
        llRoot.removeView(rlError);

        tvErrorMsg.setText(R.string.click_refresh);
        swlRefresh.setColorSchemeResources(R.color.colorPrimary);

    }

    public void loadHelpList() {
        setRefreshing(true);
        new HelpIndexTask(handler).execute();
    }

    public void setupList() {
            /*维护适配器*/
        {

            // The adapter is built once over helpList. Later calls only notify it.
            if (helpAdapter == null) {
                helpAdapter = new HelpAdapter(this, helpList);
                helpAdapter.setEmptyView(rlError);
                helpAdapter.openLoadAnimation();
                helpAdapter.setOnRecyclerViewItemClickListener(this);

                rvContent.setLayoutManager(new LinearLayoutManager(this));
                rvContent.setAdapter(helpAdapter);
                rvContent.addItemDecoration(new DividerItemDecoration(this, 0,
                        getResources().getDimensionPixelOffset(R.dimen.dp_1), R.color._e9e9e9));
            } else {
                helpAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setRefreshing(boolean refreshing) {
        if (swlRefresh != null) {
            swlRefresh.setRefreshing(refreshing);
            // Swiping is enabled only while a load runs, and the null check covers calls made
            // before binding.
            swlRefresh.setEnabled(refreshing);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case HelpIndexTask.WHAT_HELP_INDEX:
            case HelpIndexTask.WHAT_HELP_INDEX_PAGE:
                setRefreshing(false);

                // The list is replaced only when the reply carries a payload. Otherwise the old
                // entries stay, and with none the empty view shows.
                if (ReaderUtils.hasListPayload(msg)) {
                    helpList.clear();
                    helpList.addAll(ReaderUtils.getListPayload(msg));
                }
                setupList();
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.rl_Error)
    public void onClick() {
        loadHelpList();
    }

    //列表项点击
    @Override
    public void onItemClick(View view, int position) {
        Logger.log("onItemClick  view-->"+view+" position-->"+position);
        Help help = helpList.get(position);
        // isMessage "1" marks the feedback entry and takes priority over any url. A row with
        // neither does nothing.
        if (!TextUtils.isEmpty(help.isMessage) && help.isMessage.equals("1")) {
            //是反馈入口
            ReaderUtils.startActivityWithTransition(this, FeedbackActivity.class);
        } else if (!TextUtils.isEmpty(help.url)) {
            // The entry's url is passed through ReaderUtils.buildUrl before being handed to the
            // web view screen.
            startActivity(WebViewActivityAutoBundle.createIntentBuilder()
                    .url(ReaderUtils.buildUrl(this, help.url)).build(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume creates the adapter over the still-empty list, so the empty view shows
        // until the reply arrives. Later resumes only rebind.
        setupList();
    }
}
