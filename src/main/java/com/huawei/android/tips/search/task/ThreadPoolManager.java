/*
 * Provides one shared `ThreadPoolExecutor` for background tasks, with 2 core threads, up to 5
 * threads, a one-hour keep-alive, a bounded queue of 3 and a discard-oldest policy. `getInstance`
 * builds the executor, or rebuilds it after a shutdown, before returning the singleton, so callers
 * should reach `execute` through `getInstance`.
 */
package com.huawei.android.tips.search.task;

import com.huawei.android.tips.utils.LogUtils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPoolManager {
    private static final TimeUnit TIME_UNIT = TimeUnit.SECONDS;

    private static int corePoolSize = 2;

    private static int maxPoolSize = 5;

    private static int keepAliveTime = 3600;

    /**
     * Integer division gives (2 + 5) / 2 = 3 slots.
     */
    private static int queueCapacity = ((corePoolSize + maxPoolSize) / 2);

    // created after the sizes above, as the work queue depends on queueCapacity
    private static ThreadPoolManager manager = new ThreadPoolManager();

    /**
     * When all 5 threads are busy and all 3 slots are full, the oldest queued task is silently
     * dropped to make room for the new one.
     */
    private RejectedExecutionHandler mRejectedExecutionHandler = new ThreadPoolExecutor.DiscardOldestPolicy();

    private BlockingQueue<Runnable> mWorkQueue = new ArrayBlockingQueue(queueCapacity);

    private volatile ThreadPoolExecutor mThreadPool = null;

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        // Locking on the singleton stops two threads from each creating an executor at the same
        // time.
        synchronized (manager) {
            if (manager.mThreadPool == null || manager.mThreadPool.isShutdown()) {
                try {
                    manager.mThreadPool = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, TIME_UNIT, manager.mWorkQueue, manager.mRejectedExecutionHandler);
                } catch (IllegalArgumentException e) {
                    LogUtils.e("ThreadPoolManager", e.toString());
                }
            }
        }
        return manager;
    }

    public void execute(Runnable run) {
        // A null task, or an executor that failed to build, makes the call do nothing and report
        // nothing.
        if (!(this.mThreadPool == null || run == null)) {
            try {
                this.mThreadPool.execute(run);
            } catch (RejectedExecutionException e) {
                LogUtils.e("ThreadPoolManager", e.toString());
            }
        }
    }
}
