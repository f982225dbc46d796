package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.util.Logger;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.Map;

public class DeleteMessageTask extends BaseAsyncTask<Void, Void, Result> {
	private Handler handler;
	private int msgId;
	public static final int DELETE_ONE_MSG_WHAT = 4113;
	public static final int DELETE_ALL_MSG_WHAT = 4114;

	public DeleteMessageTask(Handler handler, int msgId) {
		super();
		this.handler = handler;
		this.msgId = msgId;
	}

	@Override
	protected Result doInBackground(Void... params) {
		Map<String, Object> map = ApiRequest.buildCommonParams();
		map.put("encryptId", UserManager.getEncryptId());
		// The id is sent only when msgId is positive. With 0 or a negative id the request goes out
		// without it.
		if (msgId > 0) {
			map.put("id", msgId);
		}
		Result result = ApiRequest.requestResult("User/del_msg", map);
		return result;
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		Logger.log("onPostExecute success-->" + (result != null && result.success));
		// The message code depends only on msgId (one message, or all of them) and not on the
		// server result, so it is sent even when result is null or unsuccessful. Handlers must
		// check result.success.
		handler.obtainMessage(msgId > 0 ? DELETE_ONE_MSG_WHAT : DELETE_ALL_MSG_WHAT, result).sendToTarget();
	}

}
