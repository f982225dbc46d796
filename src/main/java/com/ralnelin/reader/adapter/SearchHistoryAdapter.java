/*
 * Lists search history strings. Each row wires its text and its delete button to item child
 * clicks, so the host can tell a repeat search from a removal by view id.
 */
package com.ralnelin.reader.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.reader.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseQuickAdapter<String>{
	
	public SearchHistoryAdapter(List<String> datas) {
		super(R.layout.item_search_history, datas);
	}

	@Override
	protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, String item) {
		helper.setText(R.id.tv_History, item);
		helper.setOnClickListener(R.id.tv_History, new OnItemChildClickListener());
		helper.setOnClickListener(R.id.ib_Delete, new OnItemChildClickListener());
	}
	
}
