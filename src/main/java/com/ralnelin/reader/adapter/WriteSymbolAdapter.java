/*
 * Shows a list of symbol strings, each set unchanged as the text of tv_Symbol in
 * item_author_write_symbol.
 */
package com.ralnelin.reader.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnelin.reader.R;

import java.util.List;

public class WriteSymbolAdapter extends BaseQuickAdapter<String> {

    public WriteSymbolAdapter(List<String> data) {
        super(R.layout.item_author_write_symbol, data);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_Symbol, item);
    }
}
