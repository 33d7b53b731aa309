/*
 * Abstract callback whose subclasses handle start and stop events.
 */
package com.huawei.hicarsdk.callback2;

public abstract class EventCallback {
    public abstract void onStart();

    public abstract void onStop();
}
