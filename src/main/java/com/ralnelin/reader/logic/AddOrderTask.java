/*
 * Places a book order in the background and hands the server's answer to a Handler. doInBackground
 * adds the book, chapter, auto-subscribe flag, batch count and the current user's encryptId to the
 * shared request parameters and posts them to the order endpoint. onPostExecute then sends
 * whatever Result came back, success or not, under ORDER_ADD_WHAT.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.data.user.UserManager;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.Map;

/**
 * 购买章节、章节订阅、包本/卷
 */
public class AddOrderTask extends BaseAsyncTask<Void, Void, Result> {
    private Handler handler;
    private int bookId;
    private int menuId;
    private int batchNum;
    private int auto;

    /**
     * Receivers tell this task's reply apart by this code and must read the Result themselves to
     * see whether the order went through.
     */
    public static final int ORDER_ADD_WHAT =10003;
    /**
     * @param bookId 书ID
     * @param menuId 章节ID
     * @param batchNum 批量购买时的章节数
     * @param auto 章节自动订阅
     */
    public AddOrderTask(Handler handler, int bookId, int menuId, int batchNum,int auto) {
        super();
        this.handler = handler;
        this.bookId = bookId;
        this.menuId = menuId;
        this.batchNum = batchNum;
        this.auto = auto;
    }

    @Override
    protected Result doInBackground(Void... params) {
        Map<String, Object> map = ApiRequest.buildCommonParams();
        map.put("bookId", bookId);
        map.put("menuId", menuId);
        // The flag and batch count are sent exactly as passed in; nothing here checks their range.
        map.put("auto", auto);
        map.put("batch_num", batchNum);
        map.put("encryptId", UserManager.getEncryptId());
        return ApiRequest.requestResult("BookOrder/newAddOrder", map);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        handler.obtainMessage(ORDER_ADD_WHAT, result).sendToTarget();
    }
}
