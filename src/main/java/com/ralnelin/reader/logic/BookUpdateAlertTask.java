/*
 * Asks the server, on a background thread, for update alerts on the user's collected books since a
 * given time, then posts the returned Result to the caller's handler as MSG_UPDATE_ALERT. The
 * handler receives exactly what the request helper returned, null included.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.util.DateUtils;
import com.ralnelin.reader.util.Logger;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.Map;

/**
 * 书架更新提醒任务
 */
public class BookUpdateAlertTask extends BaseAsyncTask<Void, Void, Result> {

    public static final int MSG_UPDATE_ALERT = 1010;

    private Handler handler;
    private String encryptId;
    private String lastTime;

    public BookUpdateAlertTask(Handler handler, String encryptId, String lastTime) {
        this.handler = handler;
        this.encryptId = encryptId;
        this.lastTime = lastTime;
    }

    @Override
    protected Result doInBackground(Void... params) {
        Map<String, Object> commonParams = ApiRequest.getCommonParams();
        commonParams.put("last_time", lastTime);
        commonParams.put("encryptId", encryptId);
        // lastTime must hold a decimal long, because Long.parseLong runs here before the request.
        // A null or non-numeric value throws, and the request is never sent.
        Logger.log("lastTime:"+lastTime + "|date:" + DateUtils.formatDate(DateUtils.toDate(Long.parseLong(lastTime))));

        return ApiRequest.requestResultIfSuccess("BookCollect/bookUpdateAlert", commonParams);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        handler.obtainMessage(MSG_UPDATE_ALERT, result).sendToTarget();
    }
}
