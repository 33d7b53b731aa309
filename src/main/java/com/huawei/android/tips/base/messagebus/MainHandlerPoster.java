/*
 * Delivers message callbacks on a looper's thread in arrival order, using a list shared with the
 * threads that enqueue. enqueue adds a task under the instance lock and posts one empty message
 * only when no drain is pending. handleMessage calls the queued callbacks until the list is empty
 * or the time budget runs out. When the budget runs out it posts itself again, so the looper can
 * handle other work between batches.
 */
package com.huawei.android.tips.base.messagebus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.huawei.android.tips.base.messagebus.message.BaseMessage;
import com.huawei.android.tips.utils.LogUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 在主线程中调用的循环
 *
 */
public class MainHandlerPoster extends Handler {
    private List<HandlerTask> handlerTasks;
    private boolean handlerActivated;
    /**
     * Time budget in milliseconds for each handleMessage call; it is checked only after a
     * callback, so each call runs at least one callback, however long that callback takes.
     */
    private int maxMillisInsideHandleMessage;

    public MainHandlerPoster(Looper looper) {
        this(looper, 2);
    }

    public MainHandlerPoster(Looper looper, int maxMillisInsideHandleMessage) {
        super(looper);
        mainHandlerPosterImpl(looper, maxMillisInsideHandleMessage);
    }

    private void mainHandlerPosterImpl(Looper looper, int maxMillisInsideHandleMessage) {
        this.maxMillisInsideHandleMessage = maxMillisInsideHandleMessage;
        synchronized (this) {
            handlerActivated = false;
            handlerTasks = new LinkedList<>();
        }
    }

    public void enqueue(BaseMessage message, SubscriberInfo subscriberInfo) {
        enqueueImpl(message, subscriberInfo);
    }

    private void enqueueImpl(BaseMessage message, SubscriberInfo subscriberInfo) {
        synchronized (this) {
            HandlerTask handlerTask = new HandlerTask(message, subscriberInfo);

            handlerTasks.add(handlerTask);
            if (!handlerActivated) {
                handlerActivated = true;
                // The posted message carries no data; its only role is to start handleMessage on
                // the looper thread.
                sendMessage(obtainMessage());
            }
        }
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        handleMessageImpl(message);
    }

    private void handleMessageImpl(Message message) {
        // uptimeMillis is monotonic, so changes to the wall clock don't affect the budget.
        long started = SystemClock.uptimeMillis();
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
                    handlerTask.subscriberInfo.callback.onMessage(handlerTask.event);
                } catch (Throwable ex) {
                    LogUtils.e("MainHandlerPoster", ex.getMessage());
                }
            } else {
                synchronized (this) {
                    if (handlerTasks.isEmpty()) {
                        handlerActivated = false;
                        return;
                    }
                }
            }

            // Yield the main thread once the time budget is used up and continue in a new message
            long timeInMethod = SystemClock.uptimeMillis() - started;
            // Example with the default 2 ms: if each callback takes 1.5 ms, the call yields after
            // the second one (3 ms ≥ 2) and leaves the rest for the next message.
            if (timeInMethod >= maxMillisInsideHandleMessage) {
                sendMessage(obtainMessage());
                synchronized (this) {
                    // The flag is cleared while that message is still pending, so an enqueue that
                    // comes before it runs posts another message; both run on the looper in turn,
                    // and one that finds the list empty just returns.
                    handlerActivated = false;
                }
                return;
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
