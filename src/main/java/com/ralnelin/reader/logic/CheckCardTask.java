/*
 * Sends a card code with the current user's encryptId to the server off the main thread, and hands
 * the resulting Result, possibly null, to the handler as MSG_CARD_CHECKED.
 */
package com.ralnelin.reader.logic;

import android.content.Context;
import android.os.Handler;

import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Result;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.Map;

/**
 * 检查卡号任务
 */
public class CheckCardTask extends BaseAsyncTask<Void, Void, Result> {

    private Handler handler;
    private String code;
    private Context context;

    /**
     * This shares the value 1002 with VipPrivilegeLoader.MSG_VIP_PRIVILEGES_CACHED.
     */
    public static final int MSG_CARD_CHECKED = 1002;

    public CheckCardTask(Context context, Handler handler, String code) {
        this.handler = handler;
        this.context = context;
        this.code = code;
    }

    @Override
    protected Result doInBackground(Void... params) {
        Map<String, Object> commonParams = ApiRequest.buildCommonParams();
        // The encryptId is read from UserManager when the task runs, not when it is built, so it
        // reflects the user logged in at that moment.
        commonParams.put("encryptId", UserManager.getEncryptId());
        commonParams.put("code", code);
        return ApiRequest.requestResult("WechatCard/checkCard", commonParams);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        handler.obtainMessage(MSG_CARD_CHECKED, result).sendToTarget();
    }
}
