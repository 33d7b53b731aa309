package com.huawei.android.tips.base.messagebus;

import java.lang.ref.SoftReference;

/**
 * Subscriber class, used to assemble registration information
 *
 */
/* default */ class SubscriberInfo {
    // Registered message name
    public String messageName;

    /**
     * Receive method thread mode
     */
    public String threadMode;

    // Callback interface
    public MessageBus.MessageListener callback;

    // Root
    public SoftReference<Object> rootRef;
}
