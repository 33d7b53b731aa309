package com.huawei.android.tips.draleria.service;

import com.huawei.android.tips.common.AppContext;
import com.huawei.hicarsdk.capability.attributes.a_2;

import io.reactivex.rxjava3.core.m;

/**
 * Shared stateless instance. Each subscription passes its own emitter to a new
 * AttributesResultEmitter.
 */
public final class CarAttributesSource implements io.reactivex.rxjava3.core.n {
    public static final CarAttributesSource instance = new CarAttributesSource();

    private CarAttributesSource() {
    }

    @Override
    public final void a(m emitter) {
        int unused = DraleRiaService.ZERO;
        a_2.g().f(AppContext.getApplication(), new AttributesResultEmitter(emitter));
    }
}
