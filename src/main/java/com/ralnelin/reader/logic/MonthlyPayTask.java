/*
 * Asks the server to start a monthly subscription for the current user and posts the Result to a
 * Handler under C.WHAT_MONTHLY_CONFIRM.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.C;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.data.user.UserManager;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.Map;

/**
 * 包月
 */
public class MonthlyPayTask extends BaseAsyncTask<Void, Void, Result> {
    private Handler handler;

    public MonthlyPayTask(Handler handler) {
        super();
        this.handler = handler;
    }

    @Override
    protected Result doInBackground(Void... params) {
        // Unlike most tasks here, this one uses getCommonParams and requestResultIfSuccess rather
        // than buildCommonParams and requestResult.
        Map<String, Object> map = ApiRequest.getCommonParams();
        map.put("encryptId", UserManager.getEncryptId());
        return ApiRequest.requestResultIfSuccess("BookOrder/addPayMonthly", map);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        // MonthlyActivity switches on the same constant.
        handler.obtainMessage(C.WHAT_MONTHLY_CONFIRM, result).sendToTarget();
    }
}
