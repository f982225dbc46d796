/*
 * Removes one book from the current user's quick-order list on the server. It then posts the
 * Result together with the book id and list position so the receiver can update the matching row.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;
import android.os.Message;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.C;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.data.user.UserManager;

import java.util.Map;

/**
 * 删除书籍
 */
public class DeleteBookTask extends com.minggo.pluto.f.BaseAsyncTask<Void, Void, Result> {

	private Handler handler;
	/**
	 * Read in both doInBackground and onPostExecute, so it must be non-null before the task runs.
	 */
	private BookInfo bookInfo;
	private int position;

	public DeleteBookTask(Handler handler, BookInfo bookInfo, int position) {
		this.handler = handler;
		this.bookInfo = bookInfo;
		this.position = position;
	}

	@Override
	protected Result doInBackground(Void... params) {
		Map<String, Object> map = ApiRequest.buildCommonParams();
		map.put("encryptId", UserManager.getEncryptId());
		map.put("book_id", bookInfo.bookId);
		return ApiRequest.requestResult("BookOrder/delUserBookQuick", map);
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		Message message = new Message();
		message.obj = result;
		// A fixed message code; QuickOrderSettingActivity switches on the same constant.
		message.what = C.W_DEL_QUICK_ORDER_ITEM;
		// arg1 carries the book id and arg2 the caller's position, so deleting book 42 shown at
		// row 3 sends arg1=42 and arg2=3 alongside the Result.
		message.arg1 = bookInfo.bookId;
		message.arg2 = position;
		handler.sendMessage(message);
	}
}
