/*
 * Resets a password by sending the mobile number, the verification code and the new password to
 * the findPassWord method, with no encryptId added. Whatever requestResultIfSuccess returns is
 * posted unchanged to the Handler as message WHAT_FIND_PASSWORD.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Result;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.Map;

/**
 * 找回密码逻辑
 */
public class FindPasswordTask extends BaseAsyncTask<Void, Void, Result> {

    public static final int WHAT_FIND_PASSWORD = 10215;

    private Handler handler;

    private String mobile;

    private String code;

    private String password;

    public FindPasswordTask(Handler handler, String mobile, String code , String password) {
        this.handler = handler;
        this.mobile = mobile;
        this.code = code;
        this.password = password;
    }

    @Override
    protected Result doInBackground(Void... params) {
        final Map<String, Object> map = ApiRequest.getCommonParams();
        map.put("mobile", this.mobile);
        map.put("code", this.code);
        // The new password is sent under the key pass_word exactly as given, with no URL encoding
        // applied here.
        map.put("pass_word", this.password);

        return ApiRequest.requestResultIfSuccess("User/findPassWord", map);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);

        handler.obtainMessage(WHAT_FIND_PASSWORD, result).sendToTarget();
    }
}
