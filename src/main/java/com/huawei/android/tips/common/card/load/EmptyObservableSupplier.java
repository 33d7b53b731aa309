/*
 * Supplies RxJava's shared empty Observable, which completes at once with no items; one INSTANCE
 * is shared.
 */
package com.huawei.android.tips.common.card.load;

import java.util.function.Supplier;

public final class EmptyObservableSupplier implements Supplier {
    public static final EmptyObservableSupplier INSTANCE = new EmptyObservableSupplier();

    private EmptyObservableSupplier() {
    }

    @Override
    public final Object get() {
        return io.reactivex.rxjava3.internal.operators.observable.ObservableEmpty.INSTANCE;
    }
}
