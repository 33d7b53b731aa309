/*
 * Holds the static monitor that its broadcast receiver synchronizes on.
 */
package com.huawei.hicarsdk.eventmonitor;

public class LifeCycleMonitorManager {
    //这个是一个静态常量 ，锁
    public static final Object lock = new Object();

}
