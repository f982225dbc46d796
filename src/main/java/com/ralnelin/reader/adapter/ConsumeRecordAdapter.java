/*
 * Shows each consume record as one row, copying its add time, info text and actual payment into
 * three text views as they are.
 */
package com.ralnelin.reader.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.reader.R;
import com.ralnelin.reader.been.ConsumeRecord;

import java.util.List;

public class ConsumeRecordAdapter extends BaseQuickAdapter<ConsumeRecord> {
    private Context context;
    public ConsumeRecordAdapter(Context context, List<ConsumeRecord> data) {
        super(R.layout.item_consume_record, data);
        this.context = context;
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, ConsumeRecord item) {
        helper.setText(R.id.tv_consumeTime,item.getAddTime())
                .setText(R.id.tv_Type,item.getInfo())
                .setText(R.id.tv_consume_info,item.getActualPay());
    }
}
