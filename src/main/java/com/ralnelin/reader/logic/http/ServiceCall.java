/*
 * Binds one parsed ServiceMethod to the arguments of a single proxy call. createTask turns them
 * into a RequestTask without starting it, and execute builds the task and starts it.
 */
package com.ralnelin.reader.logic.http;

import android.os.Handler;

import com.minggo.pluto.f.BaseAsyncTask;

import java.io.IOException;

public class ServiceCall<T> implements TaskCall<T> {

    private final ServiceMethod<T, ?> serviceMethod;
    private final Object[] args;

    ServiceCall(ServiceMethod<T, ?> serviceMethod, Object[] args) {
        this.serviceMethod = serviceMethod;
        this.args = args;
    }

    @Override
    public BaseAsyncTask execute(Handler handler) {
        BaseAsyncTask task = createTask(handler);

        // If building failed, createTask returned null, so nothing starts and null is returned.
        if (task instanceof RequestTask) {
            ((RequestTask) task).execute();
        }

        return task;
    }

    @Override
    public BaseAsyncTask createTask(Handler handler) {

        RequestTask task = null;

        try {

            // An IOException while building is printed and leaves task null.
            RequestInfo requestInfo = serviceMethod.toRequestInfo(args);
            task = new RequestTask(handler, requestInfo);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return task;
    }
}
