/*
 * Fetches a random book pick from Book/getBookRand. It reports to the handler either
 * w_BookWashSuccess with the parsed BookWash or w_BookWashError with no payload.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.google.gson.JsonSyntaxException;
import com.ralnelin.reader.R;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.been.weibo.BookWash;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.Map;

public class BookWashTask extends BaseAsyncTask<Void, Void, Result> {

	private Handler handler;
	
	public BookWashTask(Handler handler) {
		this.handler = handler;
	}
	
	@Override
	protected Result doInBackground(Void... params) {
		Result result = null;
		Map<String, Object> apiParams = ApiRequest.buildCommonParams();
		result = ApiRequest.requestResult("Book/getBookRand", apiParams);
		return result;
	}
	
	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		// A null Result, an unsuccessful Result and a JSON syntax error in the content all lead to
		// the same error message.
		if(result == null || !result.success) {
			handler.obtainMessage(R.id.w_BookWashError).sendToTarget();
		}else {
			try {
				// Parsing happens in onPostExecute with the inherited gson, not in doInBackground.
				BookWash wash = gson.fromJson(result.content, BookWash.class);
				handler.obtainMessage(R.id.w_BookWashSuccess, wash).sendToTarget();
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				handler.obtainMessage(R.id.w_BookWashError).sendToTarget();
			}
		}
	}
}
