/*
 * Sends the giveMoney request for an app on behalf of the current user and posts the Result under
 * MSG_GIVE_MONEY. As in DownloadMarkTask, the app id is attached in the data Bundle under "appId"
 * so a shared Handler can match replies to apps.
 */
package com.ralnelin.reader.logic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.data.user.UserManager;

import java.util.Map;

public class GiveMoneyTask extends com.minggo.pluto.f.BaseAsyncTask<String, Void, Result> {

	public static final int MSG_GIVE_MONEY = 1021;

	private Handler handler;
	private String appId;

	public GiveMoneyTask(Handler handler, String appId) {
		this.handler = handler;
		this.appId = appId;
	}

	@Override
	protected Result doInBackground(String... params) {
		Map<String, Object> map = ApiRequest.buildCommonParams();
		map.put("encryptId", UserManager.getEncryptId());
		map.put("app_id", appId);
		// Arguments passed to execute are ignored; only the constructor's appId is sent.
		return ApiRequest.requestResult("TradeDownload/giveMoney", map);
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		Message message = handler.obtainMessage(MSG_GIVE_MONEY, result);
		Bundle data = new Bundle();
		data.putString("appId", appId);
		message.setData(data);
		message.sendToTarget();
	}
}
