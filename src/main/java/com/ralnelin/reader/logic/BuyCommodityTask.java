/*
 * Asks the server to buy one commodity for the current user and posts the returned Result to the
 * Handler under R.id.w_CommodityBuy, using a resource id as the message code.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.R;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.data.user.UserManager;

import java.util.Map;

/**
 * 购买商品
 */
public class BuyCommodityTask extends com.minggo.pluto.f.BaseAsyncTask<Void,Void,Result> {

	private Handler handler;
	private int commodityId;

	public BuyCommodityTask(Handler handler,int commodityId){
		this.handler = handler;
		this.commodityId =commodityId;
	}

	@Override
	protected Result doInBackground(Void... params) {
		Map<String, Object> map = ApiRequest.buildCommonParams();
		map.put("encryptId", UserManager.getEncryptId());
		map.put("commodity_id", commodityId);
		return ApiRequest.requestResult("Commodity/buyCommodity", map);
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		// The Result is posted unchanged, so deciding between success and failure is left to the
		// receiver; the handler must be non-null by this point.
		handler.obtainMessage(R.id.w_CommodityBuy, result).sendToTarget();
	}
}
