/*
 * Fetches the user's sign-in list. The current encryptId goes to signList, the reply is parsed
 * into a SignMessage, and that object is posted to the Handler as message WHAT_SIGN_LIST.
 */
package com.ralnelin.reader.logic;

import android.content.Context;
import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.SignMessage;
import com.ralnelin.reader.data.user.UserManager;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.Map;

/**
 * 获取签到列表
 */
public class SignListTask extends BaseAsyncTask<String, Void, SignMessage> {
    public static final int WHAT_SIGN_LIST = 10001;

    private Handler handler;

    private Context context;

    public SignListTask(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    @Override
    protected SignMessage doInBackground(String... params) {
        final Map<String, Object> param = ApiRequest.buildCommonParams();
        // encryptId is read from UserManager when the request runs, so it follows whoever is
        // signed in at that moment rather than at construction.
        param.put("encryptId", UserManager.getEncryptId());
        final String method = "UserSign/signList";

        return ApiRequest.requestObjectOnline(method, param, SignMessage.class);
    }

    @Override
    protected void onPostExecute(SignMessage signMessage) {
        super.onPostExecute(signMessage);

        handler.obtainMessage(WHAT_SIGN_LIST, signMessage).sendToTarget();
    }
}
