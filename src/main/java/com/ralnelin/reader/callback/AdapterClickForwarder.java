package com.ralnelin.reader.callback;

import android.view.View;

import com.chad.library.a.a.c_2;
import com.chad.library.a.a.e;
import com.ralnelin.reader.widget.VerticalTextview;

/**
 * Forwards adapter and VerticalTextview clicks to one ItemClickListener or one
 * ItemChildClickListener. Each instance holds only one of them; events meant for the other are
 * dropped.
 */
public class AdapterClickForwarder implements c_2.c, c_2.d, VerticalTextview.OnItemClickListener {
    private e mAdapter;

    private ItemClickListener itemClickListener;
    private ItemChildClickListener childClickListener;

    public AdapterClickForwarder(e adapter, ItemClickListener listener) {
        mAdapter = adapter;
        itemClickListener = listener;
    }

    public AdapterClickForwarder(e adapter, ItemChildClickListener listener) {
        mAdapter = adapter;
        childClickListener = listener;
    }

    @Override
    public void a(View viewFlipper, int position) {
        if (itemClickListener != null)
            itemClickListener.onItemClick(mAdapter, viewFlipper, position);
    }

    @Override
    public void a(c_2 quickAdapter, View view, int position) {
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
