/*
 * Loads one page of discounted books through a cached list request and delivers the list, exactly
 * as the helper returns it, to the handler under MSG_DISCOUNT_LOADED.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.BookInfo;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 特价书籍列表加载任务
 */
public class DiscountBookListTask extends BaseAsyncTask<Void, Void, List<BookInfo>> {
    private Handler handler;
    private int pageNumber;
    private int pageSize;

    public static final int MSG_DISCOUNT_LOADED = 1001;

    public DiscountBookListTask(Handler handler, int pageNumber, int pageSize) {
        this.handler = handler;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    @Override
    protected List<BookInfo> doInBackground(Void... params) {
        Map<String, Object> commonParams = ApiRequest.buildCommonParams();
        commonParams.put("pn", pageNumber);
        commonParams.put("ps", pageSize);
        // Each page and size pair gets its own cache key, so different pages are cached apart:
        // page 2 with size 20 gives book_discount_list_2_20. The digits are formatted with the
        // device's default locale.
        String cacheKey = String.format(Locale.getDefault(), "book_discount_list_%d_%d", pageNumber, pageSize);
        return ApiRequest.requestListCached("Book/bookDiscountList", commonParams, cacheKey, BookInfo.class);
    }

    @Override
    protected void onPostExecute(List<BookInfo> discountList) {
        super.onPostExecute(discountList);
        handler.obtainMessage(MSG_DISCOUNT_LOADED, discountList).sendToTarget();
    }
}
