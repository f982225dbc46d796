/*
 * Asks the server what an order would cost and posts the OrderInfo to a Handler under
 * ORDER_MONEY_WHAT. The book, chapter and batch count go under the same keys AddOrderTask uses,
 * with the user's encryptId but no auto-subscribe flag, and the request always goes to the
 * network.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.OrderInfo;
import com.ralnelin.reader.data.user.UserManager;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.Map;

/**
 * 获取批量订购信息
 */
public class OrderMoneyTask extends BaseAsyncTask<Void, Void, OrderInfo> {
    private Handler handler;
    private int bookId;
    private int menuId;
    private int batchNum;

    /**
     * Receivers switch on this code to tell the price reply apart from other messages sent to the
     * same handler.
     */
    public  static final int ORDER_MONEY_WHAT =1008;
    public OrderMoneyTask(Handler handler, int bookId, int menuId, int batchNum) {
        super();
        this.handler = handler;
        this.bookId = bookId;
        this.batchNum = batchNum;
        this.menuId = menuId;
    }

    @Override
    protected OrderInfo doInBackground(Void... params) {
        Map<String, Object> map = ApiRequest.buildCommonParams();
        map.put("bookId", bookId);
        map.put("menuId", menuId);
        map.put("batch_num", batchNum);
        map.put("encryptId", UserManager.getEncryptId());
        OrderInfo result = ApiRequest.requestObjectOnline("BookOrder/getOrderMoney", map, OrderInfo.class);
        return result;
    }

    @Override
    protected void onPostExecute(OrderInfo result) {
        super.onPostExecute(result);
        handler.obtainMessage(ORDER_MONEY_WHAT, result).sendToTarget();
    }
}
