/*
 * Lists topics in a popup-window row layout, showing each topic's name as the row's only bound
 * content; no per-row listeners are set.
 */
package com.ralnelin.reader.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.reader.R;
import com.ralnelin.reader.been.TopicInfo;

import java.util.List;

public class TopicAdapter extends BaseQuickAdapter<TopicInfo>{
	
	 protected Context context;
	 
	public TopicAdapter(Context context, List<TopicInfo> datas) {
		super(R.layout.item_topic_popuwindow, datas);
	}

	@Override
	protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, TopicInfo item) {
		helper.setText(R.id.tvTopicName, item.getTopicName()); 
	}

}
