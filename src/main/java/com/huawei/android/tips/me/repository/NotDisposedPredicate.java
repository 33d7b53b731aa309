/*
 * Predicate that is true while an ObservableEmitter is still live and false once its downstream
 * has disposed it.
 */
package com.huawei.android.tips.me.repository;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.function.Predicate;

public final class NotDisposedPredicate implements Predicate {
    public static final NotDisposedPredicate INSTANCE = new NotDisposedPredicate();

    private NotDisposedPredicate() {
    }

    @Override
    public final boolean test(Object emitter) {
        return !((ObservableEmitter) emitter).isDisposed();
    }
}
