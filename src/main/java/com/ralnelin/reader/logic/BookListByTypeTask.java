/*
 * Loads one page of books in a category, sorted by the given order, through a cached list request.
 * The list is posted to the Handler under the resource id R.id.w_BookListByType. Each category,
 * order and page combination gets its own cache key.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.R;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.BookCategory;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.IntType;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 根据类型获取书籍列表
 */
public class BookListByTypeTask extends BaseAsyncTask<Void, Void, List<BookInfo>> {

    private Handler handler;

    private BookCategory category;

    private int pageNumber;

    private int pageSize;

    private int order;

    /**
     * The order argument is checked against the IntType.Order annotation only by tooling; at run
     * time it is stored and sent as-is.
     */
    public BookListByTypeTask(Handler handler, BookCategory category, int pageNumber, int pageSize
            , @IntType.Order int order) {
        this.handler = handler;
        this.category = category;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
        this.order = order;
    }

    @Override
    protected List<BookInfo> doInBackground(Void... params) {
        final Map<String, Object> param = ApiRequest.buildCommonParams();
        param.put("type_id", category.typeId);
        param.put("pn", pageNumber);
        param.put("ps", pageSize);
        param.put("order", order);

        // The cache key is built only from typeId, order and page number, not pageSize. For
        // example, typeId 5, order 2 and page 1 give book_category_list_5_2_1.
        return ApiRequest.requestListCached("Book/getBookListByType"
                , param, String.format(Locale.getDefault(), "book_category_list_%s_%d_%d"
                , category.typeId, order, pageNumber), BookInfo.class);
    }

    @Override
    protected void onPostExecute(List<BookInfo> bookInfos) {
        super.onPostExecute(bookInfos);

        handler.obtainMessage(R.id.w_BookListByType, bookInfos).sendToTarget();
    }
}
