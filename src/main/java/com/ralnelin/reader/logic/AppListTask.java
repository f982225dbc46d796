/*
 * Fetches one page of download-mission records for the current user and posts the list to the
 * caller's Handler. doInBackground builds the common parameters plus page and user fields and asks
 * ApiRequest for a list backed by a cache entry for that user and page. onPostExecute then posts
 * whatever list came back under MSG_APP_LIST.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.DownloadMission;
import com.ralnelin.reader.data.user.UserManager;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AppListTask extends com.minggo.pluto.f.BaseAsyncTask<String, Void, List<DownloadMission>> {
    public static final int MSG_APP_LIST = 1001;
    /**
     * Only handed to ApiRequest as the cache message code; this class itself never posts it.
     */
    public static final int MSG_APP_LIST_CACHE = 1002;

    private Handler handler;
    private int pageNum;
    private int pageSize;

    public AppListTask(Handler handler, int pageNum, int pageSize) {
        this.handler = handler;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    protected List<DownloadMission> doInBackground(String... params) {
        // The key is the user id, then the page size, then the page number, so page 3 of size 20
        // gives PropStoreUitl_<id>_20_3 and different pages never share an entry.
        String key = String.format(Locale.getDefault(), "PropStoreUitl_%s_%d_%d",UserManager.getEncryptId(), pageSize, pageNum);
        Map<String, Object> map = ApiRequest.buildCommonParams();
        map.put("pn", pageNum);
        map.put("ps", pageSize);
        map.put("encryptId", UserManager.getEncryptId());
        // Arguments passed to execute are ignored; page and size come only from the constructor.
        return ApiRequest.requestListWithCacheExpiry("TradeDownload/appList", map, key, handler, MSG_APP_LIST_CACHE, 168, DownloadMission.class);
    }

    @Override
    protected void onPostExecute(List<DownloadMission> result) {
        super.onPostExecute(result);
        handler.obtainMessage(MSG_APP_LIST, result).sendToTarget();
    }
}
