/*
 * Uploads reading history to BookHistory/addBookHistory in one of two modes, chosen by the first
 * execute argument. ACTION_UPLOAD sends the single record built by the four-argument constructor.
 * ACTION_SYNC parses the JSON map given to the two-argument constructor and sends all of its
 * values. Both modes go through uploadHistory, which serializes the records as one JSON array.
 * onPostExecute replies with what set to the action, arg1 set to 2 for a non-null Result or 1
 * otherwise, and obj set to the record or to the original JSON.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;
import android.os.Message;

import com.google.gson.reflect.TypeToken;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.BookNetHistory;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.util.DateUtils;
import com.ralnelin.reader.util.Logger;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.LinkedHashMap;
import java.util.Map;

public class BookHistoryTask2 extends BaseAsyncTask<Integer, Void, Object> {
	
	public static final int TYPE_SINGLE = 1;
	public static final int TYPE_MAP = 2;
	
	public static final int ACTION_UPLOAD = 1;
	public static final int ACTION_SYNC = 2;
	
	private Handler handler;
	private BookNetHistory history;
	private String json;
	private int action;
	
	public BookHistoryTask2(Handler handler, String json) {
		this.handler = handler;
		this.json = json;
	}
	
	/**
	 * The book id, chapter id and current time are all stored as strings in the record.
	 */
	public BookHistoryTask2(Handler handler, BookInfo book, int readedId, String readMenuName) {
		this.handler = handler;
		history = new BookNetHistory();
		history.book_id = "" + book.bookId;
		history.menu_id = "" + readedId;
		history.menu_name = readMenuName;
		history.read_time = "" + DateUtils.getCurrentTime();
	}
	
	@Override
	protected Object doInBackground(Integer... params) {
		Object result = null;
		action = params[0];
		if(action == ACTION_UPLOAD) {
			result = uploadHistory(history);
		}else if(action == ACTION_SYNC) {
			// LinkedHashMap keeps the JSON order, so the uploaded array follows it; the keys are
			// dropped, and a null or empty map leaves result null.
			LinkedHashMap<String, BookNetHistory> map = gson.fromJson(json, new TypeToken<LinkedHashMap<String, BookNetHistory>>() {
			}.getType());
			if(map != null && map.size() != 0) {
				BookNetHistory[] array = map.values().toArray(new BookNetHistory[map.size()]);
				
				result = uploadHistory(array);
			}
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		Message msg = null;
		switch (action) {
		case ACTION_UPLOAD:
			msg = handler.obtainMessage(action, result != null ? 2 : 1, 0, history);
			break;
		case ACTION_SYNC:
			msg = handler.obtainMessage(action, result != null ? 2 : 1, 0, json);
			break;
		}
		if(msg != null) {
			msg.sendToTarget();
		}
	}
	
	/**
	 * Returns null when there are no records or on any exception; otherwise it returns what
	 * requestResultIfSuccess gives back.
	 */
	private Result uploadHistory(BookNetHistory... historys) {
		Result ret = null;
		if(historys == null || historys.length == 0)
			return ret;
		String json = gson.toJson(historys);
		Logger.log("json:%s", json);
		try {
			Map<String, Object> params = ApiRequest.getCommonParams();
			params.put("encryptId", UserManager.getEncryptId());
			params.put("historyData", json);
			ret = ApiRequest.requestResultIfSuccess("BookHistory/addBookHistory", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
