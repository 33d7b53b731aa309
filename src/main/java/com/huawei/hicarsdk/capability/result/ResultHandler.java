/*
 * Callback receiving one typed result, such as CarAttributes or ThemeResult.
 */
package com.huawei.hicarsdk.capability.result;

public interface ResultHandler<T> {
    void onResult(T result);
}
