package com.huawei.android.tips.bus;

import io.reactivex.rxjava3.core.Scheduler;

import java.lang.reflect.Method;

/**
 * One receiver method found by TipsBus: the method, the event type it takes and the scheduler it
 * is called on.
 */
public final class BusMethodInfo {
    private final Method method;

    private final Class<?> eventType;

    private final Scheduler scheduler;

    public BusMethodInfo(Method method, Class<?> eventType, Scheduler scheduler) {
        this.method = method;
        this.eventType = eventType;
        this.scheduler = scheduler;
    }

    public Method getMethod() {
        return method;
    }

    public Class<?> getEventType() {
        return eventType;
    }

    public Scheduler getScheduler() {
        return scheduler;
    }
}
