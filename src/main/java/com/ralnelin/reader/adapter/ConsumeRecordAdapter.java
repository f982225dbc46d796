package com.ralnelin.reader.adapter;

import android.content.Context;

import com.chad.library.a.a.c_2;
import com.ralnelin.reader.R;
import com.ralnelin.reader.been.ConsumeRecord;

import java.util.List;

/**
 * Each consume record row shows its time, type info and actual pay.
 */
public class ConsumeRecordAdapter extends c_2<ConsumeRecord> {
    private Context context;
    public ConsumeRecordAdapter(Context context, List<ConsumeRecord> data) {
        super(R.layout.item_consume_record, data);
        this.context = context;
    }

    @Override
    protected void a(com.chad.library.a.a.e helper, ConsumeRecord item) {
        // The three setters chain because each returns the helper.
        helper.a(R.id.tv_consumeTime,item.getAddTime())
                .a(R.id.tv_Type,item.getInfo())
                .a(R.id.tv_consume_info,item.getActualPay());
    }
}
