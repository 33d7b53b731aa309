/*
 * Predicate that is true while an RxJava observable emitter has not been disposed, letting callers
 * skip emitting to a subscriber that has gone.
 */
package com.huawei.android.tips.me.repository;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.function.Predicate;

/**
 * If emitter is not disposed
 */
public final class NotDisposedPredicate2 implements Predicate {
    public static final NotDisposedPredicate2 INSTANCE = new NotDisposedPredicate2();

    private NotDisposedPredicate2() {
    }

    @Override
    public boolean test(Object emitter) {
        // Input must be an ObservableEmitter, otherwise ClassCastException.
        return !((ObservableEmitter) emitter).isDisposed();
    }
}
