/*
 * Loads one page of the current user's recharge history from the network and posts the list to a
 * Handler under RECHARGE_RECORD_WHAT. Page number and size are sent as pn and ps together with the
 * user's encryptId.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.RechargeRecord;
import com.ralnelin.reader.data.user.UserManager;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.List;
import java.util.Map;

public class RechargeRecordTask extends BaseAsyncTask<Void, Void, List<RechargeRecord>> {
    private Handler handler;
    private int pageNum;
    private int pageSize;
    public static final int RECHARGE_RECORD_WHAT = 1001;

    public RechargeRecordTask(Handler handler, int pageNum, int pageSize) {
        super();
        this.handler = handler;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    protected List<RechargeRecord> doInBackground(Void... params) {
        Map<String, Object> map = ApiRequest.buildCommonParams();
        map.put("encryptId", UserManager.getEncryptId());
        map.put("pn", pageNum);
        map.put("ps", pageSize);
        // The list is fetched online only, so every page request goes to the server and nothing is
        // cached.
        List<RechargeRecord> result = ApiRequest.requestListOnline("User/newRecharge", map, RechargeRecord.class);
        return result;
    }

    @Override
    protected void onPostExecute(List<RechargeRecord> result) {
        super.onPostExecute(result);
        handler.obtainMessage(RECHARGE_RECORD_WHAT, result).sendToTarget();
    }
}
