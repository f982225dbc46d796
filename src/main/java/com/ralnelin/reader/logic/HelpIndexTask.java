/*
 * Loads the help-centre list through requestListWithCacheExpiry, which keeps a copy under the key
 * UserHelpList. The final list of Help items is then posted to the Handler as message
 * WHAT_HELP_INDEX.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Help;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.List;

/**
 * 获取帮助中心列表
 */
public class HelpIndexTask extends BaseAsyncTask<String, Void, List<Help>> {

    public static final int WHAT_HELP_INDEX = 1001;

    public static final int WHAT_HELP_INDEX_PAGE = 1002;

    private Handler handler;

    public HelpIndexTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected List<Help> doInBackground(String... params) {
        // The Handler and WHAT_HELP_INDEX_PAGE are handed into the request itself. Any message
        // with that code therefore comes from inside requestListWithCacheExpiry, separate from the
        // WHAT_HELP_INDEX message sent afterwards.
        return ApiRequest.requestListWithCacheExpiry("User/newhelpIndex"
                , ApiRequest.buildCommonParams(), "UserHelpList", handler, WHAT_HELP_INDEX_PAGE, 168, Help.class);
    }

    @Override
    protected void onPostExecute(List<Help> helps) {
        super.onPostExecute(helps);

        handler.obtainMessage(WHAT_HELP_INDEX, helps).sendToTarget();
    }
}
