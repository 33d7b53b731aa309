/*
 * Holds one shared ThreadPoolExecutor for cache downloads and hands it to RxJava as a Scheduler.
 * All access to the pool field is under LOCK, and shutdownNowThreadPool swaps in a fresh pool
 * after stopping the old one.
 */
package com.huawei.android.tips.common.cache;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.core.Scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 描述：线程池管理类，主要用于缓存资源使用
 */
public final class CacheThreadUtils {
    /**
     * 核心线程数量
     */
    private static final int CORE_POOL_SIZE = 0;
    /**
     * 最大线程池数量
     */
    private static final int MAX_POOL_SIZE = 5;
    /**
     * 线程池中非核心线程闲置保持存活时间
     */
    private static final long KEEP_ALIVE_TIME = 1000L * 30L;
    // 线程池实例对象锁
    private static final Object LOCK = new Object();
    // 缓存线程池实例对象
    private static ExecutorService threadPool = createThreadPool();

    /*
    * 私有化构造方法
    */
    private CacheThreadUtils() {
    }

    /**
     * @return 创建一个线程池实例对象
     */
    private static ThreadPoolExecutor createThreadPool() {
        // With 0 core threads and a SynchronousQueue, nothing waits in a queue. Each task either
        // takes an idle thread or starts a new one, up to 5, and a sixth concurrent task is
        // refused by the default AbortPolicy. Idle threads exit after 30,000 ms.
        return new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
                KEEP_ALIVE_TIME, TimeUnit.MILLISECONDS,
                new SynchronousQueue<>());
    }

    /**
     * @return 返回线程池实例对象
     */
    private static ExecutorService getThreadPool() {
        synchronized (LOCK) {
            if (threadPool == null) {
                // Creates the pool lazily if the field was ever found null.
                threadPool = createThreadPool();
            }
            return threadPool;
        }
    }

    /**
     * @return 含有线程池的RxJava调度器
     */
    static Scheduler poolRx() {
        ExecutorService threadPool = getThreadPool();
        // Each call wraps the current pool in a new Scheduler. A scheduler obtained before
        // shutdownNowThreadPool still points at the old, shut-down pool, so callers should fetch
        // one per use.
        return Schedulers.from(threadPool);
    }

    /**
     * 中断当前正在执行及未执行的任务，同时新建一个线程池
     */
    public static void shutdownNowThreadPool() {
        synchronized (LOCK) {
            if (threadPool != null) {
                // shutdownNow interrupts running workers, and later tasks go to the replacement
                // pool created on the next line.
                threadPool.shutdownNow();
            }
            threadPool = createThreadPool();
        }
    }
}
