/*
 * Loads one page of the store book list from Rank/bookList through a cached request. The list is
 * filtered by a BookType, sorted by order and, if a status is given, filtered by book status. The
 * page is posted to the handler as MSG_BOOK_LIST.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.BookType;
import com.ralnelin.reader.been.IntType;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BookStoreListTask extends BaseAsyncTask<Void, Void, List<BookInfo>> {

	public static final int MSG_BOOK_LIST = 1001;
	private Handler handler;
	private int page, pageSize;
	private BookType type;
	private int order;
	/**
	 * -1 means no status filter; the five-argument constructor leaves this value in place, and
	 * book_status is then left out of the request.
	 */
	private int status = -1;
	
	public BookStoreListTask(Handler handler, BookType type, int page, int pageSize, @IntType.Order int order) {
		this.handler = handler;
		this.type = type;
		this.page = page;
		this.pageSize = pageSize;
		this.order = order;
	}	
	
	public BookStoreListTask(Handler handler, BookType type, int page, int pageSize, @IntType.Order int order, int status) {
		this.handler = handler;
		this.type = type;
		this.page = page;
		this.pageSize = pageSize;
		this.order = order;
		this.status = status;
	}
	
	@Override
	protected List<BookInfo> doInBackground(Void... params) {
		List<BookInfo> list;
		Map<String, Object> apiParams = ApiRequest.buildCommonParams();
		// pn and ps carry the page number and page size.
		apiParams.put("pn", page);
		apiParams.put("ps", pageSize);
		apiParams.put("order", order);
		if(status != -1) {
			apiParams.put("book_status", status);
		}
		// The request field name comes from type.paramName rather than a fixed key, and type.param
		// gives its value.
		apiParams.put(type.paramName, type.param);
		// The cache key includes pageSize and status, so requests that differ only in those
		// get separate cache entries. Example: typeId 3, order 1, page 2, pageSize 20, status -1 gives book_store_list_3_1_2_20_-1.
		String cacheKey = String.format(Locale.getDefault(), "book_store_list_%d_%d_%d_%d_%d", type.typeId, order, page, pageSize, status);
		list = ApiRequest.requestListCached("Rank/bookList", apiParams, cacheKey, BookInfo.class);
		// An empty list becomes null, so the receiver gets null both when the request returned
		// nothing and when the page holds no books.
		if(list == null || list.isEmpty())
			return null;
		return list;
	}
	
	@Override
	protected void onPostExecute(List<BookInfo> result) {
		super.onPostExecute(result);
		handler.obtainMessage(MSG_BOOK_LIST, result).sendToTarget();
	}
}
