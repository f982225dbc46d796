/*
 * Requests a path under BASE_URL with the given parameters in the background and posts the raw
 * response text to the handler. The text is bundled with the path, so one handler can route
 * replies from several endpoints. An empty or failed response posts C.W_WECHAT_QUEST_EMPTY with no
 * data.
 */
package com.ralnelin.reader.logic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralnelin.reader.api.ApiClient;
import com.ralnelin.reader.been.C;
import com.ralnelin.reader.common.ApiException;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.Map;

/**
 * 异步网络请求微信接口
 */
public class WechatRequestTask extends BaseAsyncTask<Void, Void, String> {

    /**
     * Marker annotation with no members; it only tags the constructor's path argument, which is
     * expected to be one of the path constants below.
     */
    public @interface PathParam {}
    public static final String BASE_URL = "https://api.weixin.qq.com/";
    public static final String ACCESS_TOKEN_PATH = "sns/oauth2/access_token";
    public static final String USER_INFO_PATH = "sns/userinfo";

    public static final String RESULT_KEY = "K_REQ_RESULT_STR";
    public static final String URL_KEY = "K_REQ_URL_STR";

    private Handler handler;
    private String path;
    private Map<String, Object> params;


    public WechatRequestTask(Handler uiHandler, @PathParam String path, Map<String, Object> params){
        this.handler = uiHandler;
        this.path = path;
        this.params = params;
    }

    @Override
    protected String doInBackground(Void... params0) {
        String result = null;
        try {
            result = ApiClient.requestString(BASE_URL + path, params, false);
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (!TextUtils.isEmpty(s)) {
            Bundle data = new Bundle();
            data.putString(RESULT_KEY, s);
            data.putString(URL_KEY, path);
            Message msg = new Message();
            msg.what = C.W_WECHAT_QUEST_SUCCESS;
            msg.setData(data);
            handler.sendMessage(msg);
        } else {
            handler.obtainMessage(C.W_WECHAT_QUEST_EMPTY, null).sendToTarget();
        }
    }

}
