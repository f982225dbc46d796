/*
 * Fetches one page of commodities of a given type, with status "1", for the current user through a
 * per-user cache, and posts the list under R.id.w_GetCommodityListNet. The class is abstract and
 * generic: a concrete subclass fixes T, and doInBackground gets the element class from ClassUtil
 * using the runtime class before passing it to ApiRequest.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.R;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.util.ClassUtil;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class CommodityListTask<T> extends com.minggo.pluto.f.BaseAsyncTask<String,Void,List<T>> {

	/**
	 * These defaults are overwritten by the only constructor, so they never reach a request.
	 */
	private int pageNum =1;
	private int pageSize =10;
	private Handler handler;
	private String typeId;

    public CommodityListTask(Handler handler,String typeId,int pageNum,int pageSize){
        this.handler =handler;
        this.typeId = typeId;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

	@Override
	protected List<T> doInBackground(String... params) {
        String encryptId = UserManager.getEncryptId();
        // With pageSize 10, pageNum 2 and typeId "5" this gives
        // CommodityList_10_2_5_1_<encryptId>; the literal "1" mirrors the status sent below.
        String cacheKey = String.format(Locale.getDefault(),"CommodityList_%d_%d_%s_%s_%s", pageSize, pageNum,typeId,"1",encryptId);
		Class clazz = ClassUtil.getGenericClass(this.getClass());
		Map<String, Object> map = ApiRequest.buildCommonParams();
		map.put("pn", pageNum);
		map.put("ps", pageSize);
		map.put("status","1");
		map.put("type_id",typeId);
		map.put("encryptId", encryptId);
		// The Cache message code goes to ApiRequest along with the handler; this class itself
		// posts only the Net code.
		return ApiRequest.requestListWithCacheExpiry("Commodity/commodityList", map, cacheKey, handler, R.id.w_GetCommodityListCache, 168, clazz);
	}

	@Override
	protected void onPostExecute(List<T> result) {
		super.onPostExecute(result);
		handler.obtainMessage(R.id.w_GetCommodityListNet, result).sendToTarget();
	}
}
