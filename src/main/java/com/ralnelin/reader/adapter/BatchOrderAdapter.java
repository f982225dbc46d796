package com.ralnelin.reader.adapter;

import android.content.Context;

import com.chad.library.a.a.c_2;
import com.chad.library.a.a.e;
import com.ralnelin.reader.R;
import com.ralnelin.reader.been.BatchOrder;

import java.util.List;

/**
 * msgType picks the label text: 1 uses msg2, 0 and any other value use msg.
 */
public class BatchOrderAdapter extends c_2<BatchOrder> {

    // 0：第一种，1：第二种
    private int msgType;
    private Context context;

    public BatchOrderAdapter(Context context, List<BatchOrder> data, int msgType) {
        super(R.layout.item_batch_order, data);
        this.context = context;
        this.msgType = msgType;
    }

    @Override
    protected void a(com.chad.library.a.a.e helper, BatchOrder item) {
        String msg = "";
        switch (msgType) {
            case 0:
                msg = item.msg;
                break;
            case 1:
                msg = item.msg2;
                break;
            default:
                msg = item.msg;
                break;
        }

        helper.a(R.id.tv_Label, msg);
        // needGold is passed straight to the text setter, so its type decides whether it is set as
        // text or as a resource id.
        helper.a(R.id.tv_NeedGold, item.needGold);
    }
}
