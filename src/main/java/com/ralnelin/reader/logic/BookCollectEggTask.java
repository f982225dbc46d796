/*
 * Loads a list of books for the collection screen from BookCollect/bookCollectEgg without caching,
 * then posts the list to the handler as MSG_COLLECT_EGG.
 */
package com.ralnelin.reader.logic;

import android.content.Context;
import android.os.Handler;

import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.common.PreferenceUtils;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.List;
import java.util.Map;

public class BookCollectEggTask extends BaseAsyncTask<Void, Void, List<BookInfo>> {

	public static final int MSG_COLLECT_EGG = 1023;
	private Handler handler;
	private Context ctx;
	
	public BookCollectEggTask(Handler handler, Context ctx) {
		this.handler = handler;
		this.ctx = ctx;
	}
	
	@Override
	protected List<BookInfo> doInBackground(Void... params) {
		List<BookInfo> list;
		Map<String, Object> apiParams = ApiRequest.buildCommonParams();
		apiParams.put("encryptId", UserManager.getEncryptId());
		// attr comes from the stored preference BOOK_COLLECT_SEX_INT, which is read through ctx; 1
		// is used when nothing is stored.
		apiParams.put("attr", PreferenceUtils.getInt(ctx, "BOOK_COLLECT_SEX_INT", 1));
		// Unlike the cached list tasks, requestListOnline is given no cache key.
		list = ApiRequest.requestListOnline("BookCollect/bookCollectEgg", apiParams, BookInfo.class);
		return list;
	}
	
	@Override
	protected void onPostExecute(List<BookInfo> result) {
		super.onPostExecute(result);
		handler.obtainMessage(MSG_COLLECT_EGG, result).sendToTarget();
	}
}
