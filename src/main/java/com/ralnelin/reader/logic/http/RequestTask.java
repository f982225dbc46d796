/*
 * Runs a RequestInfo through ApiRequest on a background thread and posts the result to the handler
 * under the request's message code. GET can return a list, a Result or a single object, chosen
 * from the request's result shape. POST handles only Result and yields null for anything else.
 */
package com.ralnelin.reader.logic.http;

import android.os.Handler;

import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.Result;
import com.minggo.pluto.f.BaseAsyncTask;

import java.util.Map;

public class RequestTask extends BaseAsyncTask<Void, Void, Object> {

    private Handler handler;
    private RequestInfo request;

    public RequestTask(Handler handler, RequestInfo request) {
        this.handler = handler;
        this.request = request;
    }

    // 后台执行
    @Override
    protected Object doInBackground(Void... params) {

        if (request.isGet()) {
            return doGet();
        } else { // post
            return doPost();
        }
    }

    // 执行完成后回调
    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);

        // With no handler the result is simply dropped.
        if (handler != null)
            handler.obtainMessage(request.getMessageWhat(), o).sendToTarget();
    }

    private Object doGet() {

        String url = request.getUrl();
        Map<String, Object> params = request.getParams();
        Class<?> resultClass = request.getResultClass();

        // Common parameters overwrite same-named keys in the request's own map.
        params.putAll(ApiRequest.buildCommonParams());

        // 获取List<T>
        if (request.isListResult()) {
            return ApiRequest.requestListOnline(url, params, resultClass);
        }

        // Checked after the list case, so a List<Result> still takes the list request.
        if (resultClass == Result.class) {
            return ApiRequest.requestResult(url, params);
        }

        // 获取 T
        return ApiRequest.requestObjectOnline(url, params, resultClass);
    }

    private Object doPost() {
        String url = request.getUrl();
        Map<String, Object> params = request.getParams();
        Class<?> resultClass = request.getResultClass();

        // POST merges getCommonParams, while GET uses buildCommonParams.
        params.putAll(ApiRequest.getCommonParams());

        // 返回Result
        if (resultClass == Result.class)
            return ApiRequest.requestResultIfSuccess(url, params);

        // Any other POST result class yields null, which is still posted.
        return null;
    }
}
