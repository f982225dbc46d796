/*
 * Requests the signed-in user's info for one commodity id and posts the server's Result to a
 * Handler under R.id.w_GetUserCommodityInfo.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.R;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.data.user.UserManager;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.Map;

public class UserCommodityTask extends BaseAsyncTask<Void, Void, Result> {

    private Handler handler;
    private String commodityId;

    public UserCommodityTask(Handler handler, String commodityId) {
        this.handler = handler;
        this.commodityId = commodityId;
    }

    @Override
    protected Result doInBackground(Void... params) {
        // The encryptId is read on the worker thread when the task runs, so a sign-in change
        // between construction and execution is picked up.
        String key = UserManager.getEncryptId();

        Map<String, Object> commParams = ApiRequest.buildCommonParams();
        commParams.put("encryptId", key);
        commParams.put("id", commodityId);

        Result result = ApiRequest.requestResult("Commodity/getUserCommodityInfo", commParams);
        return result;
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        // Posted on the main thread without inspecting the Result; the receiver checks success.
        handler.obtainMessage(R.id.w_GetUserCommodityInfo, result).sendToTarget();
    }
}
