/*
 * Loads one comment's detail, identified by comment id and resource id, as a raw response string,
 * and posts it unparsed under MSG_COMMENT_DETAIL.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.api.ApiClient;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.common.ApiException;

import java.util.Map;

public class CommentDetailTask extends com.minggo.pluto.f.BaseAsyncTask<String, Void, String> {
	public static final int MSG_COMMENT_DETAIL = 100002;

	private Handler handler;
	private String commentId;
	private String resourceId;

	public CommentDetailTask(Handler handler, String commentId, String resourceId) {
		this.handler = handler;
		this.commentId = commentId;
		this.resourceId = resourceId;
	}

	@Override
	protected String doInBackground(String... params) {
		Map<String, Object> map = ApiRequest.buildCommonParams();
		map.put("cid", commentId);
		map.put("rid", resourceId);
		// If requestString throws ApiException, the trace is printed and this initial empty string
		// is returned, so the handler still receives a message on failure.
		String result = "";
		try {
			result = ApiClient.requestString("Topic/commentDetail", map, false);
		} catch (ApiException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		handler.obtainMessage(MSG_COMMENT_DETAIL, result).sendToTarget();
	}
}
