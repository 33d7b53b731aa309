/*
 * A shared, stateless predicate that is true for a subscription not yet disposed. A null
 * subscription throws NullPointerException.
 */
package com.huawei.android.tips.common.ui;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.function.Predicate;

/**
 * True while the subscription is still live.
 */
public final class NotDisposedPredicate implements Predicate<Disposable> {
    public static final NotDisposedPredicate INSTANCE = new NotDisposedPredicate();

    private NotDisposedPredicate() {
    }

    @Override
    public boolean test(Disposable disposable) {
        return !disposable.isDisposed();
    }
}
