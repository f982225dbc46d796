/*
 * Adds one book to the current user's collection on the server. The constructor stores the handler
 * and book id. doInBackground sends them with the user's encryptId to BookCollect/addbookcollect,
 * and onPostExecute passes whatever Result came back to the handler as MSG_ADD_COLLECTION.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Result;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.Map;

public class AddCollectionTask extends BaseAsyncTask<Void, Void, Result> {

	public static final int MSG_ADD_COLLECTION = 10080;
	
	private Handler handler;
	private int bookId;
	
	public AddCollectionTask(Handler handler, int bookId) {
		this.handler = handler;
		this.bookId = bookId;
	}
	
	@Override
	protected Result doInBackground(Void... params) {
		Result result = null;
		Map<String, Object> apiParams = ApiRequest.buildCommonParams();
		apiParams.put("encryptId", UserManager.getEncryptId());
		apiParams.put("bookId", bookId);
		result = ApiRequest.requestResult("BookCollect/addbookcollect", apiParams);
		
		return result;
	}
	
	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		// The Result travels in msg.obj, so receivers tell this reply apart by what ==
		// MSG_ADD_COLLECTION.
		handler.obtainMessage(MSG_ADD_COLLECTION, result).sendToTarget();
	}
}
