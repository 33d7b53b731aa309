/*
 * Shared registry with a lazily created instance, a static map of BundleCallbacks keyed by string
 * with initial capacity 10, and a lock object.
 */
package com.huawei.hicarsdk.callback;

import java.util.HashMap;
import java.util.Map;

public class CallbackRegistry {
    public static CallbackRegistry instance = null;
    public static final Object lock = new Object();
    public static Map<String, BundleCallback> callbacks = new HashMap<>(10);

    public static synchronized CallbackRegistry getInstance() {
        if (instance == null) {
            instance = new CallbackRegistry();
        }

        return instance;
    }
}
