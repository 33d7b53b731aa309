/*
 * Runs message callbacks off the caller's thread, one at a time and in arrival order for each
 * instance, by draining a list inside a single pool task. enqueue appends under the instance lock
 * and submits this runner only when none is active. run takes tasks and calls them until a locked
 * recheck finds the list empty, then clears the active flag.
 */
package com.huawei.android.tips.base.messagebus;

import com.huawei.android.tips.base.Thread.BaseThreadPoolManager;
import com.huawei.android.tips.base.messagebus.message.BaseMessage;
import com.huawei.android.tips.utils.LogUtils;

import java.util.LinkedList;
import java.util.List;

public class BackgroundHandler implements Runnable {
    private List<HandlerTask> handlerTasks;
    /**
     * True while a pool task for this instance is draining the list; it is read and written only
     * under the instance lock.
     */
    private boolean handlerActived;

    public BackgroundHandler() {
        backgroundHandlerImpl();
    }

    private void backgroundHandlerImpl() {
        synchronized (this) {
            handlerTasks = new LinkedList<>();
        }
    }

    public void enqueue(BaseMessage message, SubscriberInfo subscriberInfo) {
        enqueueImpl(message, subscriberInfo);
    }

    private void enqueueImpl(BaseMessage message, SubscriberInfo subscriberInfo) {
        HandlerTask handlerTask = new HandlerTask(message, subscriberInfo);
        synchronized (this) {
            handlerTasks.add(handlerTask);
            if (!handlerActived) {
                handlerActived = true;

                // 线程池
                BaseThreadPoolManager.getThreadPoolExecutor().execute(this);

            }
        }
    }

    @Override
    public void run() {
        runImpl();
    }

    private void runImpl() {
        HandlerTask handlerTask;

        while (true) {
            handlerTask = null;

            synchronized (this) {
                if (!handlerTasks.isEmpty()) {
                    handlerTask = handlerTasks.remove(0);
                }
            }

            if (handlerTask != null) {
                try {
                    // The callback runs outside the lock, so enqueue can add tasks meanwhile;
                    // Throwable is caught so that one failing callback doesn't stop the rest.
                    handlerTask.subscriberInfo.callback.onMessage(handlerTask.event);
                } catch (Throwable ex) {
                    LogUtils.e("BackgroundHandler", ex.getMessage());
                }
            } else {
                synchronized (this) {
                    // The flag is cleared under the same lock as this emptiness check, so a task
                    // enqueued just before is still seen here, and a task enqueued after starts a
                    // new runner.
                    if (handlerTasks.isEmpty()) {
                        handlerActived = false;
                        return;
                    }
                }
            }
        }
    }

    private static class HandlerTask {
        BaseMessage event;
        SubscriberInfo subscriberInfo;

        public HandlerTask(BaseMessage event, SubscriberInfo subscriberInfo) {
            this.event = event;
            this.subscriberInfo = subscriberInfo;
        }
    }
}
