/*
 * Lists batch purchase options with a label and the gold needed; msgType, fixed at construction,
 * decides which of the two message fields becomes the label.
 */
package com.ralnelin.reader.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralnelin.reader.R;
import com.ralnelin.reader.been.BatchOrder;

import java.util.List;

public class BatchOrderAdapter extends BaseQuickAdapter<BatchOrder> {

    // 0：第一种，1：第二种
    private int msgType;
    private Context context;

    public BatchOrderAdapter(Context context, List<BatchOrder> data, int msgType) {
        super(R.layout.item_batch_order, data);
        this.context = context;
        this.msgType = msgType;
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, BatchOrder item) {
        String msg = "";
        // msgType 1 selects msg2; 0 and any other value fall back to msg. Example: msgType 7 shows
        // item.msg.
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

        helper.setText(R.id.tv_Label, msg);
        helper.setText(R.id.tv_NeedGold, item.needGold);
    }
}
