package com.ralnelin.reader.callback;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Receives item clicks. The view may be the holder's itemView when only a position exists.
 */
public interface ItemClickListener {
    void onItemClick(BaseViewHolder holder, View view, int position);
}
