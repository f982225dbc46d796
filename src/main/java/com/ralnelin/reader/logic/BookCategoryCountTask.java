/*
 * Fetches per-category book counts for one attr value from Book/typeCount through a cached request
 * with an expiry. It then posts the list to the handler as MSG_CATEGORY_COUNT, with attr repeated
 * in arg1.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;
import android.os.Message;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.BookCategory;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BookCategoryCountTask extends BaseAsyncTask<Void, Void, List<BookCategory>> {

	public static final int MSG_CATEGORY_COUNT = 1003;
	private Handler handler;
	private int attr;

	public BookCategoryCountTask(Handler handler, int attr) {
		this.handler = handler;
		this.attr = attr;
	}

	@Override
	protected List<BookCategory> doInBackground(Void... params) {
		List<BookCategory> list;
		// The cache key depends only on attr, so different attr values keep separate entries; attr
		// 2 gives book_category_count_2.
		String key = String.format(Locale.getDefault(), "%s_%s", "book_category_count", "" + attr);
		Map<String, Object> apiParams = ApiRequest.buildCommonParams();
		apiParams.put("attr", attr);
		// The expiry argument is 24 * 7, which is 168; the handler and MSG_CATEGORY_COUNT are also
		// handed to the request call.
		list = ApiRequest.requestListWithCacheExpiry("Book/typeCount", apiParams, key, handler, MSG_CATEGORY_COUNT, 24 * 7, BookCategory.class);
		return list;
	}

	@Override
	protected void onPostExecute(List<BookCategory> result) {
		super.onPostExecute(result);
		Message message = new Message();
		message.obj = result;
		message.what = MSG_CATEGORY_COUNT;
		// arg1 echoes attr so a receiver that starts several attr values can match each list to
		// its request.
		message.arg1 = attr;

		handler.sendMessage(message);
	}
}
