/*
 * Loads the book tag list through a cached request keyed search_tag_list and parses it into
 * SearchLabel objects. The list is posted to the Handler under the resource id
 * R.id.w_SearchTagList.
 */
package com.ralnelin.reader.logic;

import android.os.Handler;

import com.ralnelin.reader.R;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.SearchLabel;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.List;

/**
 * 获取图书分类标签
 */
public class LoadTagListTask extends BaseAsyncTask<Void, Void, List<SearchLabel>> {

    private Handler handler;

    public LoadTagListTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected List<SearchLabel> doInBackground(Void... params) {
        return ApiRequest.requestListCached("Book/tagsList", ApiRequest.buildCommonParams()
                , "search_tag_list", SearchLabel.class);
    }

    @Override
    protected void onPostExecute(List<SearchLabel> searchLabels) {
        super.onPostExecute(searchLabels);

        // No what constant is declared here, so the receiving Handler must match on
        // R.id.w_SearchTagList.
        handler.obtainMessage(R.id.w_SearchTagList, searchLabels).sendToTarget();
    }
}
