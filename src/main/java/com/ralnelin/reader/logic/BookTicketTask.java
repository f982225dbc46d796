/*
 * Loads one book's recommendation-ticket info for the current user from the network and posts the
 * RecommendInfo to a Handler under BOOK_TICKET_WHAT.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.RecommendInfo;
import com.ralnelin.reader.data.user.UserManager;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.Map;

public class BookTicketTask extends BaseAsyncTask<String, Void, RecommendInfo> {

	public static final int BOOK_TICKET_WHAT = 1004;
	private Handler handler;
	private String bookId;
	public BookTicketTask(Handler handler, String bookId){
		super();
		this.handler = handler;
		this.bookId = bookId;
	}

	@Override
	protected RecommendInfo doInBackground(String... params) {
		Map<String, Object> map = ApiRequest.buildCommonParams();
		map.put("bookId", bookId);
		map.put("encryptId", UserManager.getEncryptId());
		RecommendInfo result = ApiRequest.requestObjectOnline("Book/getBookTicket", map, RecommendInfo.class);
		return result;
	}

	@Override
	protected void onPostExecute(RecommendInfo result) {
		super.onPostExecute(result);
		handler.obtainMessage(BOOK_TICKET_WHAT,result).sendToTarget();
	}
}
