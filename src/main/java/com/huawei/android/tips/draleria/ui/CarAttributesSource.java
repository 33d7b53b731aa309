/*
 * Shared ObservableOnSubscribe that starts a car attributes query whenever something subscribes;
 * its CarAttributesEmitter callback delivers the single result and ends the stream.
 */
package com.huawei.android.tips.draleria.ui;

import com.huawei.android.tips.common.AppContext;
import com.huawei.hicarsdk.capability.attributes.AttributesMgr;
import com.huawei.hicarsdk.capability.attributes.CarAttributes;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public final class CarAttributesSource implements ObservableOnSubscribe<CarAttributes> {
    /**
     * The class has no state, so this one instance serves every subscription, and each subscribe
     * call still issues its own query.
     */
    public static final CarAttributesSource INSTANCE = new CarAttributesSource();

    private CarAttributesSource() {
    }

    /**
     * Passes the emitter, wrapped in CarAttributesEmitter, to AttributesMgr.queryCarAttributes
     * together with the application context.
     */
    @Override
    public final void subscribe(ObservableEmitter<CarAttributes> emitter) {
        AttributesMgr.getInstance().queryCarAttributes(AppContext.getApplication(), new CarAttributesEmitter(emitter));
    }
}
