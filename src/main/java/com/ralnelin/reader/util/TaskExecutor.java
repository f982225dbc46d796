/*
 * Runs tasks on one shared static ThreadPoolExecutor with named threads. cancelAll empties its
 * bounded queue.
 */
package com.ralnelin.reader.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 *
 * 简单线程池管理工具
 *
 */
public class TaskExecutor {

    private TaskExecutor(){}

    private static int corePoolSize = 5;
    private static int maximumPoolSize = 100;
    private static int keepAliveSeconds = 10000;
    /**
     * Core threads take tasks first, then the queue of 10, then extra threads up to 100. With 5
     * busy threads and 10 queued tasks, the 16th task starts a sixth thread. Past 100 threads and
     * a full queue, the default handler throws RejectedExecutionException.
     */
    private static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(10);
    private static ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadCounter = new AtomicInteger();
        public Thread newThread(Runnable r) {
            // Threads are numbered from 0 in creation order.
            return new Thread(r, "myThreadPool thread:"
                    + threadCounter.getAndIncrement());
        }
    };

    private static ThreadPoolExecutor executor =
            new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveSeconds,
                    TimeUnit.SECONDS, workQueue, threadFactory);

    public static void execute(Runnable task){
        executor.execute(task);
    }

    /**
     * Drops the tasks still waiting in the queue; running tasks go on.
     */
    public static void cancelAll(){
        workQueue.clear();
    }

}
