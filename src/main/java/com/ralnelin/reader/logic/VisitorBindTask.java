/*
 * Binds the current visitor account to a mobile number. The background step sends mobile,
 * verification code, password and encryptId to the server. The UI-thread step turns the Result
 * into a bind-ok or bind-error message that carries text for display.
 */
package com.ralnelin.reader.logic;

import android.content.Context;
import android.os.Handler;

import com.ralnelin.reader.R;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.util.Logger;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.Map;

/**
 * 游客账号绑定手机号码任务
 */
public class VisitorBindTask extends BaseAsyncTask<Void, Void, Result> {

    private Handler handler;
    private String mobile;
    private String code;
    private String password;
    /**
     * Used only to look up the network-failure string when no Result arrives.
     */
    private Context context;

    /**
     * These values equal VisitorLoginTask's MSG_USER_OK and MSG_USER_ERROR, so a handler receiving
     * from both tasks sees the same what values.
     */
    public static final int MSG_BIND_OK = 10001;
    public static final int MSG_BIND_ERROR = 10002;

    public VisitorBindTask(Context context, Handler handler, String mobile, String code, String password) {
        this.handler = handler;
        this.mobile = mobile;
        this.code = code;
        this.password = password;
        this.context = context;
    }


    @Override
    protected Result doInBackground(Void... params) {
        Map<String, Object> commonParams = ApiRequest.getCommonParams();
        // encryptId is read from UserManager at run time and picks which visitor account the
        // number is bound to.
        commonParams.put("encryptId", UserManager.getEncryptId());
        commonParams.put("mobile", mobile);
        commonParams.put("code", code);
        commonParams.put("pass_word", password);
        Logger.log("encryptId", UserManager.getEncryptId());
        return ApiRequest.requestResult("User/visitorBind", commonParams);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        // Three outcomes reach the handler. Success sends MSG_BIND_OK with the server's message. A
        // refusal sends MSG_BIND_ERROR with the server message. A null result sends MSG_BIND_ERROR
        // with the local network-failure text.
        if (null != result) {
            if (result.success) {
                handler.obtainMessage(MSG_BIND_OK, result.content).sendToTarget();
            } else {
                handler.obtainMessage(MSG_BIND_ERROR, result.errorMsg).sendToTarget();
            }
        } else {
            handler.obtainMessage(MSG_BIND_ERROR, context.getResources().getString(R.string.network_request_failed)).sendToTarget();
        }
    }
}
