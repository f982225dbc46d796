package com.ralnelin.reader.adapter;

import android.content.Context;

import com.chad.library.a.a.c_2;
import com.ralnelin.reader.R;
import com.ralnelin.reader.been.RechargeRecord;

import java.util.List;

public class RechargeRecordAdapter extends c_2<RechargeRecord>{
	
	private Context context;
	
	public RechargeRecordAdapter(Context context, List<RechargeRecord> datas) {
		super(R.layout.item_recharge_record, datas);
		this.context = context;
	}

	@Override
	protected void a(com.chad.library.a.a.e helper, RechargeRecord item) {
		
		// Money and time are shown exactly as the record supplies them, with no formatting.
		helper.a(R.id.tv_payWay, item.getInfo())
			  .a(R.id.tv_recharge_info, item.getReachMoney())
			  .a(R.id.tv_recordTime, item.getAddTime());
	}

}
