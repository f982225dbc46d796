/*
 * Splits a call into building its request task and running it for a handler.
 */
package com.ralnelin.reader.logic.http;

import android.os.Handler;

import com.minggo.pluto.f.BaseAsyncTask;

/**
 * 分离网络请求和中间执行方式
 */
public interface TaskCall<T> {

    BaseAsyncTask execute(Handler handler);

    BaseAsyncTask createTask(Handler handler);
}
