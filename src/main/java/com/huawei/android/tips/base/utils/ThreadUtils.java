/*
 * Keeps one shared fixed-size thread pool, a main-looper Handler and Rx schedulers, all created
 * when the class loads. Background work runs on the pool, and UI work is posted to the handler.
 * stopAll clears both queues. Null runnables and events are ignored.
 */
package com.huawei.android.tips.base.utils;

import android.os.Handler;
import android.os.Looper;

import com.huawei.android.tips.bus.TipsBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's background pool, the main-thread handler and the Rx schedulers built on them.
 */
public final class ThreadUtils {
    /**
     * Clamped to the range 2 to 4. With 8 processors, min(8,4) gives 4; with 1 processor, max(2,1)
     * gives 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors(), 4));

    /**
     * A value of 4 gives 9 threads and 2 gives 5. The pool's core and maximum both take this
     * value, so further tasks wait in the unbounded queue.
     */
    private static final int MAX_POOL_SIZE = CORE_POOL_SIZE * 2 + 1;

    private static final long KEEP_ALIVE_SECONDS = 30L;

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private static final ThreadPoolExecutor EXECUTOR = createExecutor();

    private static final Scheduler BACKGROUND_SCHEDULER = Schedulers.from(EXECUTOR);

    private ThreadUtils() {
    }

    private static ThreadPoolExecutor createExecutor() {
        AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = runnable -> {
            // Numbers keep counting up as threads that timed out are replaced.
            Thread thread = new Thread(runnable, "tips-pool-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
        // Core threads time out too, so an idle app holds no pool thread.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(MAX_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS, new LinkedBlockingQueue<>(), factory);
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public static ThreadPoolExecutor getExecutor() {
        return EXECUTOR;
    }

    public static void execute(Runnable runnable) {
        if (runnable != null) {
            EXECUTOR.execute(runnable);
        }
    }

    public static void runInBackground(Runnable runnable) {
        execute(runnable);
    }

    /**
     * Drops the background tasks still queued and the main-thread posts still pending; running
     * tasks finish.
     */
    public static void stopAll() {
        EXECUTOR.getQueue().clear();
        // A null token removes every pending callback and message, including delayed posts and
        // postEvent deliveries.
        MAIN_HANDLER.removeCallbacksAndMessages(null);
    }

    /**
     * Runs at once when called on the main thread, else posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // On the main thread the runnable runs synchronously, ahead of posts already queued on
        // MAIN_HANDLER.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public static void post(Runnable runnable) {
        if (runnable != null) {
            // This always queues the runnable, even when called on the main thread.
            MAIN_HANDLER.post(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            MAIN_HANDLER.postDelayed(runnable, delayMillis);
        }
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    /**
     * Posts an event to the app's bus from the main thread.
     */
    public static void postEvent(Object event) {
        if (event != null) {
            // From the main thread, TipsBus gets the event before this returns. From other threads
            // it is queued, and stopAll can drop it.
            runOnUiThread(() -> TipsBus.getInstance().post(event));
        }
    }

    /**
     * Scheduler over the app's pool.
     */
    public static Scheduler getScheduler() {
        return BACKGROUND_SCHEDULER;
    }

    public static Scheduler backgroundScheduler() {
        return BACKGROUND_SCHEDULER;
    }

    public static Scheduler getBackgroundScheduler() {
        return BACKGROUND_SCHEDULER;
    }

    public static Scheduler getWorkScheduler() {
        // This is Rx's shared io scheduler, not the app pool, so the pool's size and stopAll do
        // not apply to it.
        return Schedulers.io();
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
