/*
 * Requests comment alerts for the current user relative to a last-exit time string and posts the
 * list to the Handler under R.id.w_CommunityNotification.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.R;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.CommunityCommentNotification;
import com.ralnelin.reader.data.user.UserManager;

import java.util.List;
import java.util.Map;

public class CommunityCommentNotificationTask extends com.minggo.pluto.f.BaseAsyncTask<Void, Void, List<CommunityCommentNotification>> {

	private Handler handler;
	/**
	 * Sent verbatim as lastExitTime; no formatting is applied here, so the caller must supply the
	 * form the endpoint expects.
	 */
	private String lastExitTime;

	public CommunityCommentNotificationTask(Handler handler, String lastExitTime) {
		this.handler = handler;
		this.lastExitTime = lastExitTime;
	}

	@Override
	protected List<CommunityCommentNotification> doInBackground(Void... params) {
		Map<String, Object> map = ApiRequest.buildCommonParams();
		map.put("encryptId", UserManager.getEncryptId());
		map.put("lastExitTime", lastExitTime);
		// Online-only: no cache key or handler is passed, so onPostExecute produces the only
		// message.
		return ApiRequest.requestListOnline("Topic/commentAlert", map, CommunityCommentNotification.class);
	}

	@Override
	protected void onPostExecute(List<CommunityCommentNotification> result) {
		super.onPostExecute(result);
		handler.obtainMessage(R.id.w_CommunityNotification, result).sendToTarget();
	}
}
