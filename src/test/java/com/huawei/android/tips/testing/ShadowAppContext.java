package com.huawei.android.tips.testing;

import com.huawei.android.tips.common.AppContext;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host-side help: the app re-enters the main looper to survive RecyclerView inconsistencies. Under Robolectric
 * the test drives the main looper itself, and a nested Looper.loop() would never return to it.
 */
@Implements(AppContext.class)
public class ShadowAppContext {
    @Implementation
    protected static void loopMainLooper() {
    }
}
