/*
 * Records a sign-in for the current user. The background step sends the shared parameters plus the
 * user's encryptId to the addSign method, and the returned Result is posted to the caller's
 * Handler as message WHAT_ADD_SIGN.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.data.user.UserManager;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.Map;

/**
 * 用户签到
 */
public class AddSignTask extends BaseAsyncTask<Void, Void, Result> {
    public static final int WHAT_ADD_SIGN = 1017;

    private Handler handler;

    public AddSignTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected Result doInBackground(Void... params) {
        final Map<String, Object> param = ApiRequest.buildCommonParams();
        // The encryptId is read from UserManager when the task runs, not when it is built, so it
        // reflects whoever is signed in at that moment.
        param.put("encryptId", UserManager.getEncryptId());

        final String method = "UserSign/addSign";

        return ApiRequest.requestResult(method, param);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);

        handler.obtainMessage(WHAT_ADD_SIGN, result).sendToTarget();
    }
}
