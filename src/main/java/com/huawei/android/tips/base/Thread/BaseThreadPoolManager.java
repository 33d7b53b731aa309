/*
 * Keeps one lazily created, process-wide thread pool, with every access made under a single lock.
 * runTask and getThreadPoolExecutor build the pool on first use. close shuts the pool down and
 * clears the field, so the next call builds a new one.
 */
package com.huawei.android.tips.base.Thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BaseThreadPoolManager {
    private static ThreadPoolExecutor mThreadPoolExecutor;
    private static final int COUNT_OF_PROCESSOR = Runtime.getRuntime().availableProcessors(); // 计算核心数

    private static final int MAX_THREAD_COUNT = COUNT_OF_PROCESSOR * 3 + 2; // 最大线程数

    private static final Object lock = new Object();

    public static ThreadPoolExecutor getThreadPoolExecutor() {
        synchronized (lock) {
            if (mThreadPoolExecutor == null) {
                // The queue is unbounded, so the pool grows only to its core size: that is
                // MAX_THREAD_COUNT (26 on 8 cores), and idle threads end after 20 s.
                mThreadPoolExecutor = new ThreadPoolExecutor(MAX_THREAD_COUNT, MAX_THREAD_COUNT, 20000,
                        TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
                // Without this, core threads would never end, since the pool never has threads
                // above its core size.
                mThreadPoolExecutor.allowCoreThreadTimeOut(true);
            }
            return mThreadPoolExecutor;
        }
    }

    public static void runTask(Runnable r) {
        synchronized (lock) {
            if (mThreadPoolExecutor == null) {
                // Calling the getter while holding lock works because Java monitors are reentrant.
                getThreadPoolExecutor().execute(r);
            } else {
                mThreadPoolExecutor.execute(r);
            }
        }
    }

    public static void close() {
        synchronized (lock) {
            if (mThreadPoolExecutor != null) {
                // shutdown still runs the tasks already queued but rejects new ones on this
                // executor.
                mThreadPoolExecutor.shutdown();
                mThreadPoolExecutor = null;
            }
        }
    }
}
