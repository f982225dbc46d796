/*
 * Fetches the VIP privilege list for the current user and posts the finished list to the handler
 * as MSG_VIP_PRIVILEGES once the request returns. The same handler, with
 * MSG_VIP_PRIVILEGES_CACHED, is also handed to the request helper, so a receiving handler may see
 * either code from one run.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.VipPrivilege;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.List;
import java.util.Map;

/**
 * Vip权益下载任务
 */
public class VipPrivilegeLoader extends BaseAsyncTask<String, Void, List<VipPrivilege>> {

    private Handler handler;

    public static final int MSG_VIP_PRIVILEGES = 1001;
    public static final int MSG_VIP_PRIVILEGES_CACHED = 1002;

    public VipPrivilegeLoader(Handler handler) {
        this.handler = handler;
    }


    @Override
    protected List<VipPrivilege> doInBackground(String... params) {
        // The key embeds encryptId, so each account keeps a separate cache entry. encryptId is
        // read twice, once for this key and once for the request.
        String cacheKey = "UserVipPageUtil_" + UserManager.getEncryptId();

        Map<String, Object> commonParams = ApiRequest.buildCommonParams();
        commonParams.put("encryptId", UserManager.getEncryptId());
        // The handler and MSG_VIP_PRIVILEGES_CACHED go to the request helper along with the cache key; 168
        // is passed unchanged as the expiry argument.
        return ApiRequest.requestListWithCacheExpiry("User/vipShowPage", commonParams, cacheKey, handler, MSG_VIP_PRIVILEGES_CACHED, 168, VipPrivilege.class);
    }

    @Override
    protected void onPostExecute(List<VipPrivilege> vipPrivileges) {
        super.onPostExecute(vipPrivileges);
        handler.obtainMessage(MSG_VIP_PRIVILEGES, vipPrivileges).sendToTarget();
    }
}
