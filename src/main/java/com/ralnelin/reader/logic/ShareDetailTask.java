/*
 * Reports a share of a book's detail page by sending the shared parameters and the current
 * encryptId to detailShare; no book id is added. The Result is posted to the Handler under
 * R.id.w_ShareGift.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.R;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.data.user.UserManager;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.Map;

/**
 * 分享图书详情
 */
public class ShareDetailTask extends BaseAsyncTask<Void, Void, Result> {

    private Handler handler;

    public ShareDetailTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected Result doInBackground(Void... params) {
        final Map<String, Object> map = ApiRequest.buildCommonParams();
        map.put("encryptId", UserManager.getEncryptId());
        return ApiRequest.requestResult("Book/detailShare", map);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        handler.obtainMessage(R.id.w_ShareGift, result).sendToTarget();
    }
}
