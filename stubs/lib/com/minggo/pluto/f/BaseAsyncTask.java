// Stand-in for the Pluto library's async task (minggo Pluto-Android, here f.BaseAsyncTask): the
// library is not served by any registry, so this small working replacement runs the task on a
// background thread and hands the result to the main thread.
package com.minggo.pluto.f;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * Asynchronous task: {@link #doInBackground} runs in the background, {@link #onPostExecute} gets its
 * result on the main thread. A task runs once.
 *
 * @param <P> parameter type
 * @param <G> progress type (unused)
 * @param <R> result type
 */
public abstract class BaseAsyncTask<P, G, R> {

    /** Life cycle of a task. */
    public enum Status {
        PENDING, RUNNING, FINISHED
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "pluto-task");
            t.setDaemon(true);
            return t;
        }
    });

    /** Shared Gson for subclasses. */
    protected Gson gson = new Gson();

    private volatile Status status = Status.PENDING;
    private volatile boolean cancelled;
    private Future<?> future;

    /** Background work. */
    protected abstract R doInBackground(P... params);

    /** Called on the main thread with the result, unless the task was cancelled. */
    protected void onPostExecute(R result) {
    }

    /** Starts the task with the given parameters; returns this task. */
    public BaseAsyncTask<P, G, R> execute(final P... params) {
        if (status != Status.PENDING) {
            throw new IllegalStateException("Task already " + status);
        }
        status = Status.RUNNING;
        final Handler main = new Handler(Looper.getMainLooper());
        future = EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                R result = null;
                try {
                    if (!cancelled) {
                        result = doInBackground(params);
                    }
                } catch (RuntimeException ex) {
                    ex.printStackTrace();
                }
                final R done = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        status = Status.FINISHED;
                        if (!cancelled) {
                            onPostExecute(done);
                        }
                    }
                });
            }
        });
        return this;
    }

    /** Current status. */
    public final Status getStatus() {
        return status;
    }

    /** Whether the task was cancelled. */
    public final boolean isCancelled() {
        return cancelled;
    }

    /** Cancels the task; its result is then dropped. Returns false if it had already finished. */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        if (status == Status.FINISHED) {
            return false;
        }
        cancelled = true;
        if (future != null) {
            future.cancel(mayInterruptIfRunning);
        }
        return true;
    }
}
