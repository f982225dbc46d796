/*
 * Marks an app as downloaded for the current user and posts the Result under MSG_DOWNLOAD_MARK.
 * The app id travels in the message's data Bundle so the receiver can tell which app the reply is
 * for.
 */
package com.ralnelin.reader.logic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.data.user.UserManager;

import java.util.Map;

public class DownloadMarkTask extends com.minggo.pluto.f.BaseAsyncTask<String, Void, Result> {

	public static final int MSG_DOWNLOAD_MARK = 1011;

	private Handler handler;
	private String appId;

	public DownloadMarkTask(Handler handler, String appId) {
		this.handler = handler;
		this.appId = appId;
	}

	@Override
	protected Result doInBackground(String... params) {
		Map<String, Object> map = ApiRequest.buildCommonParams();
		map.put("encryptId", UserManager.getEncryptId());
		map.put("app_id", appId);
		return ApiRequest.requestResult("TradeDownload/downloadMark", map);
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		Message message = handler.obtainMessage(MSG_DOWNLOAD_MARK, result);
		Bundle data = new Bundle();
		// The key "appId" must match the key the receiver reads from getData().
		data.putString("appId", appId);
		message.setData(data);
		message.sendToTarget();
	}
}
