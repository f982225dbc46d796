/*
 * Fetches, without caching, the current user's list of books for quick ordering and posts the list
 * to a Handler under C.W_QUICK_ORDER_LIST. Only the shared parameters and the user's encryptId are
 * sent.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.BookInfo;
import com.ralnelin.reader.been.C;
import com.ralnelin.reader.data.user.UserManager;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.List;
import java.util.Map;

public class BookQuickListTask extends BaseAsyncTask<Void, Void, List<BookInfo>> {

    private Handler handler;

    public BookQuickListTask(Handler handler) {
        super();
        this.handler = handler;
    }

    @Override
    protected List<BookInfo> doInBackground(Void... params) {
        Map<String, Object> map = ApiRequest.buildCommonParams();
        map.put("encryptId", UserManager.getEncryptId());
        // The list comes straight from the network, so each run makes a fresh request and stores
        // nothing locally.
        List<BookInfo> result = ApiRequest.requestListOnline("BookOrder/getBookQuickList", map, BookInfo.class);
        return result;
    }

    @Override
    protected void onPostExecute(List<BookInfo> result) {
        super.onPostExecute(result);
        // QuickOrderSettingActivity switches on the same constant.
        handler.obtainMessage(C.W_QUICK_ORDER_LIST, result).sendToTarget();
    }
}
