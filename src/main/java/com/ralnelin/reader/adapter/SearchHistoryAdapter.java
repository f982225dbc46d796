package com.ralnelin.reader.adapter;

import com.chad.library.a.a.c_2;
import com.ralnelin.reader.R;

import java.util.List;

public class SearchHistoryAdapter extends c_2<String>{
	
	public SearchHistoryAdapter(List<String> datas) {
		super(R.layout.item_search_history, datas);
	}

	@Override
	protected void a(com.chad.library.a.a.e helper, String item) {
		helper.a(R.id.tv_History, item);
		// Both the text and the delete button get child-click listeners, so the two taps can be
		// handled apart.
		helper.a(R.id.tv_History, new b_2());
		helper.a(R.id.ib_Delete, new b_2());
	}
	
}
