/*
 * Asks the checkSignStatus method about the current user's sign-in state, sending the shared
 * parameters plus the encryptId read from UserManager. It posts the returned Result to the
 * caller's Handler as message WHAT_CHECK_SIGN_STATUS, and reading the outcome is left to the
 * receiver.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.data.user.UserManager;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.Map;

/**
 * 检查用户是否已经签到
 */
public class CheckSignStatusTask extends BaseAsyncTask<Void, Void, Result> {
    public static final int WHAT_CHECK_SIGN_STATUS = 1018;

    private Handler handler;

    public CheckSignStatusTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected Result doInBackground(Void... params) {
        final Map<String, Object> param = ApiRequest.buildCommonParams();
        param.put("encryptId", UserManager.getEncryptId());

        final String method = "UserSign/checkSignStatus";

        return ApiRequest.requestResult(method, param);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);

        handler.obtainMessage(WHAT_CHECK_SIGN_STATUS, result).sendToTarget();
    }
}
