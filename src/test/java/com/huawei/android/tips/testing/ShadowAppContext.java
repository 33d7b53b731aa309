package com.huawei.android.tips.testing;

import android.app.Activity;
import android.app.Application;

import com.huawei.android.tips.common.AppContext;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

/**
 * Host-side help: the app re-enters the main looper to survive RecyclerView inconsistencies. Under Robolectric
 * the test drives the main looper itself, and a nested Looper.loop() would never return to it. Each test is a
 * new process to the app: the pages that an earlier test left open are not kept.
 */
@Implements(AppContext.class)
public class ShadowAppContext {
    @Implementation
    protected static void loopMainLooper() {
    }

    @Implementation
    protected static void init(Application application) {
        if (application != ReflectionHelpers.getStaticField(AppContext.class, "app")) {
            List<Activity> activities = ReflectionHelpers.getStaticField(AppContext.class, "activities");
            synchronized (activities) {
                activities.clear();
            }
            ReflectionHelpers.setStaticField(AppContext.class, "baseActivityCount", 0);
        }
        Shadow.directlyOn(AppContext.class, "init", ClassParameter.from(Application.class, application));
    }
}
