/*
 * Loads a ranking list from Rank/bookRankList using string parameters from the caller. Those
 * parameters are merged into the common ones and also build the cache key. The list is posted as
 * MSG_RANK_LIST, with position and extra in arg1 and arg2.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.util.Logger;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RankListTask extends BaseAsyncTask<Void, Void, List<BookInfo>> {

	/**
	 * 排行榜
	 */
	public static final int MSG_RANK_LIST = 1001;

	private Map<String, String> params;
	private Handler handler;
	/**
	 * position and extra are never sent to the server; they are only echoed back, and they stay 0
	 * with the shorter constructors.
	 */
	private int position;
	private int extra;

	public RankListTask(Handler handler, Map<String, String> params) {
		this.handler = handler;
		this.params = params;
	}

	public RankListTask(Handler handler, Map<String, String> params, int position) {
		this.handler = handler;
		this.params = params;
		this.position = position;
	}

	public RankListTask(Handler handler, Map<String, String> params, int position, int extra) {
		this.handler = handler;
		this.params = params;
		this.position = position;
		this.extra = extra;
	}

	@Override
	protected List<BookInfo> doInBackground(Void... params) {
		// With null or empty params, the key stays book_rank_list.
		String cacheKey = "book_rank_list";
		List<BookInfo> list;
		Map<String, Object> netParams = ApiRequest.buildCommonParams();
		if (this.params != null && !this.params.isEmpty()) {
			// Caller parameters are added after the common ones, so a caller key replaces a common
			// parameter of the same name.
			netParams.putAll(this.params);
			Iterator<Map.Entry<String, String>> iterator = this.params.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				// Only the values are added to the key, in the map's iteration order; for example,
				// the values "1" and "7" give book_rank_list_1_7.
				cacheKey += ("_" + entry.getValue());
			}
		}
		
		Logger.log("netParams:%s", this.params);
		Logger.log("cacheKey-->" + cacheKey);
		
		list = ApiRequest.requestListCached("Rank/bookRankList", netParams, cacheKey, BookInfo.class);
		return list;
	}

	@Override
	protected void onPostExecute(List<BookInfo> result) {
		super.onPostExecute(result);
		handler.obtainMessage(MSG_RANK_LIST, position, extra, result).sendToTarget();
	}
}
