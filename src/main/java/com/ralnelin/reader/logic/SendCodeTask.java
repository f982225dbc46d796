/*
 * Asks the server to send a code to a mobile number and posts the returned Result to a Handler as
 * MSG_SEND_CODE. Unlike most tasks here, it uses getCommonParams and requestResultIfSuccess.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Result;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.Map;

public class SendCodeTask extends BaseAsyncTask<Void, Void, Result> {
    public static final int MSG_SEND_CODE = 10213;
    private Handler handler;
    private String mobile;

    public SendCodeTask(Handler handler, String mobile) {
        this.handler = handler;
        this.mobile = mobile;
    }

    @Override
    protected Result doInBackground(Void... params) {
        Map<String, Object> commParams = ApiRequest.getCommonParams();
        // Only the mobile number is added to the common parameters; no encryptId is sent.
        commParams.put("mobile", mobile);

        return ApiRequest.requestResultIfSuccess("User/sendCode", commParams);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        handler.obtainMessage(MSG_SEND_CODE, result).sendToTarget();
    }
}
