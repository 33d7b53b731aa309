/*
 * Holds one shared set of background-work objects (an executor, a handler, two linked lists and a
 * thread) and tears them down. finish stops and releases this instance's members, and destory does
 * that for the static instance and then forgets it.
 */
package com.huawei.android.tips.loader;

import android.os.Handler;

import com.huawei.android.tips.utils.UiUtils;

import java.util.LinkedList;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

public class MessagePool
{
    private static MessagePool sMessagePool;

    private Executor mThreadPoolExecutor;

    private Handler mQueueHandler;

    private LinkedList<Runnable> mTaskQueue;

    private LinkedList<String> mConsumeQueue;

    private Thread mQueueThread;

    public void finish()
    {
        // The executor doubles as the live flag, and nulling it below turns a repeated finish into
        // a no-op.
        if (mThreadPoolExecutor != null)
        {
            UiUtils.getMainHandler().removeCallbacksAndMessages(null);
            mQueueHandler.removeCallbacksAndMessages(null);
            mTaskQueue.clear();
            mConsumeQueue.clear();
            mQueueThread.interrupt();
            ((ThreadPoolExecutor) mThreadPoolExecutor).shutdown();
            mThreadPoolExecutor = null;
            mQueueHandler = null;
            mTaskQueue = null;
            mConsumeQueue = null;
        }
    }

    public static void destory()
    {
        if (sMessagePool != null)
        {
            sMessagePool.finish();
            sMessagePool = null;
        }
    }
}
