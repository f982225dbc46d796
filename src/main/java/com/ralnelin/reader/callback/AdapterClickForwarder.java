package com.ralnelin.reader.callback;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnelin.reader.widget.VerticalTextview;

/**
 * Forwards adapter and VerticalTextview clicks to one ItemClickListener or one
 * ItemChildClickListener. Each instance holds only one of them; events meant for the other are
 * dropped.
 */
public class AdapterClickForwarder implements BaseQuickAdapter.OnRecyclerViewItemChildClickListener, BaseQuickAdapter.OnRecyclerViewItemClickListener, VerticalTextview.OnItemClickListener {
    private BaseViewHolder mAdapter;

    private ItemClickListener itemClickListener;
    private ItemChildClickListener childClickListener;

    public AdapterClickForwarder(BaseViewHolder adapter, ItemClickListener listener) {
        mAdapter = adapter;
        itemClickListener = listener;
    }

    public AdapterClickForwarder(BaseViewHolder adapter, ItemChildClickListener listener) {
        mAdapter = adapter;
        childClickListener = listener;
    }

    @Override
    public void onItemClick(View viewFlipper, int position) {
        if (itemClickListener != null)
            itemClickListener.onItemClick(mAdapter, viewFlipper, position);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
        if (childClickListener != null) {
            childClickListener.onItemChildClick(mAdapter, quickAdapter, view, position);
        }
    }

    @Override
    public void onItemClick(int position) {
        // This callback supplies only a position, so mAdapter.itemView is passed as the view.
        if (itemClickListener != null && mAdapter != null)
            itemClickListener.onItemClick(mAdapter, mAdapter.itemView, position);
    }
}
