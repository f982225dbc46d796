/*
 * Fetches the BookCollect/collectLeftRecommend list with only the common parameters and no cache.
 * It posts the list to the handler under R.id.w_CollectFeatureFloat.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.R;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Featured;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.List;
import java.util.Map;

public class CollectLeftRecommendTask extends BaseAsyncTask<Void, Void, List<Featured>> {

	private Handler handler;
	
	public CollectLeftRecommendTask(Handler handler) {
		this.handler = handler;
	}
	
	@Override
	protected List<Featured> doInBackground(Void... params) {
		List<Featured> list;
		Map<String, Object> apiParams = ApiRequest.buildCommonParams();
		// No encryptId is added here, unlike CollectFeaturedTask.
		list = ApiRequest.requestListOnline("BookCollect/collectLeftRecommend", apiParams, Featured.class);		
		return list;
	}
	
	@Override
	protected void onPostExecute(List<Featured> result) {
		super.onPostExecute(result);
		handler.obtainMessage(R.id.w_CollectFeatureFloat, result).sendToTarget();
	}
}
