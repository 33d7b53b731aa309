/*
 * Routes named messages to registered listeners, delivering each on the thread mode chosen at
 * registration. Registering stores a SubscriberInfo in a per-name list and then delivers any
 * buffered message under that name. Posting copies that list and hands each subscriber to one of
 * four paths: the caller's thread, a fresh BackgroundHandler, the shared BackgroundHandler or the
 * main-looper poster. Unregistering walks every list, removes the entries whose root matches, and
 * drops names left with no subscribers. messageMap and messageBuffer are each guarded by their own
 * monitor.
 */
package com.huawei.android.tips.base.messagebus;

import android.os.Looper;
import android.text.TextUtils;

import com.huawei.android.tips.base.messagebus.message.BaseMessage;
import com.huawei.android.tips.base.messagebus.message.NormalMessage;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.StringUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageBus {
    private static MessageBus instance;
    private static final Object lock = new Object();
    /**
     * Maps a message name to its subscribers in registration order; posting delivers in this
     * order, though callbacks on different threads can finish in another order.
     */
    private final HashMap<String, LinkedList<SubscriberInfo>> messageMap = new HashMap<>();
    /**
     * Maps a name to a message buffered for late subscribers; checkStickyMessage reads it by name
     * under its own lock.
     */
    private final HashMap<String, BaseMessage> messageBuffer = new HashMap<>();

    /**
     * The main looper makes UIThread callbacks run on the main thread.
     */
    private MainHandlerPoster mainHandler = new MainHandlerPoster(Looper.getMainLooper());
    /**
     * Shared by all BackGroundThread subscribers, so their callbacks run one after another in
     * posting order.
     */
    private BackgroundHandler backgroundHandler = new BackgroundHandler();

    private MessageBus() {
    }

    public static MessageBus getInstance() {
        return getInstanceImpl();
    }

    /**
     * The lock makes the lazy creation happen once, even when several threads make their first
     * call at the same time.
     */
    private static MessageBus getInstanceImpl() {
        synchronized (lock) {
            if (instance == null) {
                instance = new MessageBus();
                return instance;
            } else {
                return instance;
            }
        }
    }

    public void postNormalMessage(NormalMessage message) {
        postMessageImpl(message);
    }

    private void postMessageImpl(BaseMessage message) {
        LinkedList<SubscriberInfo> subscriberInfos = null;

        synchronized (messageMap) {
            // The list is copied so callbacks can register or unregister during delivery without
            // disturbing this loop, and no lock is held while the callbacks run.
            LinkedList<SubscriberInfo> registered = messageMap.get(message.getMessageName());
            if (registered != null) {
                subscriberInfos = new LinkedList<>(registered);
            }
        } // end synchronized

        // A message posted under a name with no subscribers is dropped; nothing here stores it for
        // later subscribers.
        if (subscriberInfos == null) {
            return;
        }

        for (SubscriberInfo subscriberInfo : subscriberInfos) {
            postMessage(message, subscriberInfo);
        }
    }

    private void postMessage(BaseMessage message, SubscriberInfo subscriberInfo) {
        if (subscriberInfo != null) {
            // Modes compare case-insensitively; a mode that matches none of the four names gets no
            // delivery.
            if (StringUtils.equalsIgnoreCase(subscriberInfo.threadMode, "Immediate")) {
                postMessageToImmediateThread(message, subscriberInfo);
            } else if (StringUtils.equalsIgnoreCase(subscriberInfo.threadMode, "NewThread")) {
                postMessageToNewThread(message, subscriberInfo);
            } else if (StringUtils.equalsIgnoreCase(subscriberInfo.threadMode, "UIThread")) {
                postMessageToUIThread(message, subscriberInfo);
            } else if (StringUtils.equalsIgnoreCase(subscriberInfo.threadMode, "BackGroundThread")) {
                postMessageToBackgroundThread(message, subscriberInfo);
            }
        }
    }

    private void postMessageToUIThread(BaseMessage message, SubscriberInfo subscriberInfo) {
        mainHandler.enqueue(message, subscriberInfo);
    }

    private void postMessageToImmediateThread(BaseMessage message, SubscriberInfo subscriberInfo) {
        try {
            // Runs synchronously on the posting thread; only Exception is caught here, whereas
            // both handlers catch Throwable.
            subscriberInfo.callback.onMessage(message);
        } catch (Exception ex) {
            LogUtils.d("MessageBus", ex.getMessage());
        }
    }

    private void postMessageToNewThread(BaseMessage message, SubscriberInfo subscriberInfo) {
        try {
            // Each message gets a new handler and so its own pool task, so these callbacks aren't
            // ordered against each other and may run in parallel.
            BackgroundHandler backgroundHandler = new BackgroundHandler();
            backgroundHandler.enqueue(message, subscriberInfo);
        } catch (Exception e) {
            LogUtils.e("MessageBus", e.getMessage());
        }
    }

    private void postMessageToBackgroundThread(BaseMessage message, SubscriberInfo subscriberInfo) {
        backgroundHandler.enqueue(message, subscriberInfo);
    }

    // ==================================register======================================================================

    // default thread mode = new thread
    public void register(Object root, String messageName, MessageListener callback) {
        register(root, messageName, "NewThread", callback);
    }

    // receive thread mode
    public void register(Object root, String messageName, String threadMode, MessageListener callback) {
        registerImpl(root, messageName, threadMode, callback);
    }

    private void registerImpl(Object root, String messageName, String threadMode, MessageListener callback) {
        SubscriberInfo subscriberInfo = new SubscriberInfo();
        subscriberInfo.messageName = messageName;
        subscriberInfo.threadMode = threadMode;
        subscriberInfo.callback = callback;
        // With a null root, rootRef stays null and removeSubscriber never matches this entry,
        // since it skips candidates that have no rootRef.
        if (root != null) {
            subscriberInfo.rootRef = new SoftReference<>(root);
        }
        // Once added, the same subscriber gets any buffered message for its name right away,
        // through its own thread mode.
        addSubscriber(subscriberInfo);

        // Hit sticky messages, push
        checkStickyMessage(subscriberInfo);
    }

    private void checkStickyMessage(SubscriberInfo subscriberInfo) {
        BaseMessage message;

        synchronized (messageBuffer) {
            message = messageBuffer.get(subscriberInfo.messageName);
        }

        if (message != null) {
            postMessage(message, subscriberInfo);
        }
    }

    /**
     * Duplicates aren't checked: registering the same callback twice under one name adds two
     * entries and delivers each message twice.
     */
    private void addSubscriber(SubscriberInfo subscriberInfo) {
        synchronized (messageMap) {
            LinkedList<SubscriberInfo> subscriberInfos = messageMap.get(subscriberInfo.messageName);

            if (subscriberInfos == null) {
                subscriberInfos = new LinkedList<>();
                subscriberInfos.add(subscriberInfo);
                messageMap.put(subscriberInfo.messageName, subscriberInfos);
            } else {
                subscriberInfos.add(subscriberInfo);
            }
        }
    }

    public void unRegister(Object root) {
        unRegisterImpl(root);
    }

    private void unRegisterImpl(Object root) {
        // An empty name means a match under every message name.
        unRegister("", root);
    }

    public void unRegister(String messageName, Object root) {
        unRegisterImpl(messageName, root);
    }

    private void unRegisterImpl(String messageName, Object root) {
        SubscriberInfo subscriberInfo = new SubscriberInfo();
        subscriberInfo.messageName = messageName;
        // Because the probe's callback is null, the callback test in removeSubscriber matches only
        // entries registered with a null callback, so in practice removal goes by root.
        subscriberInfo.callback = null;
        if (root != null) {
            subscriberInfo.rootRef = new SoftReference<>(root);
        }
        removeSubscriber(subscriberInfo);
    }

    private void removeSubscriber(SubscriberInfo subscriberInfo) {
        synchronized (messageMap) {
            List<String> deleteKeys = new ArrayList<>();

            Set<Map.Entry<String, LinkedList<SubscriberInfo>>> messageNameSet = messageMap.entrySet();

            for (Iterator<Map.Entry<String, LinkedList<SubscriberInfo>>> iterator = messageNameSet.iterator(); iterator.hasNext();) {
                // get one and check
                Map.Entry<String, LinkedList<SubscriberInfo>> entry = iterator.next();
                String key = entry.getKey();
                LinkedList<SubscriberInfo> subscriberInfos = entry.getValue();

                for (Iterator<SubscriberInfo> it = subscriberInfos.iterator(); it.hasNext();) {
                    SubscriberInfo candidate = it.next();

                    if (candidate != null && candidate.rootRef != null && subscriberInfo.rootRef != null) {
                        // Unregister by message name
                        if (!TextUtils.isEmpty(subscriberInfo.messageName) && StringUtils.equals(candidate.messageName, subscriberInfo.messageName)) {
                            // Roots compare by identity; a candidate whose root the collector has
                            // already cleared returns null here and doesn't match a live root.
                            if (candidate.callback == subscriberInfo.callback || candidate.rootRef.get() == subscriberInfo.rootRef.get()) {
                                it.remove();
                            }
                        }
                        // All methods are cancelled by root root of the class
                        else if (TextUtils.isEmpty(subscriberInfo.messageName) && (candidate.callback == subscriberInfo.callback || candidate.rootRef.get() == subscriberInfo.rootRef.get())) {
                            it.remove();
                        }
                    }
                }

                // Empty lists are only collected here and removed after the loop, since removing
                // entries through the map during this iteration would throw
                // ConcurrentModificationException.
                if (subscriberInfos.isEmpty()) {
                    deleteKeys.add(key);
                }
            }

            // Delete the messageName node of the data is empty
            for (String key : deleteKeys) {
                messageMap.remove(key);
            }
        }
    }

    // ==================================inner class===================================================================

    public interface MessageListener {
        void onMessage(BaseMessage messageEvent);
    }
}
