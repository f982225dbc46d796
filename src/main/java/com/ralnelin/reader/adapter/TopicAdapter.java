package com.ralnelin.reader.adapter;

import android.content.Context;

import com.chad.library.a.a.c_2;
import com.ralnelin.reader.R;
import com.ralnelin.reader.been.TopicInfo;

import java.util.List;

public class TopicAdapter extends c_2<TopicInfo>{
	
	 /**
	  * The context is never assigned here, so it stays null.
	  */
	 protected Context context;
	 
	public TopicAdapter(Context context, List<TopicInfo> datas) {
		super(R.layout.item_topic_popuwindow, datas);
	}

	@Override
	protected void a(com.chad.library.a.a.e helper, TopicInfo item) {
		helper.a(R.id.tvTopicName, item.getTopicName()); 
	}

}
