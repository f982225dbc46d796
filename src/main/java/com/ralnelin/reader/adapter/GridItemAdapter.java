package com.ralnelin.reader.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Sample content for the layout editor: a given number of rows, each the given item layout as
 * it is, with no data bound.
 */
public class GridItemAdapter extends BaseAdapter {
    private final Context context;
    private final int count;
    private final int itemLayout;

    public GridItemAdapter(Context context, int count, @LayoutRes int itemLayout) {
        this.context = context;
        this.count = count;
        this.itemLayout = itemLayout;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView != null ? convertView
                : LayoutInflater.from(context).inflate(itemLayout, parent, false);
    }
}
