/*
 * Fetches an in-reader recommendation for one book from Book/contentRecommend without caching. It
 * posts the BookReadRecommend to the handler with what set to R.id.w_BookReadRecommend.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.R;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.BookReadRecommend;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.Map;

public class BookReadRecommendTask extends BaseAsyncTask<Void, Void, BookReadRecommend> {

	private Handler handler;
	private BookInfo book;
	
	public BookReadRecommendTask(Handler handler, BookInfo book) {
		this.handler = handler;
		this.book = book;
	}
	
	@Override
	protected BookReadRecommend doInBackground(Void... params) {
		BookReadRecommend recommend;
		Map<String, Object> apiParams = ApiRequest.buildCommonParams();
		// Only book.bookId is read, so book must be non-null by the time the task runs.
		apiParams.put("bookId", book.bookId);
		
		recommend = ApiRequest.requestObjectOnline("Book/contentRecommend", apiParams, BookReadRecommend.class);
		return recommend;
	}
	
	@Override
	protected void onPostExecute(BookReadRecommend result) {
		super.onPostExecute(result);
		// A resource id serves as the message code, so receivers compare msg.what with
		// R.id.w_BookReadRecommend.
		handler.obtainMessage(R.id.w_BookReadRecommend, result).sendToTarget();
	}

}
