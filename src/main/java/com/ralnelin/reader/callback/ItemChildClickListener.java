package com.ralnelin.reader.callback;

import android.view.View;

import com.chad.library.a.a.c_2;
import com.chad.library.a.a.e;

/**
 * Receives child-view clicks with both adapters forwarded by AdapterClickForwarder.
 */
public interface ItemChildClickListener {
    void onItemChildClick(e adapter, c_2 quickAdapter, View view, int position);
}
