/*
 * Loads the fan list for one book through a cached request and posts it to a Handler as
 * MSG_FANS_LIST.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Fans;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.List;
import java.util.Map;

public class FansListTask extends BaseAsyncTask<Void, Void, List<Fans>> {

    public static final int MSG_FANS_LIST = 1002;
    private Handler handler;
    private int bookId;

    public FansListTask(Handler handler, int bookId) {
        this.bookId = bookId;
        this.handler = handler;
    }

    @Override
    protected List<Fans> doInBackground(Void... params) {
        Map<String, Object> commParams = ApiRequest.buildCommonParams();
        commParams.put("bookId", bookId);
        // The cache key includes bookId, for example "fans_bookid_42" for book 42, so each book's
        // list is cached separately.
        List<Fans> list = ApiRequest.requestListCached("Fans/getFansList", commParams, "fans_bookid_" + bookId, Fans.class);
        // An empty list is turned into null, so the receiver has a single "no fans" value to check
        // instead of two.
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list;
    }

    @Override
    protected void onPostExecute(List<Fans> fans) {
        super.onPostExecute(fans);
        handler.obtainMessage(MSG_FANS_LIST, fans).sendToTarget();
    }
}
