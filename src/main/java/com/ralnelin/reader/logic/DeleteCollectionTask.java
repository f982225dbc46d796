/*
 * Removes one book from the user's collection through BookCollect/delbookcollect, then posts the
 * Result to the handler as MSG_DELETE_COLLECTION.
 */
package com.ralnelin.reader.logic;

import android.content.Context;
import android.os.Handler;

import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.util.ReaderUtils;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.Map;

public class DeleteCollectionTask extends BaseAsyncTask<Void, Void, Result> {

	public static final int MSG_DELETE_COLLECTION = 1003;
	private Handler handler;
	private Context ctx;
	/**
	 * bookId is kept as a String and sent exactly as given.
	 */
	private String bookId;
	
	public DeleteCollectionTask(Context ctx, Handler handler, String bookId) {
		this.ctx = ctx;
		this.handler = handler;
		this.bookId = bookId;
	}
	
	@Override
	protected Result doInBackground(Void... params) {
		Result result = null;
		// ctx is used only to read the last exit stamp, which is sent as last_time along with
		// encryptId and the book id.
		String lastTime = ReaderUtils.getLastExitStamp(ctx);
		String encryptId = UserManager.getEncryptId();
		Map<String, Object> apiParams = ApiRequest.buildCommonParams();
		apiParams.put("encryptId", encryptId);
		apiParams.put("bookId", bookId);
		apiParams.put("last_time", lastTime);
		result = ApiRequest.requestResult("BookCollect/delbookcollect", apiParams);
		return result;
	}
	
	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		handler.obtainMessage(MSG_DELETE_COLLECTION, result).sendToTarget();
	}
}
