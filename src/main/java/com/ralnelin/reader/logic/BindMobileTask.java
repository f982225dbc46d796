/*
 * Binds a mobile number to the signed-in account by sending the number, its verification code and
 * the user's encryptId to the bindMobile method. Whatever requestResultIfSuccess returns is posted
 * unchanged to the caller's Handler as message WHAT_BIND_MOBILE, where the outcome is read.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.data.user.UserManager;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.Map;

/**
 * 绑定手机号逻辑
 */
public class BindMobileTask extends BaseAsyncTask<Void, Void, Result> {

    public static final int WHAT_BIND_MOBILE = 10214;

    private Handler handler;

    private String mobile;

    private String code;

    public BindMobileTask(Handler handler, String mobile, String code) {
        this.handler = handler;
        this.mobile = mobile;
        this.code = code;
    }

    @Override
    protected Result doInBackground(Void... params) {
        // This task starts from getCommonParams, while several other tasks here use
        // buildCommonParams.
        final Map<String, Object> map = ApiRequest.getCommonParams();
        map.put("mobile", this.mobile);
        map.put("code", this.code);
        map.put("encryptId", UserManager.getEncryptId());

        return ApiRequest.requestResultIfSuccess("User/bindMobile", map);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);

        handler.obtainMessage(WHAT_BIND_MOBILE, result).sendToTarget();
    }
}
