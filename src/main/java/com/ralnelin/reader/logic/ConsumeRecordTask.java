/*
 * Fetches one page of the current user's consumption records with no caching and posts the list to
 * the Handler under MSG_CONSUME_RECORDS.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.ConsumeRecord;
import com.ralnelin.reader.data.user.UserManager;

import java.util.List;
import java.util.Map;

public class ConsumeRecordTask extends com.minggo.pluto.f.BaseAsyncTask<Void, Void, List<ConsumeRecord>> {

	/**
	 * Receivers match on this constant, but the value 1001 also appears as
	 * AppListTask.MSG_APP_LIST, so a Handler serving both cannot tell them apart by what alone.
	 */
	public static final int MSG_CONSUME_RECORDS = 1001;

	private Handler handler;
	private int pageNum;
	private int pageSize;

	public ConsumeRecordTask(Handler handler, int pageNum, int pageSize) {
		this.handler = handler;
		this.pageNum = pageNum;
		this.pageSize = pageSize;
	}

	@Override
	protected List<ConsumeRecord> doInBackground(Void... params) {
		Map<String, Object> map = ApiRequest.buildCommonParams();
		map.put("encryptId", UserManager.getEncryptId());
		map.put("pn", pageNum);
		map.put("ps", pageSize);
		// The page number and size use the same pn/ps names as the other list tasks in this
		// package.
		return ApiRequest.requestListOnline("User/newConsume", map, ConsumeRecord.class);
	}

	@Override
	protected void onPostExecute(List<ConsumeRecord> result) {
        super.onPostExecute(result);
		handler.obtainMessage(MSG_CONSUME_RECORDS, result).sendToTarget();
	}
}
