/*
 * Loads the preset labels for the search page through a cached request under the key search_label.
 * The resulting list of SearchLabel is posted to the Handler as message WHAT_SEARCH_LABELS.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.SearchLabel;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.List;

/**
 * 获取搜索页面预设的标签
 */
public class LoadSearchLabelsTask extends BaseAsyncTask<Void, Void, List<SearchLabel>> {
    public static final int WHAT_SEARCH_LABELS = 1001;

    private Handler handler;

    public LoadSearchLabelsTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected List<SearchLabel> doInBackground(Void... params) {
        // Only the shared parameters are sent, and the cache key passed in is a fixed string with
        // no user or page part.
        return ApiRequest.requestListCached("Search/index", ApiRequest.buildCommonParams(), "search_label", SearchLabel.class);
    }

    @Override
    protected void onPostExecute(List<SearchLabel> searchLabels) {
        super.onPostExecute(searchLabels);

        handler.obtainMessage(WHAT_SEARCH_LABELS, searchLabels).sendToTarget();
    }
}
