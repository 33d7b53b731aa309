/*
 * Emits a single Boolean.FALSE and completes. signTmsRecords returns this shared source instead of
 * sending a request when no network is detected.
 */
package com.huawei.android.tips.me.repository;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public final class EmptyLegalSource implements ObservableOnSubscribe {
    public static final EmptyLegalSource INSTANCE = new EmptyLegalSource();

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        int flag = LegalRepository.DEFAULT_FLAG;
        emitter.onNext(Boolean.FALSE);
        emitter.onComplete();
    }

    private EmptyLegalSource() {
    }
}
