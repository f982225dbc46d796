package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.R;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.util.ClassUtil;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * T is resolved at runtime from the generic superclass through ClassUtil, so this task has to be
 * subclassed with a concrete type argument.
 */
public class CommodityListTask2<T> extends BaseAsyncTask<String, Void, List<T>> {
	private int pageNum = 1;
	private int pageSize = 10;
	private String typeId;

	private Handler handler;

	public CommodityListTask2(Handler handler, String typeId, int pageNum,
			int pageSize) {
		super();
		this.handler = handler;
		this.typeId = typeId;
		this.pageNum = pageNum;
		this.pageSize = pageSize;
	}

	@Override
	protected List<T> doInBackground(String... params) {
		List<T> result = null;
		String encryptId = UserManager.getEncryptId();
		// The key includes page size, page number, status, type and user. For example, size 10, page 1,
		// type "5", user "abc" gives "MyCommodityList_10_1_0_5_abc". typeId is part of the key, so
		// different types use separate cache entries.
		String cacheKey = String.format(Locale.getDefault(), "MyCommodityList_%d_%d_%s_%s_%s", pageSize,
				pageNum,"0",typeId,encryptId);
		Class clz = ClassUtil.getGenericClass(getClass());
		Map<String, Object> map = ApiRequest.buildCommonParams();
		map.put("encryptId", encryptId);
		map.put("status", "0");
		map.put("pn", pageNum);
		map.put("ps", pageSize);
		map.put("type_id", typeId);
		result = ApiRequest.requestListCached("Commodity/userCommodityList",
				map, cacheKey, clz);
		return result;
	}

	@Override
	protected void onPostExecute(List<T> result) {
		super.onPostExecute(result);
		handler.obtainMessage(R.id.w_GetMyCommodityListNet, result)
				.sendToTarget();
	}

}
