/*
 * Lists the user's props and lets the user use one from this page. onCreate binds views and starts
 * a list request, and the reply comes back through handleMessage, which replaces props and builds
 * or refreshes the adapter. Tapping a child view in a row either sends a use request, guarded by
 * propInUse, or shows a tip toast for some commodity ids. A successful use reply removes the row
 * saved in selectedPosition.
 */
package com.ralnelin.reader.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.reader.R;
import com.ralnelin.reader.adapter.UserPropAdapter;
import com.ralnelin.reader.been.Prop;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.logic.CommodityListTask2;
import com.ralnelin.reader.logic.UseCommodityTask;
import com.ralnelin.reader.util.Logger;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MyPropActivity extends BaseActivity implements BaseQuickAdapter.OnRecyclerViewItemChildClickListener {

    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    @BindView(R.id.swl_Refresh)
    SwipeRefreshLayout swlRefresh;

    /**
     * Hidden on every message handleMessage receives, whatever its what value.
     */
    @BindView(R.id.v_loading)
    View v_loading;

    private UserPropAdapter adapter;

    /**
     * Starts empty so that showProps has a list even before any reply arrives; the list reply
     * replaces it rather than adding to it.
     */
    private List<Prop> props = new ArrayList<>();

    /**
     * Remembered at tap time so a later use result can remove the right row; a second use tapped
     * before the reply is ignored, so it is not overwritten.
     */
    private int selectedPosition;

    /** True while a use request is waiting for its reply. */
    private boolean propInUse;
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_prop);
        ButterKnife.bind(this);
        initViews();

        loadProps();
    }

    private void initViews() {
        // Pull-to-refresh is switched off and not spinning, so lists load only through loadProps.
        swlRefresh.setEnabled(false);
        swlRefresh.setRefreshing(false);
        swlRefresh.setColorSchemeResources(R.color.colorPrimary);

        ViewUtils.setupRecyclerView(this, rvContent);
    }

    public void loadProps(){
        // The arguments are passed as they stand; the reply arrives on handler as
        // R.id.w_GetMyCommodityListNet.
        new CommodityListTask2<Prop>(handler, "1", 1, 100) {
        }.execute();
    }

    public void useProp(Prop prop){
        // The reply arrives as R.id.w_UseCommodity with a Result, or with a null obj when the
        // request failed.
        new UseCommodityTask(handler, prop).execute();
    }

    /**
     * The first call creates the adapter over the current props list, with its empty view and
     * child-click listener; later calls only notify it.
     */
    public void showProps(){
        if (adapter == null) {
            View empty_view = ViewUtils.createEmptyView(this, rvContent, R.string.no_prop);
            adapter = new UserPropAdapter(this, props);
            adapter.setEmptyView(empty_view);
            adapter.openLoadAnimation();
            adapter.setOnRecyclerViewItemChildClickListener(this);
            rvContent.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        ViewUtils.gone(v_loading);
        switch (msg.what){
            case R.id.w_GetMyCommodityListNet:
                // A null obj keeps the previous list, but showProps still runs, so the adapter and
                // its empty view exist after the first reply.
                if (msg.obj != null) {
                    props = ReaderUtils.getListPayload(msg);
                }
                showProps();
                break;
            case R.id.w_UseCommodity:
                // Cleared before the result is checked, so a failed or null reply still allows the
                // next use tap.
                propInUse = false;
                if (msg.obj != null) {
                    Result rs = (Result)msg.obj;
                    // Shows content on success and errorMsg on failure.
                    showToastMessage(rs.success?rs.content:rs.errorMsg);
                    if (rs.success){
                        // Uses the position saved at tap time; for example, tapping row 2 and
                        // getting a success reply removes props[2] and animates row 2 out.
                        props.remove(selectedPosition);
                        adapter.notifyItemRemoved(selectedPosition);
                    }
                }else {
                    showToast(R.string.http_exception_error);
                }
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int position) {
        Logger.log("onItemChildClick  view-->" + view + " position-->" + position);
        // position indexes props directly, so the adapter's rows must match this list.
        Prop prop = props.get(position);
        if(prop.isNowPageUse()){//当前页使用道具
            if (propInUse) {
                return;
            }
            propInUse = true;
            selectedPosition = position;
            useProp(prop);
        }else {
            // Only ids 1 and 3 show a tip; any other id that cannot be used on this page does
            // nothing.
            switch (prop.commodityId){
                case 1://铲子
                    showToast(R.string.prop_shovel_tips);
                    break;
                case 3://鞭子
                    showToast(R.string.prop_whip_tips);
                    break;
            }
        }
    }
}
