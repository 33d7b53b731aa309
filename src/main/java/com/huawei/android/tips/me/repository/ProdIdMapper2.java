/*
 * Maps a list of DeviceEntity objects to a new list of their product ids, in the same order. It is
 * a stateless RxJava function with one shared instance.
 */
package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.me.db.entity.DeviceEntity;

import java.util.List;
import java.util.stream.Collectors;

public final class ProdIdMapper2 implements io.reactivex.rxjava3.functions.Function {
    public static final ProdIdMapper2 INSTANCE = new ProdIdMapper2();

    @Override
    public final Object apply(Object devices) {
        return (List) ((List<DeviceEntity>) devices).stream().map(DeviceEntity::getProdId).collect(Collectors.toList());
    }

    private ProdIdMapper2() {
    }
}
