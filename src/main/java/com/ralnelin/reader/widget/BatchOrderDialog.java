package com.ralnelin.reader.widget;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.reader.adapter.BatchOrderAdapter;
import com.ralnelin.reader.been.BatchOrder;
import com.ralnelin.reader.callback.BatchOrderListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog listing the batch packs of following chapters that can be bought at once
 * (BookOrder/getBatchOrderMoney). The list arrives after the dialog opens, through setBatchList;
 * the pack tapped goes to the BatchOrderListener given to newInstance (OrderActivity buys it,
 * BookReadActivity buys and downloads it).
 */
public class BatchOrderDialog extends DialogFragment implements BaseQuickAdapter.OnRecyclerViewItemClickListener {
    private int msgType;
    private BatchOrderListener listener;
    private List<BatchOrder> batchOrders;
    private RecyclerView recyclerView;
    private TextView tipView;

    /**
     * @param msgType  which label of a pack to show: 0 msg, 1 msg2 (see BatchOrderAdapter)
     * @param activity the screen that receives the chosen pack; it implements BatchOrderListener
     */
    public static BatchOrderDialog newInstance(int msgType, Activity activity) {
        BatchOrderDialog dialog = new BatchOrderDialog();
        dialog.msgType = msgType;
        if (activity instanceof BatchOrderListener) {
            dialog.listener = (BatchOrderListener) activity;
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().setTitle("批量下载");
        }
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        tipView = new TextView(getActivity());
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tipView.setGravity(Gravity.CENTER);
        tipView.setText("加载中…");
        layout.addView(tipView);

        recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        layout.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        showList();
        return layout;
    }

    /**
     * Fills the dialog with the packs; may be called before the dialog's view exists.
     */
    public void setBatchList(List<BatchOrder> batchOrders) {
        this.batchOrders = batchOrders != null ? batchOrders : new ArrayList<BatchOrder>();
        showList();
    }

    private void showList() {
        if (recyclerView == null || batchOrders == null) {
            return;
        }
        tipView.setVisibility(View.GONE);
        BatchOrderAdapter adapter = new BatchOrderAdapter(getActivity(), batchOrders, msgType);
        adapter.setOnRecyclerViewItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Item click on a pack.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (listener == null && getActivity() instanceof BatchOrderListener) {
            listener = (BatchOrderListener) getActivity();
        }
        if (listener != null && batchOrders != null && position >= 0 && position < batchOrders.size()) {
            listener.onBatchOrder(batchOrders.get(position));
        }
    }

    public void dismissDialog() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }
}
