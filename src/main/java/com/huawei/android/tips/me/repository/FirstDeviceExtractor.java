/*
 * Function that picks the first device entity from a list.
 */
package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.me.db.entity.DeviceEntity;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;

/**
 * Fetch first device in the list
 */
public final class FirstDeviceExtractor implements Function {
    public static final FirstDeviceExtractor INSTANCE = new FirstDeviceExtractor();

    private FirstDeviceExtractor() {
    }

    @Override
    public Object apply(Object devices) {
        // The list must hold at least one element. An empty list makes get(0) throw
        // IndexOutOfBoundsException, which RxJava turns into an error signal inside an operator.
        return ((List<DeviceEntity>) devices).get(0);
    }
}
