/*
 * Generic single-value callback; ThemeValueCallback hands one to its listener base.
 */
package com.huawei.hicarsdk.capability.result;

public interface ValueCallback2<T> {
    void onValue(T value);
}
