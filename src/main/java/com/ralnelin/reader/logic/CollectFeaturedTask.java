/*
 * Loads the user's collection recommendations from BookCollect/collectRecommend under the fixed
 * cache key COLLECT_FEATURED_KEY, then posts the list to the handler as MSG_FEATURED.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Featured;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.List;
import java.util.Map;

/**
 * 收藏推荐列表
 */
public class CollectFeaturedTask extends BaseAsyncTask<Void, Void, List<Featured>> {

	public static final int MSG_FEATURED = 1007;
	public static final int MSG_FEATURED_CACHE = 1008;
	public static final String CACHE_KEY = "COLLECT_FEATURED_KEY";
	private Handler handler;

	public CollectFeaturedTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected List<Featured> doInBackground(Void... params) {
		List<Featured> list;
		Map<String, Object> apiParams = ApiRequest.buildCommonParams();
		apiParams.put("encryptId", UserManager.getEncryptId());
		// The request call also gets the handler and MSG_FEATURED_CACHE, a code distinct from
		// MSG_FEATURED, so its messages can be told apart from the final onPostExecute one.
		list = ApiRequest.requestListWithCache("BookCollect/collectRecommend", apiParams, CACHE_KEY, handler, MSG_FEATURED_CACHE, Featured.class);
		
		return list;
	}

	@Override
	protected void onPostExecute(List<Featured> result) {
		super.onPostExecute(result);
		handler.obtainMessage(MSG_FEATURED, result).sendToTarget();
	}
}
