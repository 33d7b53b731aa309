/*
 * Turns an upstream error into an empty Optional on the stored emitter. It neither completes nor
 * errors that emitter, so other callbacks must end it.
 */
package com.huawei.android.tips.draleria.repository;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.Optional;

/**
 * 出现错误时返回空
 *
 */
public final class ErrorToEmptyConsumer implements Consumer<Throwable> {
    private final ObservableEmitter emitter;

    public ErrorToEmptyConsumer(ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void accept(Throwable throwable) {
        // 加载数据异常时，返回空数据
        emitter.onNext(Optional.empty());
    }
}
