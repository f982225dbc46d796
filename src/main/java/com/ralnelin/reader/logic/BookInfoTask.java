/*
 * Fetches one book's details from "Book/detail", passing the handler, MSG_BOOK_INFO_CACHED and a
 * per-book cache key to the request helper. The fetched BookInfo, or null, is then always posted
 * as MSG_BOOK_INFO.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;
import android.text.TextUtils;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.data.user.UserManager;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.Map;

public class BookInfoTask extends BaseAsyncTask<Boolean,Void,BookInfo>{
	public static final int MSG_BOOK_INFO_CACHED = 1001;
	
	public static final int MSG_BOOK_INFO = 1015;
	
	public static final String BOOK_INFO_CACHE_PREFIX = "bookinfo_";

	private Handler handler;

	private int bookId;

	private String recommendId;
	
	public BookInfoTask(int bookId,Handler handler) {
		this.bookId=bookId;
		this.handler=handler;
	}
	public BookInfoTask(int bookId,String recommendId,Handler handler) {
		this.bookId=bookId;
		this.recommendId=recommendId;
		this.handler=handler;
	}

	@Override
	protected BookInfo doInBackground(Boolean... params) {
		String url = "Book/detail";
		Map<String, Object> paramMap = ApiRequest.buildCommonParams();
		paramMap.put("bookId", bookId);
		paramMap.put("encryptId", UserManager.getEncryptId());
		// recommendId is sent only when it was given and is non-empty.
		if(!TextUtils.isEmpty( recommendId)){
			paramMap.put("recommendId", recommendId);
		}
		// One cache entry per book, for example "bookinfo_42".
		String cacheKey = BOOK_INFO_CACHE_PREFIX + bookId;
		BookInfo module = ApiRequest.requestObjectWithCache(url, paramMap, cacheKey, handler, MSG_BOOK_INFO_CACHED,
				BookInfo.class);
		return module;
	}

	@Override
	protected void onPostExecute(BookInfo bookInfo) {
		super.onPostExecute(bookInfo);
		// Posted even when the result is null, so the handler must accept a null obj.
		handler.obtainMessage(MSG_BOOK_INFO, bookInfo).sendToTarget();
	}

}
