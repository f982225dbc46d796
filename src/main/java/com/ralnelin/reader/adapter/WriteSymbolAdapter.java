package com.ralnelin.reader.adapter;

import com.chad.library.a.a.c_2;
import com.chad.library.a.a.e;
import com.ralnelin.reader.R;

import java.util.List;

/**
 * One symbol string per cell, shown as given.
 */
public class WriteSymbolAdapter extends c_2<String> {

    public WriteSymbolAdapter(List<String> data) {
        super(R.layout.item_author_write_symbol, data);
    }

    @Override
    protected void a(com.chad.library.a.a.e helper, String item) {
        helper.a(R.id.tv_Symbol, item);
    }
}
