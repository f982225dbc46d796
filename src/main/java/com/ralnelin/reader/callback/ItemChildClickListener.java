package com.ralnelin.reader.callback;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Receives child-view clicks with both adapters forwarded by AdapterClickForwarder.
 */
public interface ItemChildClickListener {
    void onItemChildClick(BaseViewHolder adapter, BaseQuickAdapter quickAdapter, View view, int position);
}
