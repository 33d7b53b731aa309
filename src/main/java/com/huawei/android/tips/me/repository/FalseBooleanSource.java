/*
 * Observable source that, for each subscriber, emits one Boolean.FALSE and then completes,
 * synchronously inside subscribe. It never signals an error and keeps no state, so the single
 * INSTANCE can serve every subscription.
 */
package com.huawei.android.tips.me.repository;

import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;

public final class FalseBooleanSource implements ObservableSource {
    public static final FalseBooleanSource INSTANCE;
    static {
        INSTANCE = new FalseBooleanSource();
    }

    private FalseBooleanSource() {
    }

    @Override
    public final void subscribe(Observer observer) {
        int flag = LegalRepository.DEFAULT_FLAG;
        observer.onNext(Boolean.FALSE);
        observer.onComplete();
    }
}
