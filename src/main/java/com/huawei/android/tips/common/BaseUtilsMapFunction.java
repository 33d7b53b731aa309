/*
 * Installed by AppContext as RxJava's io-scheduler handler; it ignores the default scheduler
 * passed in and returns the ThreadUtils scheduler instead.
 */
package com.huawei.android.tips.common;

import com.huawei.android.tips.base.utils.ThreadUtils;

import io.reactivex.rxjava3.functions.Function;

public final class BaseUtilsMapFunction implements Function {
    public static final BaseUtilsMapFunction INSTANCE = new BaseUtilsMapFunction();

    private BaseUtilsMapFunction() {
    }

    @Override
    public final Object apply(Object obj) {
        return ThreadUtils.getScheduler();
    }
}
