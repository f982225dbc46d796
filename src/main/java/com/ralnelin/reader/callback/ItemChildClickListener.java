package com.ralnelin.reader.callback;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Receives child-view clicks with the holder and the adapter forwarded by AdapterClickForwarder.
 */
public interface ItemChildClickListener {
    void onItemChildClick(BaseViewHolder holder, BaseQuickAdapter quickAdapter, View view, int position);
}
