package com.huawei.android.tips.draleria.ui;

import com.huawei.android.tips.common.AppContext;
import com.huawei.hicarsdk.capability.attributes.a_2;

import io.reactivex.rxjava3.core.m;
import io.reactivex.rxjava3.core.n;

public final class CarAttributesSource implements n {
    public static final CarAttributesSource INSTANCE = new CarAttributesSource();

    private CarAttributesSource() {
    }

    /**
     * Passes the emitter, wrapped in CarAttributesEmitter, to a_2's f call together with the
     * application context.
     */
    @Override
    public final void a(m emitter) {
        a_2.g().f(AppContext.get(), new CarAttributesEmitter(emitter));
    }
}
