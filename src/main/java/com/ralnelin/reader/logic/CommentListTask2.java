/*
 * Fetches one page of comments for a resource, filtered by a tag value and ordered by a sort
 * value, and posts the parsed list to the Handler. The caller supplies the message code, so
 * several comment lists can share one Handler and tell their replies apart.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Comment;

import java.util.List;
import java.util.Map;

/**
 * 获取评论列表
 */
public class CommentListTask2 extends com.minggo.pluto.f.BaseAsyncTask<String, Void, List<Comment>> {

	private Handler handler;
	private String resourceId;
	private int pageNum;
	private int pageSize;
	private int tagFilter;
	private int sortOrder;
	/**
	 * Echoed back as Message.what in onPostExecute; tasks that run at the same time on one Handler
	 * need distinct values.
	 */
	private int messageWhat;

	public CommentListTask2(Handler handler, String resourceId, int pageNum, int pageSize, int tagFilter, int sortOrder, int messageWhat) {
		this.handler = handler;
		this.resourceId = resourceId;
		this.pageNum = pageNum;
		this.pageSize = pageSize;
		this.tagFilter = tagFilter;
		this.sortOrder = sortOrder;
		this.messageWhat = messageWhat;
	}

	@Override
	protected List<Comment> doInBackground(String... params) {
		Map<String, Object> map = ApiRequest.buildCommonParams();
		map.put("pn", pageNum);
		map.put("ps", pageSize);
		map.put("rid", resourceId);
		map.put("tags", tagFilter);
		map.put("sort", sortOrder);
		// No cache key or handler is passed here, so the only message this task produces is the
		// one from onPostExecute.
		return ApiRequest.requestListOnline("Topic/commentList", map, Comment.class);
	}

	@Override
	protected void onPostExecute(List<Comment> result) {
		super.onPostExecute(result);
		handler.obtainMessage(messageWhat, result).sendToTarget();
	}
}
