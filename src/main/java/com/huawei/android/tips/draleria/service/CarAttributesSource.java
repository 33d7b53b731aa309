/*
 * Singleton source that, on each subscription, asks AttributesMgr to query car attributes for the
 * application context. It hands the emitter to an AttributesResultEmitter, which pushes the result
 * and completes the stream.
 */
package com.huawei.android.tips.draleria.service;

import com.huawei.android.tips.common.AppContext;
import com.huawei.hicarsdk.capability.attributes.AttributesMgr;
import com.huawei.hicarsdk.capability.attributes.CarAttributes;

import io.reactivex.rxjava3.core.ObservableEmitter;

public final class CarAttributesSource implements io.reactivex.rxjava3.core.ObservableOnSubscribe<CarAttributes> {
    public static final CarAttributesSource instance = new CarAttributesSource();

    /**
     * The private constructor leaves instance as the only object of this class.
     */
    private CarAttributesSource() {
    }

    @Override
    public final void subscribe(ObservableEmitter<CarAttributes> emitter) {
        int unused = DraleRiaService.ZERO;
        AttributesMgr.getInstance().queryCarAttributes(AppContext.getApplication(), new AttributesResultEmitter(emitter));
    }
}
