/*
 * Adapts three click callbacks, from list adapters and a vertical text widget, onto the app's own
 * listener interfaces, and attaches a fixed view holder to each forwarded call. Each constructor
 * sets only one of the two listeners. Callbacks meant for the other listener are dropped rather
 * than forwarded.
 */
package com.ralnelin.reader.callback;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnelin.reader.widget.VerticalTextview;

public class AdapterClickForwarder implements BaseQuickAdapter.OnRecyclerViewItemChildClickListener, BaseQuickAdapter.OnRecyclerViewItemClickListener, VerticalTextview.OnItemClickListener {
    /**
     * Holder passed with every forwarded click. It may be null: the position-only callback then
     * drops the event, while the other two pass null on.
     */
    private BaseViewHolder holder;

    private ItemClickListener itemClickListener;
    private ItemChildClickListener childClickListener;

    public AdapterClickForwarder(BaseViewHolder holder, ItemClickListener listener) {
        this.holder = holder;
        itemClickListener = listener;
    }

    public AdapterClickForwarder(BaseViewHolder holder, ItemChildClickListener listener) {
        this.holder = holder;
        childClickListener = listener;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (itemClickListener != null)
            itemClickListener.onItemClick(holder, view, position);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
        if (childClickListener != null) {
            childClickListener.onItemChildClick(holder, quickAdapter, view, position);
        }
    }

    @Override
    public void onItemClick(int position) {
        // This callback supplies only a position, so holder.itemView is passed as the view.
        if (itemClickListener != null && holder != null)
            itemClickListener.onItemClick(holder, holder.itemView, position);
    }
}
