/*
 * Fetches batch-order pricing for one book and menuId on a background thread and hands the list to
 * a Handler. doInBackground builds the request from the common parameters plus the signed-in
 * user's encryptId, bookId and menuId. onPostExecute then posts the result on the main thread
 * under R.id.w_GetBatchOrderMoney.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.R;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.BatchOrder;
import com.ralnelin.reader.data.user.UserManager;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.List;
import java.util.Map;

public class BatchOrderTask extends BaseAsyncTask<String, Void, List<BatchOrder>> {

    private Handler handler;
    private String bookId;
    private String menuId;

    public BatchOrderTask(Handler handler, String bookId, String menuId) {
        this.handler = handler;
        this.bookId = bookId;
        this.menuId = menuId;
    }

    @Override
    protected List<BatchOrder> doInBackground(String... params) {
        Map<String, Object> commParams = ApiRequest.buildCommonParams();
        commParams.put("encryptId", UserManager.getEncryptId());
        commParams.put("bookId", bookId);
        commParams.put("menuId", menuId);

        List<BatchOrder> result = ApiRequest.requestListOnline("BookOrder/getBatchOrderMoney", commParams, BatchOrder.class);
        return result;
    }

    @Override
    protected void onPostExecute(List<BatchOrder> batchOrders) {
        super.onPostExecute(batchOrders);
        // The list is posted exactly as requestListOnline returned it, with no filtering here, so
        // the receiver must handle every outcome itself.
        handler.obtainMessage(R.id.w_GetBatchOrderMoney, batchOrders).sendToTarget();
    }
}
