/*
 * Sends the shared parameters plus the current user's encryptId to getUserGold. The Result is
 * posted to the Handler as message WHAT_USER_GOLD, and reading the balance from it is left to the
 * receiver.
 */
package com.ralnelin.reader.logic;

import android.content.Context;
import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.data.user.UserManager;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.Map;

/**
 * 获取用户当前书币余额
 */
public class UserGoldTask extends BaseAsyncTask<Void, Void, Result> {
    /**
     * 0X1001 is hexadecimal, 4097 in decimal, so it differs from the decimal 1001 used by other
     * tasks here.
     */
    public static final int WHAT_USER_GOLD = 0X1001;

    private Handler handler;

    private Context context;

    public UserGoldTask(Context context, Handler handler) {
        this.handler = handler;
        this.context = context;
    }

    @Override
    protected Result doInBackground(Void... params) {
        final Map<String, Object> param = ApiRequest.buildCommonParams();
        final String method = "User/getUserGold";

        param.put("encryptId", UserManager.getEncryptId());

        return ApiRequest.requestResult(method, param);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        handler.obtainMessage(WHAT_USER_GOLD, result).sendToTarget();
    }
}
