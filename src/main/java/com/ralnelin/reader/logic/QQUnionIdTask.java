/*
 * Looks up the union id for an OAuth access token and stores it on the given QQLoginInfo.
 * doInBackground makes a GET request with the token and a flag asking for the union id.
 * onPostExecute strips the callback wrapper from the response, parses the JSON, sets unionid, and
 * then posts loginInfo as MSG_QQ_UNIONID in every case.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.api.ApiClient;
import com.ralnelin.reader.been.qq.QQLoginInfo;
import com.ralnelin.reader.common.ApiException;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QQUnionIdTask extends BaseAsyncTask<Void, Void, String> {

    public static final int MSG_QQ_UNIONID = 1005;
    private Handler handler;
    private QQLoginInfo loginInfo;
    private String meUrlPrefix = "https://graph.qq.com/oauth2.0/me?access_token=";
    private String unionIdParam = "&unionid=1";

    public QQUnionIdTask(Handler handler, QQLoginInfo loginInfo) {
        this.handler = handler;
        this.loginInfo = loginInfo;
    }

    @Override
    protected String doInBackground(Void... params) {
        // Starts as an empty string, so a failed request returns "" rather than null. That string
        // then fails to parse, and loginInfo is posted without a unionid being set.
        String result = "";
        HashMap<String, String> headers = new HashMap<String, String>();

        try {
            result = ApiClient.get(meUrlPrefix  + loginInfo.getAccess_token() + unionIdParam, headers, false);
        } catch (ApiException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        if (result != null) {
            try {
                // The body arrives wrapped as callback( {...} );. Removing the exact "callback( "
                // prefix and " );" suffix leaves bare JSON; with any other spacing the wrapper
                // stays and parsing fails.
                result = result.replace("callback( ", "").replace(" );", "");
                JSONObject json = new JSONObject(result);
                loginInfo.setUnionid(json.getString("unionid"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Sent whether or not parsing worked, so the receiver must check unionid itself.
        handler.obtainMessage(MSG_QQ_UNIONID, loginInfo).sendToTarget();
    }
}
