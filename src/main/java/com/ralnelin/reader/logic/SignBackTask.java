/*
 * Performs a make-up sign-in for a given date. The background step sends the date and the user's
 * encryptId straight through ApiClient.request and keeps the Result in a field. The post-execute
 * step splits the outcome into two message codes: a successful Result sends only its content as
 * WHAT_SIGN_BACK_SUCCESS, while a failed or null Result goes out as WHAT_SIGN_BACK_FAILURE.
 */
package com.ralnelin.reader.logic;

import android.content.Context;
import android.os.Handler;

import com.ralnelin.reader.api.ApiClient;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.common.ApiException;
import com.ralnelin.reader.data.user.UserManager;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.Map;

/**
 * 签到补签
 */
public class SignBackTask extends BaseAsyncTask<String, Void, Result> {
    public static final int WHAT_SIGN_BACK_SUCCESS = 10003;

    public static final int WHAT_SIGN_BACK_FAILURE = 10004;

    private Handler handler;

    private Context context;

    //补签的日期
    private String weekDate;

    private Result result;

    public SignBackTask(Handler handler, Context context, String weekDate) {
        this.handler = handler;
        this.context = context;
        this.weekDate = weekDate;
    }

    @Override
    protected Result doInBackground(String... params) {
        final Map<String, Object> param = ApiRequest.buildCommonParams();
        param.put("encryptId", UserManager.getEncryptId());
        param.put("week_date", weekDate);

        final String method = "UserSign/signBack";

        try {
            // ApiClient.request is called directly rather than through ApiRequest. An ApiException
            // is only printed, and the result field stays null because nothing else assigns it.
            result = ApiClient.request(method, param, false, true);
        } catch (ApiException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);

        if (result != null) {
            if (result.success) { //补签成功
                // On success the receiver gets result.content rather than the Result object, so
                // the obj type differs between the two codes.
                handler.obtainMessage(WHAT_SIGN_BACK_SUCCESS, result.content).sendToTarget();
            } else {
                handler.obtainMessage(WHAT_SIGN_BACK_FAILURE, result).sendToTarget();
            }
        } else {
            // A null Result still produces a failure message, with a null obj, so the failure
            // branch sees both Result objects and null.
            handler.obtainMessage(WHAT_SIGN_BACK_FAILURE, result).sendToTarget();
        }
    }
}
