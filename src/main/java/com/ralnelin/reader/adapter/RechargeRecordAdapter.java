/*
 * Fills each recharge record row with its payment info, amount and time, each passed straight from
 * the record to its text view without formatting; no click listeners are set per row.
 */
package com.ralnelin.reader.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.reader.R;
import com.ralnelin.reader.been.RechargeRecord;

import java.util.List;

public class RechargeRecordAdapter extends BaseQuickAdapter<RechargeRecord>{
	
	private Context context;
	
	public RechargeRecordAdapter(Context context, List<RechargeRecord> datas) {
		super(R.layout.item_recharge_record, datas);
		this.context = context;
	}

	@Override
	protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, RechargeRecord item) {
		
		helper.setText(R.id.tv_payWay, item.getInfo())
			  .setText(R.id.tv_recharge_info, item.getReachMoney())
			  .setText(R.id.tv_recordTime, item.getAddTime());
	}

}
