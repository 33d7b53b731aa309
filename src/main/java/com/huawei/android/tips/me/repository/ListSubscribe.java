/*
 * Observable source that emits a given list once as a single item and then completes.
 */
package com.huawei.android.tips.me.repository;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.util.List;

/**
 * Subscribe list
 */
public final class ListSubscribe implements ObservableOnSubscribe {
    public final List list;

    /**
     * ListSubscribe
     *
     * @param list List
     */
    public ListSubscribe(List list) {
        this.list = list;
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        // The whole list goes out as one onNext, not one per element. The same list instance is
        // emitted on every subscription.
        emitter.onNext(list);
        emitter.onComplete();
    }
}
