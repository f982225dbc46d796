/*
 * Runs a paged keyword search against Search/searchlist without caching, then posts the results to
 * the handler as MSG_SEARCH.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.BookInfo;
import com.minggo.pluto.f.BaseAsyncTask;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class SearchTask extends BaseAsyncTask<Void, Void, List<BookInfo>> {

	public static final int MSG_SEARCH = 1002;

	private String keyword;
	private int page, pageSize;
	private Handler handler;

	public SearchTask(Handler handler, int page, int pageSize, String keyword) {
		this.handler = handler;
		this.page = page;
		this.pageSize = pageSize;
		this.keyword = keyword;
	}

	@Override
	protected List<BookInfo> doInBackground(Void... params) {
		List<BookInfo> list = null;
		String bookName = "";
		try {
			// The keyword is URL-encoded before it goes into the parameters. If encoding throws,
			// as it does for a null keyword, key is sent as the empty string.
			bookName = URLEncoder.encode(keyword, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, Object> apiParams = ApiRequest.buildCommonParams();
		apiParams.put("key", bookName);
		// pn and ps take the page number and page size as given.
		apiParams.put("pn", page);
		apiParams.put("ps", pageSize);
		
		list = ApiRequest.requestListOnline("Search/searchlist", apiParams, BookInfo.class);
		return list;
	}

	@Override
	protected void onPostExecute(List<BookInfo> result) {
		super.onPostExecute(result);
		handler.obtainMessage(MSG_SEARCH, result).sendToTarget();
	}
}
