/*
 * Shows a list of VIP privileges fetched by a background loader, handling its cached and fresh
 * result messages the same way. Each message that carries a list replaces the list contents in
 * place. The adapter is built on the first message, with the error panel as its empty view, and
 * later messages only notify it of the change. Tapping a recharge item opens a web page, and
 * returning from request 1001 with RESULT_OK reloads the list.
 */
package com.ralnelin.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.reader.R;
import com.ralnelin.reader.adapter.VipPrivilegeAdapter;
import com.ralnelin.reader.been.VipPrivilege;
import com.ralnelin.reader.logic.VipPrivilegeLoader;
import com.ralnelin.reader.util.DividerItemDecoration;
import com.ralnelin.reader.util.ReaderUtils;

import java.util.ArrayList;
import java.util.List;

public class VIPActivity extends BaseActivity implements BaseQuickAdapter.OnRecyclerViewItemChildClickListener {

    @BindView(R.id.ll_root)
    LinearLayout          llRoot;
    @BindView(R.id.rl_Error)
    RelativeLayout        rlError;
    @BindView(R.id.rv_content)
    RecyclerView          rvContent;
    @BindView(R.id.swl_Refresh)
    SwipeRefreshLayout    swlRefresh;
    @BindView(R.id.tv_ErrorMsg)
    TextView              tvErrorMsg;

    /**
     * This list is never reassigned; it is cleared and refilled in place, and the adapter built
     * from it is later only notified.
     */
    private List<VipPrivilege> privileges = new ArrayList<VipPrivilege>();
    private VipPrivilegeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ButterKnife.bind(this);
        initViews();
        loadPrivileges();
    }

    private void initViews() {
        // The error panel is detached here so it can later serve as the adapter's empty view,
        // because a view still attached to a parent cannot be added to another.
        llRoot.removeView(rlError);
        tvErrorMsg.setText(R.string.click_refresh);
        swlRefresh.setColorSchemeResources(R.color.colorPrimary);
        // Pull-to-refresh is turned off; its colour is set, but the gesture never triggers.
        swlRefresh.setEnabled(false);
    }

    public void loadPrivileges() {
        new VipPrivilegeLoader(handler).execute();
    }

    public void setupList() {
        // The first call builds and attaches the adapter. Later calls only notify it, so the
        // decoration and listener are added once.
        if (adapter == null) {
            //添加适配器
            adapter = new VipPrivilegeAdapter(this, privileges);
            //空view
            adapter.setEmptyView(rlError);
            adapter.openLoadAnimation();
            //子项点击回调
            adapter.setOnRecyclerViewItemChildClickListener(this);
            //设置layoutManager
            rvContent.setLayoutManager(new LinearLayoutManager(this));
            //设置adapter
            rvContent.setAdapter(adapter);
            //添加分隔线
            rvContent.addItemDecoration(new DividerItemDecoration(this,
                    0,
                    this.getResources().getDimensionPixelOffset(R.dimen.dp_1),
                    R.color._e9e9e9));
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case VipPrivilegeLoader.MSG_VIP_PRIVILEGES:
            case VipPrivilegeLoader.MSG_VIP_PRIVILEGES_CACHED:
                // A message without a list keeps the old contents, but setupList still runs, so
                // the first message always creates the adapter and the empty view can appear.
                if (ReaderUtils.hasListPayload(msg)) {
                    privileges.clear();
                    privileges.addAll(ReaderUtils.getListPayload(msg));
                }
                setupList();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Other request codes, and any result other than RESULT_OK, do nothing.
            case 1001:
                if (resultCode == RESULT_OK) {
                    loadPrivileges();
                }
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
        // Child clicks on views other than tv_recharge are ignored, and the position is not used.
        if (view.getId() == R.id.tv_recharge) {
            ReaderUtils.openWebPage(this);
        }
    }
}
