/*
 * Reads the latest reward records for one book through the cached request helper and posts the
 * list to a Handler under MSG_LAST_REWARD. Only the shared parameters and book_id are sent, with
 * no user id.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.LastRewardInfo;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.List;
import java.util.Map;

/**
 * 获取最后一次打赏信息
 */

public class LastRewardTask extends BaseAsyncTask<Void,Void,List<LastRewardInfo>> {
	private Handler handler;
	private int bookId;

	/**
	 * Keys built from this look like MESSAGE_RESULT_KEY_<bookId>, the same prefix MessageListTask
	 * puts before an encryptId.
	 */
	public static final String RESULT_KEY = "MESSAGE_RESULT_KEY";

	public static final int MSG_LAST_REWARD = 4101;

	public LastRewardTask(Handler handler, int bookId) {
		this.handler = handler;
		this.bookId = bookId;
	}

	@Override
	protected List<LastRewardInfo> doInBackground(Void... params) {
		Map<String, Object> map = ApiRequest.buildCommonParams();
		map.put("book_id",bookId);
		// The cache key combines the shared constant RESULT_KEY with bookId, so each
		// book reads and writes its own cached entry.
		List<LastRewardInfo> result = ApiRequest.requestListCached("BookReward/lastRewardInfo", map,RESULT_KEY + "_" + bookId, LastRewardInfo.class);
		return result;
	}

	@Override
	protected void onPostExecute(List<LastRewardInfo> result) {
		super.onPostExecute(result);
		handler.obtainMessage(MSG_LAST_REWARD, result).sendToTarget();
	}


}
